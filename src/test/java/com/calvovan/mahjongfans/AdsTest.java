/*
 * Robolectric tests of the ad support and of the parcel helpers kept on TileChooser. They cover
 * the thread check in com.google.android.gms.ads.a.a.a, round trips of typed fields through a
 * Parcel, and starting a view intent built from a bn. They also cover reading JSON string lists
 * and filling tracking URL placeholders before a ping is logged.
 */
package com.calvovan.mahjongfans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;

import com.google.android.gms.internal.aX;
import com.google.android.gms.internal.ba;
import com.google.android.gms.internal.bn;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdsTest
{
	@Test
	public void advertisingIdIsRefusedOnTheMainThreadAndUnavailableWithoutTheStore() throws Exception
	{
		try
		{
			// On the test's own thread, which Robolectric runs as the main thread, the call must
			// throw IllegalStateException.
			com.google.android.gms.ads.a.a.a(RuntimeEnvironment.getApplication());
			fail();
		}
		catch (IllegalStateException expected)
		{
		}
		final AtomicReference<Throwable> thrown = new AtomicReference<Throwable>();
		final Thread worker = new Thread(() -> {
			try
			{
				com.google.android.gms.ads.a.a.a(RuntimeEnvironment.getApplication());
			}
			catch (Throwable t)
			{
				thrown.set(t);
			}
		});
		worker.start();
		worker.join();
		// The cast fails unless the worker caught a com.google.android.gms.common.d, so the call
		// must throw there too, with a equal to 9.
		assertEquals(9, ((com.google.android.gms.common.d) thrown.get()).a);
	}

	@Test
	public void parcelFieldsReadBackAndBadHeadersOrSizesAreRefused()
	{
		final Parcel parcel = Parcel.obtain();
		// The start position it returns is what finishObject needs to close the object.
		final int start = TileChooser.beginObject(parcel);
		TileChooser.writeInt(parcel, 2, 42);
		TileChooser.writeLong(parcel, 3, 7L);
		TileChooser.writeString(parcel, 4, "tile", false);
		TileChooser.writeString(parcel, 5, null, false);
		TileChooser.writeBoolean(parcel, 6, true);
		TileChooser.writeParcelableArray(parcel, 7, new Bundle[] {new Bundle()}, 0, false);
		TileChooser.finishObject(parcel, start);
		parcel.setDataPosition(0);
		// After rewinding, readObjectEnd must report the whole parcel as the object. Each read
		// that follows takes one header and then its value, in write order.
		assertEquals(parcel.dataSize(), TileChooser.readObjectEnd(parcel));
		int header = TileChooser.readHeader(parcel);
		assertEquals(2, TileChooser.lowWord(header));
		assertEquals(42, TileChooser.readIntField(parcel, header));
		assertEquals(7L, TileChooser.readLong(parcel, TileChooser.readHeader(parcel)));
		assertEquals("tile", TileChooser.readString(parcel, TileChooser.readHeader(parcel)));
		// The null string was left out, so the boolean follows.
		header = TileChooser.readHeader(parcel);
		assertEquals(6, TileChooser.lowWord(header));
		assertTrue(TileChooser.readBoolean(parcel, header));
		header = TileChooser.readHeader(parcel);
		assertEquals(7, TileChooser.lowWord(header));
		assertEquals(1, TileChooser.readTypedArray(parcel, header, Bundle.CREATOR).length);

		parcel.setDataPosition(0);
		// Overwrites the object's opening header, so readObjectEnd must refuse the parcel with
		// safeparcel.a.
		parcel.writeInt(0x00040003);
		parcel.setDataPosition(0);
		try
		{
			TileChooser.readObjectEnd(parcel);
			fail();
		}
		catch (com.google.android.gms.common.internal.safeparcel.a expected)
		{
		}
		final Parcel small = Parcel.obtain();
		// A lone int field read back as a long is a size mismatch and must be refused the same
		// way.
		TileChooser.writeInt(small, 2, 42);
		small.setDataPosition(0);
		try
		{
			TileChooser.readLong(small, TileChooser.readHeader(small));
			fail();
		}
		catch (com.google.android.gms.common.internal.safeparcel.a expected)
		{
		}
	}

	@Test
	public void openIntentStartsTheViewItBuildsAndRefusesMissingData()
	{
		// A real activity, so shadowOf can report which intents it started.
		final android.app.Activity screen = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
		final AtomicInteger opened = new AtomicInteger();
		final bn open = new bn();
		open.c = "https://example.com/ad";
		open.e = "com.example.browser";
		open.f = "com.example.browser/com.example.browser.Main";
		// c becomes the intent's data and the part of f after the slash becomes its class name.
		// Success returns true and runs the callback once.
		assertTrue(TileChooser.launchOpenIntent(screen, open, opened::incrementAndGet));
		final Intent started = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals("https://example.com/ad", started.getDataString());
		assertEquals("com.example.browser.Main", started.getComponent().getClassName());
		assertEquals(1, opened.get());

		// An f with no slash, then also empty data, then no bn at all are each refused.
		open.f = "no-component";
		assertFalse(TileChooser.launchOpenIntent(screen, open, opened::incrementAndGet));
		open.c = "";
		assertFalse(TileChooser.launchOpenIntent(screen, open, opened::incrementAndGet));
		assertFalse(TileChooser.launchOpenIntent(screen, null, opened::incrementAndGet));
		// The refusals started nothing and never ran the callback, so the count stays at 1.
		assertNull(shadowOf(screen).getNextStartedActivity());
		assertEquals(1, opened.get());
	}

	@Test
	public void stringListsAndTrackingUrls() throws Exception
	{
		final List list = TileChooser.readStringList(new JSONObject("{\"urls\":[\"a\",\"b\"]}"), "urls");
		assertEquals(Arrays.asList("a", "b"), list);
		try
		{
			// The returned list is unmodifiable, and a missing key gives null instead of an empty
			// list.
			list.add("c");
			fail();
		}
		catch (UnsupportedOperationException expected)
		{
		}
		assertNull(TileChooser.readStringList(new JSONObject("{}"), "urls"));

		final aX response = new aX();
		response.n.f = "q1";
		response.i = "7";
		TileChooser.sendTrackingUrls(RuntimeEnvironment.getApplication(), "sdk9", response, "loc", true,
			Arrays.asList("https://t/?l=@gw_adlocid@&r=@gw_adnetrefresh@&q=@gw_qdata@&v=@gw_sdkver@&s=@gw_sessid@&n=@gw_seqnum@&a=@gw_adnetid@"));
		final List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Ads");
		// Each placeholder is replaced: adlocid by loc, adnetrefresh by 1 for true, qdata by n.f,
		// sdkver by sdk9, sessid by ba.a and seqnum by i. Only adnetid stays as written, and the
		// ping is logged under the Ads tag.
		assertEquals("Pinging URL: https://t/?l=loc&r=1&q=q1&v=sdk9&s=" + ba.a + "&n=7&a=@gw_adnetid@", logs.get(logs.size() - 1).msg);
	}
}
