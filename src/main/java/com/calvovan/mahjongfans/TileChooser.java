/*
 * Holds two unrelated groups of code: static helpers, and a tile search that builds a tree of
 * BoardNode choices from a sorted hand. The helpers write and read tagged fields in an Android
 * Parcel, where each field starts with a header int carrying a field id and a size. They also gate
 * "Ads"-tagged log calls by level, check threads and null arguments, convert between int arrays
 * and lists, read string lists from JSON, set up WebView settings, fill tracking URL placeholders
 * and launch a VIEW intent. For the search, the constructor sorts the tiles into a root node,
 * searchMelds or fallbackSearchMelds then grow the tree under a node by pushing SearchState items
 * on an explicit stack, and countTiles and collectLeaves walk the finished tree. Each of these
 * four walks owns one stack field and clears it on entry, so an instance runs one walk of each
 * kind at a time.
 */
package com.calvovan.mahjongfans;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.google.android.gms.ads.c_2;
import com.google.android.gms.internal.aE;
import com.google.android.gms.internal.aF;
import com.google.android.gms.internal.aG;
import com.google.android.gms.internal.aH;
import com.google.android.gms.internal.aJ;
import com.google.android.gms.internal.aX;
import com.google.android.gms.internal.ay;
import com.google.android.gms.internal.az;
import com.google.android.gms.internal.ba;
import com.google.android.gms.internal.be;
import com.google.android.gms.internal.bm;
import com.google.android.gms.internal.bn;
import com.google.android.gms.internal.br;
import com.google.android.gms.internal.cD;
import com.google.android.gms.internal.cd;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Stack;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TileChooser {
	/**
	 * Sorted int form of the constructor's tiles, separate from the root's array because each
	 * comes from its own toIntArray call.
	 */
	public int[] sortedTiles;
	/**
	 * Top of the search tree (kind Root, pattern Raw) holding every tile; countTiles skips Root
	 * nodes when counting.
	 */
	public BoardNode root;
	/**
	 * Work stacks, one each for searchMelds, fallbackSearchMelds, collectLeaves and countTiles;
	 * each method clears only its own on entry.
	 */
	private Stack searchStack;
	private Stack fallbackSearchStack;
	private Stack nodeStack;
	private Stack countNodeStack;

	/**
	 * Collections.sort reorders the caller's list in place, so the caller sees its list sorted
	 * afterwards, and the elements must be Integers for toIntArray's casts.
	 */
	public TileChooser(List tiles) {
		searchStack = new Stack();
		fallbackSearchStack = new Stack();
		nodeStack = new Stack();
		countNodeStack = new Stack();
		Collections.sort(tiles);
		sortedTiles = toIntArray(tiles);
		root = new BoardNode(null, 0, MeldKind.Root, PatternType.Raw, toIntArray(tiles), null);
	}

	/**
	 * Extracts the field id from a header int returned by readHeader; the size comes from
	 * readSize.
	 */
	public static int lowWord(int i) {
		return i & 0xffff;
	}

	public static int readHeader(Parcel parcel) {
		return parcel.readInt();
	}

	// The size sits in the high half of the header, or in the next int when the high half is 0xffff
	public static int readSize(Parcel parcel, int i) {
		// Example: header 0x00040003 gives size 4 for field 3, while writeHeader emits the escape
		// form 0xffff0000 | id followed by the size once the size reaches 0xffff.
		return (i & 0xffff0000) != 0xffff0000 ? (i >> 16) & 0xffff : parcel.readInt();
	}

	/**
	 * A size of zero yields null without reading. Otherwise the creator reads the object and the
	 * position is then set to the field start plus its size, so the next field is found even if
	 * the creator read fewer bytes. readString, readBinder, readBundle, readStringArrayList and
	 * readTypedArray follow the same pattern.
	 */
	public static Parcelable readParcelable(Parcel parcel, int i, Parcelable.Creator creator) {
		int j = readSize(parcel, i);
		int k = parcel.dataPosition();
		Parcelable parcelable;
		if (j == 0) {
			parcelable = null;
		} else {
			parcelable = (Parcelable) creator.createFromParcel(parcel);
			parcel.setDataPosition(j + k);
		}
		return parcelable;
	}

	/**
	 * Maps gender code 1 to MALE and 2 to FEMALE, with any other code left as UNKNOWN. Field e is
	 * copied into a new HashSet, or left null when null, and b is read by Date as milliseconds
	 * since the epoch.
	 */
	public static com.google.a.a.a toUserInfo(com.google.android.gms.internal.z userInfo) {
		HashSet communityIds = null;
		if (userInfo.e != null) {
			communityIds = new HashSet(userInfo.e);
		}
		Date birthday = new Date(userInfo.b);
		com.google.a.b gender = com.google.a.b.UNKNOWN;
		switch (userInfo.d) {
		case 1:
			gender = com.google.a.b.MALE;
			break;
		case 2:
			gender = com.google.a.b.FEMALE;
			break;
		}
		boolean enlightened = userInfo.f;
		return new com.google.a.a.a(birthday, gender, communityIds, enlightened);
	}

	public static com.google.a.c toAdInfo(com.google.android.gms.internal.ab bannerInst) {
		return new com.google.a.c(c_2.a(bannerInst.f, bannerInst.c, bannerInst.b_3));
	}

	public static be createAndStartAdManager(Context context, aJ requestData, cD adInfo, br adListener,
			com.google.android.gms.internal.S adConfig, ay chi) {
		az adManagerOb = new az(context, requestData, adInfo, adListener, adConfig, chi);
		adManagerOb.e();
		return adManagerOb;
	}

	/**
	 * When adRequestParcel.k.e is true, an aG is built and its e() is run. Otherwise an aH is
	 * built only if common.f.a(context) returns 0; a non-zero result logs a warning and the method
	 * returns null, so callers must handle null.
	 */
	public static be fetchAdResponse(Context context, cd adRequestParcel, aE callback) {
		aF adFetcherOb = null;
		if (adRequestParcel.k.e) {
			logDebug("Fetching ad response from local ad request service.");
			aG localFetcher = new aG(context, adRequestParcel, callback);
			adFetcherOb = localFetcher;
			localFetcher.e();
		} else {
			logDebug("Fetching ad response from remote ad request service.");
			if (com.google.android.gms.common.f.a(context) != 0) {
				logWarning("Failed to connect to remote ad request service.");
			} else {
				adFetcherOb = new aH(context, adRequestParcel, callback);
			}
		}
		return adFetcherOb;
	}

	public static Object requireNonNull(Object obj) {
		if (obj == null) {
			throw new NullPointerException("null reference");
		} else {
			return obj;
		}
	}

	public static Object requireNonNullWithMessage(Object obj, Object errMsg) {
		if (obj == null) {
			throw new NullPointerException(String.valueOf(errMsg));
		} else {
			return obj;
		}
	}

	/**
	 * Lists each three-tile meld containing both tiles; each child's index is the tile the meld
	 * still needs. Equal tiles give a ThreeSame needing tile1, neighbours give an upward run
	 * needing tile2 + 1 and a downward run needing tile1 - 1, and a gap of two gives a run needing
	 * the middle tile. Callers pass tile1 <= tile2 from a sorted hand, and any other gap yields an
	 * empty list. minValue bounds only the needed tile of the ThreeSame and of the downward run.
	 */
	private static LinkedList buildThreeMelds(BoardNode parentNode, int tile1, int tile2, int minValue) {
		LinkedList nodes = new LinkedList();
		if (tile1 == tile2 && tile1 >= minValue) {
			int baseTiles[] = { tile1, tile1 };
			int meldTiles[] = { tile1, tile1, tile1 };
			BoardNode childNode = new BoardNode(parentNode, tile1, MeldKind.Add, PatternType.ThreeSame, baseTiles, meldTiles);
			nodes.addLast(childNode);
		} else if (tile1 + 1 == tile2) {
			if (TileDeck.isValidTile(tile2 + 1)) {
				int baseTiles[] = { tile1, tile2 };
				int meldTiles[] = { tile1, tile2, tile2 + 1 };
				BoardNode childNode = new BoardNode(parentNode, tile2 + 1, MeldKind.Add, PatternType.ThreeSerial, baseTiles, meldTiles);
				nodes.addLast(childNode);
			}
			if (TileDeck.isValidTile(tile1 - 1) && tile1 - 1 >= minValue) {
				int baseTiles[] = { tile1, tile2 };
				int meldTiles[] = { tile1 - 1, tile1, tile2 };
				BoardNode childNode = new BoardNode(parentNode, tile1 - 1, MeldKind.Add, PatternType.ThreeSerial, baseTiles, meldTiles);
				nodes.addLast(childNode);
			}
		} else if (tile1 + 2 == tile2) {
			int baseTiles[] = { tile1, tile2 };
			int meldTiles[] = { tile1, tile1 + 1, tile2 };
			BoardNode childNode = new BoardNode(parentNode, tile1 + 1, MeldKind.Add, PatternType.ThreeSerial, baseTiles, meldTiles);
			nodes.addLast(childNode);
		}
		return nodes;
	}

	/**
	 * Returns null when the key is absent or not an array, since optJSONArray then gives null;
	 * otherwise returns an unmodifiable list of the element strings in order.
	 */
	public static List readStringList(JSONObject jsonObject, String s) throws JSONException {
		JSONArray jsonArray = jsonObject.optJSONArray(s);
		List list;
		if (jsonArray != null) {
			list = new ArrayList(jsonArray.length());
			for (int i = 0; i < jsonArray.length(); i++) {
				list.add(jsonArray.getString(i));
			}
			list = Collections.unmodifiableList(list);
		} else {
			list = null;
		}
		return list;
	}

	/**
	 * Treats the first value <= 0 as the end: {3, 5, 0, 7} gives [3, 5], and null gives an empty
	 * list.
	 */
	public static List toList(int[] ints) {
		List list = new ArrayList();
		if (ints != null) {
			for (int i : ints) {
				if (i <= 0) {
					break;
				} else {
					list.add(Integer.valueOf(i));
				}
			}
		}
		return list;
	}

	/**
	 * Puts the app cache under the context's cache directory and the database under its database
	 * path, and turns on app cache, database and DOM storage. It also allows pinch zoom while
	 * hiding the on-screen zoom buttons.
	 */
	public static void configureWebSettings(Context context, WebSettings webSettings) {
		String webAppCachePath = new File(context.getCacheDir(), "com.google.android.gms.ads.appcache").getAbsolutePath();
		webSettings.setAppCachePath(webAppCachePath);
		webSettings.setAppCacheMaxSize(0L);
		webSettings.setAppCacheEnabled(true);
		webSettings.setDatabasePath(context.getDatabasePath("com.google.android.gms.ads.db").getAbsolutePath());
		webSettings.setDatabaseEnabled(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setDisplayZoomControls(false);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setSupportZoom(true);
	}

	public static void sendTrackingUrls(Context context, String s, aX adResponseDataBundle, String s1, boolean flag, List list) {
		String flag1 = (!flag ? "0" : "1");
		for (Iterator iterator = list.iterator(); iterator.hasNext();) {
			String pingUrl = (String) iterator.next();
			pingUrl = pingUrl.replaceAll("@gw_adlocid@", s1);
			pingUrl = pingUrl.replaceAll("@gw_adnetrefresh@", flag1);
			pingUrl = pingUrl.replaceAll("@gw_qdata@", adResponseDataBundle.n.f);
			pingUrl = pingUrl.replaceAll("@gw_sdkver@", s);
			pingUrl = pingUrl.replaceAll("@gw_sessid@", ba.a);
			pingUrl = pingUrl.replaceAll("@gw_seqnum@", adResponseDataBundle.i);
			// The network and allocation id slots are filled only when k is non-null; otherwise
			// those placeholders stay as written.
			if (adResponseDataBundle.k != null) {
				pingUrl = pingUrl.replaceAll("@gw_adnetid@", adResponseDataBundle.k.b);
				pingUrl = pingUrl.replaceAll("@gw_allocid@", adResponseDataBundle.k.d);
			}
			(new bm(context, s, pingUrl)).e();
		}
	}

	/**
	 * Fixed-size fields put their size (4 here, 8 in writeLong) in the header's high half, and
	 * readIntField and readLong reject any other size.
	 */
	public static void writeInt(Parcel parcel, int i, int j) {
		writeHeader(parcel, i, 4);
		parcel.writeInt(j);
	}

	public static void writeLong(Parcel parcel, int i, long l) {
		writeHeader(parcel, i, 8);
		parcel.writeLong(l);
	}

	/**
	 * A null value writes nothing, not even a header, so a reader never sees the field. A non-null
	 * payload is framed by writeObjectHeader and writeObjectSize, which fills in the size after
	 * the payload is written; the other object writers below work the same way.
	 */
	public static void writeBundle(Parcel parcel, int i, Bundle bundle, boolean flag) {
		if (bundle != null) {
			int objectHeader = writeObjectHeader(parcel, i);
			parcel.writeBundle(bundle);
			writeObjectSize(parcel, objectHeader);
		}
	}

	public static void writeBinder(Parcel parcel, int i, IBinder ibinder, boolean flag) {
		if (ibinder != null) {
			int objectHeader = writeObjectHeader(parcel, i);
			parcel.writeStrongBinder(ibinder);
			writeObjectSize(parcel, objectHeader);
		}
	}

	public static void writeParcelable(Parcel parcel, int i, Parcelable parcelable, int j, boolean flag) {
		if (parcelable != null) {
			int objectHeader = writeObjectHeader(parcel, i);
			parcelable.writeToParcel(parcel, j);
			writeObjectSize(parcel, objectHeader);
		}
	}

	public static void writeString(Parcel parcel, int i, String s, boolean flag) {
		if (s != null) {
			int objectHeader = writeObjectHeader(parcel, i);
			parcel.writeString(s);
			writeObjectSize(parcel, objectHeader);
		}
	}

	public static void writeStringList(Parcel parcel, int i, List list, boolean flag) {
		if (list != null) {
			int objectHeader = writeObjectHeader(parcel, i);
			parcel.writeStringList(list);
			writeObjectSize(parcel, objectHeader);
		}
	}

	/**
	 * Stored as a 4-byte int, 1 for true and 0 for false; readBoolean treats any non-zero int as
	 * true.
	 */
	public static void writeBoolean(Parcel parcel, int i, boolean flag) {
		writeHeader(parcel, i, 4);
		parcel.writeInt(!flag ? 0 : 1);
	}

	/**
	 * Writes the count, then for each entry either 0 for null or an int holding the entry's byte
	 * length followed by its bytes.
	 */
	public static void writeParcelableArray(Parcel parcel, int i, Parcelable parcelables[], int j, boolean flag) {
		if (parcelables != null) {
			int objectHeader = writeObjectHeader(parcel, i);
			int length = parcelables.length;
			parcel.writeInt(length);
			for (int index = 0; index < length; index++) {
				Parcelable element = parcelables[index];
				if (element == null) {
					parcel.writeInt(0);
				} else {
					int headerPosition = parcel.dataPosition();
					// The length slot is first written as 1, then overwritten once the element is
					// written and its end is known, and the position is finally restored to that
					// end.
					parcel.writeInt(1);
					int startPosition = parcel.dataPosition();
					element.writeToParcel(parcel, j);
					int endPosition = parcel.dataPosition();
					parcel.setDataPosition(headerPosition);
					parcel.writeInt(endPosition - startPosition);
					parcel.setDataPosition(endPosition);
				}
			}
			writeObjectSize(parcel, objectHeader);
		}
	}

	public static void useSoftwareLayer(View view) {
		view.setLayerType(1, null);
	}

	/**
	 * Passes 0x1000000 as both value and mask, so no other window flag changes.
	 */
	public static void enableHardwareAcceleration(Window window) {
		window.setFlags(0x1000000, 0x1000000);
	}

	public static void pauseWebView(WebView webView) {
		webView.onPause();
	}

	public static void logDebug(String s) {
		if (isLoggable(3))
			Log.d("Ads", s);
	}

	public static void logDebugWithThrowable(String s, Throwable throwable) {
		if (isLoggable(3))
			Log.d("Ads", s, throwable);
	}

	public static void checkState(boolean flag) {
		if (!flag)
			throw new IllegalStateException();
		else
			return;
	}

	/**
	 * Two sorted tiles at most two apart can still share one three-tile meld: 3 and 5 fit in
	 * 3-4-5, while 3 and 6 fit in none.
	 */
	private static boolean isWithinTwo(int value1, int value2) {
		return Math.abs(value1 - value2) <= 2;
	}

	/**
	 * Returns true only after startActivity succeeds and listener.q() has run. A null openData,
	 * empty URL, unparseable component or ActivityNotFoundException logs a warning and returns
	 * false. The MIME type, package and component are set only when their fields are non-empty.
	 */
	public static boolean launchOpenIntent(Context context, bn openData, com.google.android.gms.internal.ap listener) {
		boolean flag = false;
		if (openData != null) {
			Intent intent = new Intent();
			if (TextUtils.isEmpty(openData.c)) {
				logWarning("Open GMSG did not contain a URL.");
			} else {
				if (!TextUtils.isEmpty(openData.d))
					intent.setDataAndType(Uri.parse(openData.c), openData.d);
				else
					intent.setData(Uri.parse(openData.c));
				intent.setAction("android.intent.action.VIEW");
				if (!TextUtils.isEmpty(openData.e))
					intent.setPackage(openData.e);
				if (!TextUtils.isEmpty(openData.f)) {
					// split with limit 2 keeps any later slash in the class part, so "a/b/c" gives
					// package "a" and class "b/c"; a value with no slash returns before anything
					// is launched.
					String parts[] = openData.f.split("/", 2);
					if (parts.length < 2) {
						logWarning((new StringBuilder()).append("Could not parse component name from open GMSG: ").append(openData.f).toString());
						return flag;
					}
					intent.setClassName(parts[0], parts[1]);
				}
				try {
					logVerbose((new StringBuilder()).append("Launching an intent: ").append(intent).toString());
					context.startActivity(intent);
					listener.q();
					flag = true;
				} catch (ActivityNotFoundException activitynotfoundexception) {
					logWarning(activitynotfoundexception.getMessage());
				}
			}
		} else {
			logWarning("No intent data for launcher overlay.");
		}
		return flag;
	}

	/**
	 * Null or empty input gives an empty array, and null elements become 0. Because toList stops
	 * at 0, a round trip through both keeps only the entries before the first null.
	 */
	public static int[] toIntArray(List list) {
		int result[];
		if (list != null && list.size() > 0) {
			result = new int[list.size()];
			int i = 0;
			Integer integer;
			for (Iterator iterator = list.iterator(); iterator.hasNext(); i++) {
				integer = (Integer) iterator.next();
				if (integer == null) {
					result[i] = 0;
				} else {
					result[i] = integer.intValue();
				}
			}
		} else {
			result = new int[0];
		}
		return result;
	}

	public static int[] vectorToIntArray(Vector vector) {
		int result[];
		if (vector != null && vector.size() > 0) {
			result = new int[vector.size()];
			int i = 0;
			Integer integer;
			for (Iterator iterator = vector.iterator(); iterator.hasNext(); i++) {
				integer = (Integer) iterator.next();
				if (integer == null) {
					result[i] = 0;
				} else {
					result[i] = integer.intValue();
				}
			}
		} else {
			result = new int[0];
		}
		return result;
	}

	/**
	 * Drops the first element equal to one and copies the rest in order, and the -1 sentinel stops
	 * later equal elements from matching. The result always has arr.length - 1 entries, so when
	 * one is absent the index bound leaves out the last element. Example: {2, 2, 5} minus 2 gives
	 * {2, 5}.
	 */
	private static int[] removeOne(int arr[], int one) {
		int result[];
		if (arr.length > 0) {
			result = new int[arr.length - 1];
			int index = 0;
			int val = one;
			for (int i = 0; i < arr.length; i++) {
				if (arr[i] == val) {
					val = -1;
					continue;
				}
				if (index < arr.length - 1) {
					result[index] = arr[i];
					index++;
				}
			}
		} else {
			result = new int[0];
		}
		return result;
	}

	/**
	 * Drops the first match of val1 and a different first match of val2, testing val1 first, so
	 * equal values remove two copies: {3, 3, 3, 7} minus 3 and 3 gives {3, 7}. A non-empty arr
	 * needs at least two elements, because the result is sized arr.length - 2.
	 */
	private static int[] removeTwo(int arr[], int val1, int val2) {
		int result[];
		if (arr.length > 0) {
			result = new int[arr.length - 2];
			int index = 0;
			int v1 = val1;
			int v2 = val2;
			for (int i = 0; i < arr.length; i++) {
				if (arr[i] == v1) {
					v1 = -1;
					continue;
				}
				if (arr[i] == v2) {
					v2 = -1;
					continue;
				}
				if (index < arr.length - 2) {
					result[index] = arr[i];
					index++;
				}
			}
		} else {
			result = new int[0];
		}
		return result;
	}

	/**
	 * Reads an object header written by beginObject, requires its low half to be the id 20293, and
	 * returns the position where the object's fields end. A caller can then read fields until
	 * dataPosition reaches that position.
	 */
	public static int readObjectEnd(Parcel parcel) {
		int objectHeader = parcel.readInt();
		int objectSize = readSize(parcel, objectHeader);
		int dataPosition = parcel.dataPosition();
		if ((objectHeader & 0xffff) != 20293) {
			throw new com.google.android.gms.common.internal.safeparcel.a((new StringBuilder()).append("Expected object header. Got 0x").append(Integer.toHexString(objectHeader)).toString(), parcel);
		}
		int objectEnd = dataPosition + objectSize;
		// Comparing against the start catches a size large enough to wrap the int sum below it,
		// and the dataSize() bound keeps the end inside the parcel.
		if (objectEnd < dataPosition || objectEnd > parcel.dataSize()) {
			throw new com.google.android.gms.common.internal.safeparcel.a((new StringBuilder()).append("Size read is invalid start=").append(dataPosition).append(" end=").append(objectEnd).toString(), parcel);
		} else {
			return objectEnd;
		}
	}

	/**
	 * Joins values with "-" up to the first value <= 0: {1, 9, 9, 0, 4} gives "1-9-9", and null or
	 * a leading 0 gives the empty string.
	 */
	public static String formatSequence(int sequence[]) {
		String concat = "";
		if (sequence != null) {
			boolean isFirst = true;
			for (int i : sequence) {
				if (i <= 0) {
					break;
				}
				if (isFirst) {
					concat = Integer.toString(i);
					isFirst = false;
				} else {
					concat = (new StringBuilder()).append(concat).append("-").append(Integer.toString(i)).toString();
				}
			}
		}
		return concat;
	}

	/**
	 * Moves past a field's payload without reading it; i must be the header already read with
	 * readHeader.
	 */
	public static void skipField(Parcel parcel, int i) {
		int j = readSize(parcel, i);
		parcel.setDataPosition(j + parcel.dataPosition());
	}

	/**
	 * Used by the fixed-size readers: any size other than j throws, so a field of another width is
	 * not read as this type.
	 */
	private static void checkSize(Parcel parcel, int i, int j) {
		int k = readSize(parcel, i);
		if (k != j) {
			throw new com.google.android.gms.common.internal.safeparcel.a((new StringBuilder()).append("Expected size ").append(j).append(" got ").append(k).append(" (0x").append(Integer.toHexString(k)).append(")").toString(),
					parcel);
		} else {
			return;
		}
	}

	public static void useDefaultLayer(View view) {
		view.setLayerType(0, null);
	}

	public static void resumeWebView(WebView webView) {
		webView.onResume();
	}

	public static void logError(String s) {
		if (isLoggable(6))
			Log.e("Ads", s);
	}

	public static void logWarningWithThrowable(String s, Throwable throwable) {
		if (isLoggable(5))
			Log.w("Ads", s, throwable);
	}

	/**
	 * Levels follow android.util.Log. Warnings and errors (5 and up) pass without asking
	 * Log.isLoggable, debug and info depend on Log.isLoggable for the "Ads" tag, and level 2 never
	 * passes, so logVerbose never writes.
	 */
	public static boolean isLoggable(int i) {
		return (i >= 5 || Log.isLoggable("Ads", i)) && i != 2;
	}

	/**
	 * Filters pair tiles in both searches. Type 1 accepts values whose last digit is 2, 5 or 8 (25
	 * passes, 24 fails), type 2 accepts values above 100, and any other type accepts all values.
	 */
	private static boolean isValidForType(int type, int value) {
		boolean suitable = false;
		if (type == 1) {
			if (Math.abs(value % 10) == 2 || Math.abs(value % 10) == 5 || Math.abs(value % 10) == 8) {
				suitable = true;
			}
		} else if (type == 2) {
			if (value > 100) {
				suitable = true;
			}
		} else {
			suitable = true;
		}
		return suitable;
	}

	private static boolean containsValue(int arr[], int value) {
		boolean found = false;
		for (int i : arr) {
			if (i == value) {
				found = true;
				break;
			}
		}
		return found;
	}

	public static Object[] readTypedArray(Parcel parcel, int i, Parcelable.Creator creator) {
		int j = readSize(parcel, i);
		int k = parcel.dataPosition();
		Object objects[];
		if (j == 0) {
			objects = null;
		} else {
			objects = parcel.createTypedArray(creator);
			parcel.setDataPosition(j + k);
		}
		return objects;
	}

	/**
	 * Writes header id 20293 with a placeholder size and returns the payload start; pass that
	 * value to finishObject after writing the fields so the size is filled in.
	 */
	public static int beginObject(Parcel parcel) {
		return writeObjectHeader(parcel, 20293);
	}

	/**
	 * Sizes below 0xffff fit in the high half of one int. Larger ones use the escape header
	 * 0xffff0000 | id followed by a separate size int, the form readSize recognises.
	 */
	private static void writeHeader(Parcel parcel, int i, int j) {
		if (j >= 0xffff) {
			parcel.writeInt(0xffff0000 | i);
			parcel.writeInt(j);
		} else {
			parcel.writeInt(i | j << 16);
		}
	}

	public static void logInfo(String s) {
		if (isLoggable(4))
			Log.i("Ads", s);
	}

	public static boolean readBoolean(Parcel parcel, int i) {
		checkSize(parcel, i, 4);
		return parcel.readInt() != 0;
	}

	public static int readIntField(Parcel parcel, int i) {
		checkSize(parcel, i, 4);
		return parcel.readInt();
	}

	public static void logVerbose(String s) {
		if (isLoggable(2))
			Log.v("Ads", s);
	}

	public static long readLong(Parcel parcel, int i) {
		checkSize(parcel, i, 8);
		return parcel.readLong();
	}

	public static void logWarning(String s) {
		if (isLoggable(5))
			Log.w("Ads", s);
	}

	public static String readString(Parcel parcel, int i) {
		int j = readSize(parcel, i);
		int k = parcel.dataPosition();
		String s;
		if (j == 0) {
			s = null;
		} else {
			s = parcel.readString();
			parcel.setDataPosition(j + k);
		}
		return s;
	}

	/**
	 * A thread without a Looper gets null from myLooper(), which differs from the main looper, so
	 * it fails here and passes assertNotMainThread.
	 */
	public static void assertMainThread(String s) {
		if (Looper.myLooper() != Looper.getMainLooper())
			throw new IllegalStateException(s);
		else
			return;
	}

	public static IBinder readBinder(Parcel parcel, int i) {
		int j = readSize(parcel, i);
		int k = parcel.dataPosition();
		IBinder ibinder;
		if (j == 0) {
			ibinder = null;
		} else {
			ibinder = parcel.readStrongBinder();
			parcel.setDataPosition(j + k);
		}
		return ibinder;
	}

	public static void assertNotMainThread(String s) {
		if (Looper.myLooper() == Looper.getMainLooper())
			throw new IllegalStateException(s);
		else
			return;
	}

	public static Bundle readBundle(Parcel parcel, int i) {
		int j = readSize(parcel, i);
		int k = parcel.dataPosition();
		Bundle bundle;
		if (j == 0) {
			bundle = null;
		} else {
			bundle = parcel.readBundle();
			parcel.setDataPosition(j + k);
		}
		return bundle;
	}

	public static ArrayList readStringArrayList(Parcel parcel, int i) {
		int j = readSize(parcel, i);
		int k = parcel.dataPosition();
		ArrayList arraylist;
		if (j == 0) {
			arraylist = null;
		} else {
			arraylist = parcel.createStringArrayList();
			parcel.setDataPosition(j + k);
		}
		return arraylist;
	}

	public static void finishObject(Parcel parcel, int i) {
		writeObjectSize(parcel, i);
	}

	/**
	 * Always uses the escape form with a 0 placeholder size and returns the position just after
	 * it; writeObjectSize relies on the placeholder sitting 4 bytes before the returned position.
	 */
	private static int writeObjectHeader(Parcel parcel, int i) {
		parcel.writeInt(0xffff0000 | i);
		parcel.writeInt(0);
		return parcel.dataPosition();
	}

	/**
	 * Writes the bytes produced since i into the placeholder, then restores the position to the
	 * end. Example: payload start 8 and current position 20 put 12 at position 4.
	 */
	private static void writeObjectSize(Parcel parcel, int i) {
		int j = parcel.dataPosition();
		parcel.setDataPosition(i - 4);
		parcel.writeInt(j - i);
		parcel.setDataPosition(j);
	}

	/**
	 * Walks depth-first from node and adds one to counts for each tile in the handTiles of every
	 * descendant whose kind is neither Remove nor Root; node itself is not counted. Existing
	 * entries are incremented, so the caller decides whether to start from an empty map. An
	 * exception while expanding one node is printed, and the walk goes on with the nodes still on
	 * the stack.
	 */
	public final void countTiles(BoardNode node, SparseIntArray counts) {
		countNodeStack.clear();
		countNodeStack.push(node);
		do {
			if (countNodeStack.isEmpty())
				break;
			try {
				BoardNode poppedNode = (BoardNode) countNodeStack.pop();
				if (poppedNode != null && !poppedNode.children.isEmpty()) {
					Iterator childIter = poppedNode.children.iterator();
					do {
						if (!childIter.hasNext())
							break;
						BoardNode childNode = (BoardNode) childIter.next();
						int arr[];
						int length;
						int tile;
						if (childNode != null) {
							if (childNode.kind != MeldKind.Remove && childNode.kind != MeldKind.Root) {
								length = (arr = childNode.handTiles).length;
								for (int i = 0; i < length; i++) {
									tile = arr[i];
									if (counts.indexOfKey(tile) >= 0) {
										counts.put(tile, counts.get(tile) + 1);
									} else {
		                                counts.put(tile, 1);
		                            }
		                       }
		                    }
		                    // Only nodes with children are pushed, since a popped childless node
		                    // would add nothing.
		                    if (!childNode.children.isEmpty()) {
		                    	countNodeStack.push(childNode);
		                    }
		                }
		             } while (true);
		          } 
		       } 
			catch (Exception exception) {
		    	   exception.printStackTrace();
		       }
		}
		while (true);
	}

	/**
	 * Appends to leaves every node with no children, below and including node. Children are pushed
	 * in list order, so the last child's subtree is reached first. As in countTiles, an exception
	 * at one node is printed and the walk continues.
	 */
	public final void collectLeaves(BoardNode node, LinkedList leaves) {
		nodeStack.clear();
		nodeStack.push(node);
		do {
			if (nodeStack.isEmpty())
				break;
			try {
				BoardNode poppedNode = (BoardNode) nodeStack.pop();
				if (poppedNode.children.isEmpty()) {
					leaves.add(poppedNode);
				} else {
					nodeStack.addAll(poppedNode.children);
				}
			}
			catch (Exception exception) {
				exception.printStackTrace();
			}
		} while (true);
	}

	// Builds the meld tree under the node: pairs first while in the pair phase, then melds and discards
	public final void searchMelds(int tiles[], BoardNode node, boolean noPair, boolean noRemove, int minVal, int type) {
		int dupIdx;
		// An empty hand leaves node untouched. Otherwise each popped state carries the remaining
		// sorted tiles and the tree node its choices hang under. Each choice adds a child to that
		// node and, unless it ends the branch, pushes a state for the tiles left.
		if (tiles.length > 0) {
			searchStack.clear();
			// noPair becomes the first state's pair phase, which ends on the children made with
			// pairDone set; minValue starts at 0.
			SearchState initState = new SearchState(this, tiles, node, noPair, false, 0, type);
			searchStack.push(initState);
			do {
				if (searchStack.isEmpty())
					break;
				SearchState currentState = (SearchState) searchStack.pop();
				if (currentState == null || currentState.tiles.length <= 0)
					continue;
				// In the pair phase each acceptable value gets a child: a Natural pair when two
				// copies sit side by side, or an Add pair holding one copy. Example: {2, 2, 2, 5}
				// with type 0 gives a pair of 2 (leaving {2, 5}), an Add of 2 (leaving {2, 2, 5})
				// and an Add of 5 (leaving {2, 2, 2}). A pair-phase state makes no melds itself.
				if (currentState.pairPhase && !currentState.pairDone) {
					for (dupIdx = 0; dupIdx < currentState.tiles.length; dupIdx++) {
						if (dupIdx < currentState.tiles.length - 1 && currentState.tiles[dupIdx] == currentState.tiles[dupIdx + 1]) {
							if (!isValidForType(currentState.type, currentState.tiles[dupIdx])) {
								// A rejected value skips the dupIdx++ below, so its second copy is
								// examined next and rejected the same way.
								continue;
							}
							int pair[] = { currentState.tiles[dupIdx], currentState.tiles[dupIdx] };
							int usedTiles[] = { currentState.tiles[dupIdx], currentState.tiles[dupIdx] };
							BoardNode pairNode = new BoardNode(currentState.node, currentState.tiles[dupIdx],
									MeldKind.Natural, PatternType.Two, pair, usedTiles);
							int remainingTiles[] = removeTwo(currentState.tiles, currentState.tiles[dupIdx], currentState.tiles[dupIdx]);
							currentState.node.addChild(pairNode);
							searchStack.push(new SearchState(this, remainingTiles, pairNode, currentState.pairPhase, true, 0, currentState.type));
							// Skips the second copy of the pair just used; with three copies, the
							// third still reaches the Add branch.
							dupIdx++;
						} else {
							if (!isValidForType(currentState.type, currentState.tiles[dupIdx])) {
								continue;
							}
							int remainingTiles[] = removeOne(currentState.tiles, currentState.tiles[dupIdx]);
							int pair[] = { currentState.tiles[dupIdx] };
							int usedTiles[] = { currentState.tiles[dupIdx], currentState.tiles[dupIdx] };
							BoardNode singleNode = new BoardNode(currentState.node, currentState.tiles[dupIdx],
									MeldKind.Add, PatternType.Two, pair, usedTiles);
							currentState.node.addChild(singleNode);
							searchStack.push(new SearchState(this, remainingTiles, singleNode, currentState.pairPhase, true, 0, currentState.type));
						}
					}

				}
				else if (currentState.tiles.length == 1) {
					// A lone tile joins no meld, so it becomes a Remove leaf and the branch ends
					// without a push.
					int removedTiles[] = { currentState.tiles[0] };
					BoardNode removeNode = new BoardNode(currentState.node, currentState.tiles[0], MeldKind.Remove, 
							PatternType.Discard, removedTiles, new int[0]);
					currentState.node.addChild(removeNode);
				} else {
					// Meld step, trying tiles[0] and tiles[1] together first. Each candidate is
					// copied; if the tile it needs is still in the hand it is taken and the meld
					// becomes Natural, otherwise it stays Add. Example: {4, 5, 6, 9} gives 4-5-6
					// as Natural leaving {9}, and 3-4-5 as Add leaving {6, 9}.
					if (isWithinTwo(currentState.tiles[0], currentState.tiles[1])) {
						LinkedList threeMelds = buildThreeMelds(currentState.node, currentState.tiles[0], currentState.tiles[1], currentState.minValue);
						if (threeMelds != null && !threeMelds.isEmpty()) {
							Iterator iter = threeMelds.iterator();
							while (iter.hasNext()) {
								BoardNode m = (BoardNode) iter.next();
								BoardNode copyMeld = m.copy();
								int remaining[] = removeTwo(currentState.tiles, currentState.tiles[0], currentState.tiles[1]);
								if (containsValue(remaining, copyMeld.index)) {
									copyMeld.kind = MeldKind.Natural;
									remaining = removeOne(remaining, copyMeld.index);
									// A further matching tile turns a ThreeSame into FourSame,
									// appending the tile to both arrays and taking it from the
									// hand: {7, 7, 7, 7} yields one FourSame with nothing left.
									if (copyMeld.suit == PatternType.ThreeSame && containsValue(remaining, copyMeld.index)) {
										int newHandTiles[] = new int[copyMeld.handTiles.length + 1];
										copyMeld.suit = PatternType.FourSame;
										for (int q = 0; q < copyMeld.handTiles.length; q++) {
											newHandTiles[q] = copyMeld.handTiles[q];
										}

										newHandTiles[copyMeld.handTiles.length] = copyMeld.index;
										copyMeld.handTiles = newHandTiles;
										int newDiscardTiles[] = new int[copyMeld.discardTiles.length + 1];
										for (int r = 0; r < copyMeld.discardTiles.length; r++) {
											newDiscardTiles[r] = copyMeld.discardTiles[r];
										}

										newDiscardTiles[copyMeld.discardTiles.length] = copyMeld.index;
										copyMeld.discardTiles = newDiscardTiles;
										remaining = removeOne(remaining, copyMeld.index);
									}
									currentState.node.addChild(copyMeld);
									// Melds reset minValue to 0 for the state below them.
									searchStack.push(new SearchState(this, remaining, copyMeld,
											currentState.pairPhase, currentState.pairDone, 0, currentState.type));
								}
								else {
									currentState.node.addChild(copyMeld);
									searchStack.push(new SearchState(this, remaining, copyMeld,
											currentState.pairPhase, currentState.pairDone, 0, currentState.type));
								}
							}
						}
					}
					// When tiles[0] is doubled, the scan finds the first different value within
					// two of it, so the first copy can also start a run with a later tile. The
					// scan stops at the first value more than two away. Example: {3, 3, 4, 7}
					// finds 4 and offers 3-4-5 and 2-3-4, each Add, since {3, 7} holds neither 5
					// nor 2.
					if (currentState.tiles[0] == currentState.tiles[1]) {
						int secondDiff = 0;
						for (int j = 2; j < currentState.tiles.length; j++) {
							if (!isWithinTwo(currentState.tiles[j], currentState.tiles[0])) {
								break;
							}
							if (currentState.tiles[j] == currentState.tiles[0]) {
								continue;
							}
							secondDiff = currentState.tiles[j];
							break;
						}
						if (secondDiff > 0) {
							LinkedList threeMelds = buildThreeMelds(currentState.node, currentState.tiles[0], secondDiff, currentState.minValue);
							if (threeMelds != null && !threeMelds.isEmpty()) {
								Iterator iterator1 = threeMelds.iterator();
								while (iterator1.hasNext()) {
									BoardNode m = (BoardNode) iterator1.next();
									BoardNode copyMeld = m.copy();
									int remaining[] = removeTwo(currentState.tiles, currentState.tiles[0], secondDiff);
									if (containsValue(remaining, copyMeld.index)) {
										copyMeld.kind = MeldKind.Natural;
										remaining = removeOne(remaining, copyMeld.index);
									}
									currentState.node.addChild(copyMeld);
									searchStack.push(new SearchState(this, remaining, copyMeld,
											currentState.pairPhase, currentState.pairDone, 0, currentState.type));
								}

							}
						}
					}
					// Discard step, taken in every non-pair state with two or more tiles: tiles[0]
					// becomes a Remove child, and the rest are searched below it.
					int remaining[] = removeOne(currentState.tiles, currentState.tiles[0]);
					int removedTiles[] = { currentState.tiles[0] };
					BoardNode discardNode = new BoardNode(currentState.node, currentState.tiles[0], MeldKind.Remove,
							PatternType.Discard, removedTiles, new int[0]);
					currentState.node.addChild(discardNode);
					if (currentState.tiles.length > 1) {
						// When the discarded value has another copy, minValue is kept so that copy
						// can still form melds. Otherwise minValue becomes the discarded value
						// plus one, which stops later branches from needing that value through a
						// ThreeSame or downward run. Example: discarding 4 from {4, 5, 6} leaves
						// {5, 6} with minValue 5, so 4-5-6 is refused and only 5-6-7 is offered.
						if (currentState.tiles[0] == currentState.tiles[1]) {
							searchStack.push(new SearchState(this, remaining, discardNode,
									currentState.pairPhase, currentState.pairDone, currentState.minValue, currentState.type));
						}
						else {
							searchStack.push(new SearchState(this, remaining, discardNode,
									currentState.pairPhase, currentState.pairDone, currentState.tiles[0] + 1, currentState.type));
						}
					}
					else {
						searchStack.push(new SearchState(this, remaining, discardNode,
								currentState.pairPhase, currentState.pairDone, currentState.tiles[0] + 1, currentState.type));
					}
				}
			}
			while (true);
		}
	}

	// Like searchMelds, but follows only natural pairs and melds
	public final void fallbackSearchMelds(int tiles[], BoardNode node, boolean noPair, boolean noRemove, int minVal, int type) {
		int dupIdx;
		if (tiles.length > 0) {
			fallbackSearchStack.clear();
			// The first state always starts in the pair phase, whatever noPair says. It uses
			// fallbackSearchStack, so this search never clears the stack of searchMelds.
			SearchState initState = new SearchState(this, tiles, node, true, false, 0, type);
			fallbackSearchStack.push(initState);
			do {
				if (fallbackSearchStack.isEmpty())
					break;
				SearchState currentState = (SearchState) fallbackSearchStack.pop();
				if (currentState == null || currentState.tiles.length <= 0)
					continue;
				if (currentState.pairPhase && !currentState.pairDone) {
					for (dupIdx = 0; dupIdx < currentState.tiles.length; dupIdx++) {
						// Only natural pairs accepted by isValidForType are made; a value without
						// a second copy adds no child, and a hand with no acceptable pair ends
						// with no children.
						if (dupIdx < currentState.tiles.length - 1 && currentState.tiles[dupIdx] == currentState.tiles[dupIdx + 1]
						&& isValidForType(currentState.type, currentState.tiles[dupIdx])) {
							int pair[] = { currentState.tiles[dupIdx], currentState.tiles[dupIdx] };
							int usedTiles[] = { currentState.tiles[dupIdx], currentState.tiles[dupIdx] };
							BoardNode pairNode = new BoardNode(currentState.node, currentState.tiles[dupIdx],
									MeldKind.Natural, PatternType.Two, pair, usedTiles);
							int remainingTiles[] = removeTwo(currentState.tiles, currentState.tiles[dupIdx], currentState.tiles[dupIdx]);
							currentState.node.addChild(pairNode);
							fallbackSearchStack.push(new SearchState(this, remainingTiles, pairNode, currentState.pairPhase, true, 0, currentState.type));
							dupIdx++;
						}
					}
				} 
				else if (currentState.tiles.length == 1) {
					// A lone tile still becomes a Remove leaf, the only discard this search makes.
					int removedTiles[] = { currentState.tiles[0] };
					BoardNode removeNode = new BoardNode(currentState.node, currentState.tiles[0],
							MeldKind.Remove, PatternType.Discard, removedTiles, new int[0]);
					currentState.node.addChild(removeNode);
				} 
				else {
					if (isWithinTwo(currentState.tiles[0], currentState.tiles[1])) {
						LinkedList threeMelds = buildThreeMelds(currentState.node, currentState.tiles[0], currentState.tiles[1], currentState.minValue);
						if (threeMelds != null && !threeMelds.isEmpty()) {
							Iterator iter = threeMelds.iterator();
							while (iter.hasNext()) {
								BoardNode m = (BoardNode) iter.next();
								BoardNode copyMeld = m.copy();
								int remaining[] = removeTwo(currentState.tiles, currentState.tiles[0], currentState.tiles[1]);
								if (containsValue(remaining, copyMeld.index)) {
									copyMeld.kind = MeldKind.Natural;
									remaining = removeOne(remaining, copyMeld.index);
									if (copyMeld.suit == PatternType.ThreeSame && containsValue(remaining, copyMeld.index)) {
										// toList stops at the first value <= 0, so the rebuilt
										// arrays hold only the entries before any such value.
										List newHandTiles = toList(copyMeld.handTiles);
										copyMeld.suit = PatternType.FourSame;
										newHandTiles.add(Integer.valueOf(copyMeld.index));
										copyMeld.handTiles = toIntArray(newHandTiles);
										List newDiscardTiles = toList(copyMeld.discardTiles);
										newDiscardTiles.add(Integer.valueOf(copyMeld.index));
										copyMeld.discardTiles = toIntArray(newDiscardTiles);
										remaining = removeOne(remaining, copyMeld.index);
									}
								}
								// Candidates that still need a tile are dropped, so only melds
								// completed from the hand grow the tree. With no discard step for
								// two or more tiles, a post-pair state whose first tile starts no
								// natural meld ends there; {1, 5, 9}, for example, gains no child.
								if (copyMeld.kind == MeldKind.Natural) {
									currentState.node.addChild(copyMeld);
									fallbackSearchStack.push(new SearchState(this, remaining, copyMeld,
											currentState.pairPhase, currentState.pairDone, 0, currentState.type));
								}
							}
						}
					}
					if (currentState.tiles[0] == currentState.tiles[1]) {
						int secondDiff = 0;
						for (int j = 2; j < currentState.tiles.length; j++) {
							if (!isWithinTwo(currentState.tiles[j], currentState.tiles[0])) {
								break;
							}
							if (currentState.tiles[j] == currentState.tiles[0]) {
								continue;
							}
							secondDiff = currentState.tiles[j];
							break;
						}
						if (secondDiff > 0) {
							LinkedList threeMelds = buildThreeMelds(currentState.node, currentState.tiles[0], secondDiff, currentState.minValue);
							if (threeMelds != null && !threeMelds.isEmpty()) {
								Iterator iterator1 = threeMelds.iterator();
								while (iterator1.hasNext()) {
									BoardNode m = (BoardNode) iterator1.next();
									BoardNode copyMeld = m.copy();
									int remaining[] = removeTwo(currentState.tiles, currentState.tiles[0], secondDiff);
									if (containsValue(remaining, copyMeld.index)) {
										copyMeld.kind = MeldKind.Natural;
										remaining = removeOne(remaining, copyMeld.index);
									}

									// Applies the same filter to the runs found by the
									// doubled-tile scan.
									if (copyMeld.kind == MeldKind.Natural) {
										currentState.node.addChild(copyMeld);
										fallbackSearchStack.push(new SearchState(this, remaining, copyMeld,
												currentState.pairPhase, currentState.pairDone, 0, currentState.type));
									}
								}
							}
						}
					}
				}
			} while (true);
		}
	}
}
