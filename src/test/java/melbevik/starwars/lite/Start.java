/*
 * Builds the home screen at 320x480 dp, mdpi, prints the text of its visible views, and saves the
 * drawn window as target/home.png. print walks the view tree depth first. main runs the class
 * through JUnitCore so it can be started as a program, printing each failure's trace and exiting
 * with 1 if any test failed.
 */
package melbevik.starwars.lite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import gameserver.GameServer;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Starts the app from its launcher in Robolectric, with the server stand-in running: prints what
 * the screen shows and writes it to target/home.png.
 * Run: mvn -B -q test-compile exec:exec@start
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h480dp-mdpi")
public class Start {

	@Test
	public void start() throws Exception {
		GameServer.start();
		// The decor view is taken after setup, so it already has a laid-out size to draw at.
		View root = Robolectric.buildActivity(Home.class).setup().get().getWindow().getDecorView();
		print(root);
		// The bitmap matches the decor view's size, which comes from the configured screen.
		Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(screen));
		// The file path is relative to the working directory, so target/ must already exist there.
		try (FileOutputStream out = new FileOutputStream("target/home.png")) {
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen written to target/home.png");
	}

	private static void print(View view) {
		// An invisible or gone view is skipped along with all of its children.
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			// An empty text view is shown by its hint in brackets, so input fields still appear in
			// the printout.
			System.out.println(view.getClass().getSimpleName() + ": " + (text.getText().length() > 0 ? text.getText() : "[" + text.getHint() + "]"));
		}
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i));
	}

	public static void main(String[] args) {
		boolean ok = true;
		for (Failure failure : new JUnitCore().run(Start.class).getFailures()) {
			System.out.println(failure.getTrace());
			ok = false;
		}
		System.exit(ok ? 0 : 1);
	}
}
