/*
 * Resolves the launcher activity from the package manager and builds it with its launch intent. It
 * lets queued main-looper work finish, then prints every visible text and draws the window's decor
 * view into a PNG. printTexts walks the view tree depth-first, and the output is for a person to
 * read: the test asserts nothing.
 */
package com.calvovan.mahjongfans;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app as Android would: the manifest's launcher activity through its launcher intent,
 * with MyApp as the application. Prints the texts the screen shows and writes it to
 * target/screen-home.png. Run it with: mvn test -Dtest=Start -Dquiet=false
 */
@RunWith(RobolectricTestRunner.class)
public class Start
{
	@Test
	public void start() throws Exception
	{
		final Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
			.getLaunchIntentForPackage("com.calvovan.mahjongfans");
		// The class name comes from the intent, so the test follows whatever the manifest names as
		// launcher rather than a fixed class.
		final Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
			.asSubclass(Activity.class);
		final Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		// Idling runs anything posted during setup, so both the printed texts and the drawing show
		// the settled screen.
		ShadowLooper.idleMainLooper();
		final View root = activity.getWindow().getDecorView();
		System.out.println("Application: " + activity.getApplication().getClass().getName());
		System.out.println("Screen: " + activity.getClass().getSimpleName());
		printTexts(root);
		// The bitmap takes the decor view's laid-out size, which setup() has already measured.
		final Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		try (FileOutputStream out = new FileOutputStream("target/screen-home.png"))
		{
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Written: target/screen-home.png");
	}

	private static void printTexts(View view)
	{
		// A view that is invisible or gone is skipped together with everything inside it.
		if (view.getVisibility() != View.VISIBLE)
			return;
		// An empty TextView falls through to its content description, so image-only controls still
		// appear as [description].
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			System.out.println("  " + ((TextView) view).getText());
		else if (view.getContentDescription() != null)
			System.out.println("  [" + view.getContentDescription() + "]");
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				printTexts(((ViewGroup) view).getChildAt(i));
	}
}
