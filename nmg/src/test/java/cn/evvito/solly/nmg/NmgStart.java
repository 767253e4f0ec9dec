package cn.evvito.solly.nmg;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.util.LinkedHashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import cn.evvito.solly.nmg.activity.DingyueActivity;
import cn.evvito.solly.nmg.activity.HomeActivity;

/**
 * Start command of the nmg app (README), not a test: surefire runs it only by name. Starts the
 * news-site stand-in, launches the app's launcher as Android would, prints what the screen shows
 * and saves a screenshot to target/nmg-home.png; then the same for the subscribe screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NmgStart {

	@Test
	public void start() throws Exception {
		Site.up();
		Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		Site.until(() -> texts(home.getWindow().getDecorView(), new LinkedHashSet<>()).size() > 15);
		show("home", home);
		// the subscribe screen, as the front page's 订阅 button opens it
		home.findViewById(R.id.dingyue).performClick();
		Intent next = shadowOf(home).getNextStartedActivity();
		show("dingyue", Robolectric.buildActivity(DingyueActivity.class, next).setup().get());
	}

	static void show(String name, Activity activity) throws Exception {
		View root = activity.getWindow().getDecorView();
		System.out.println("== nmg " + activity.getClass().getSimpleName() + " shows:");
		for (String text : texts(root, new LinkedHashSet<>())) {
			System.out.println("  " + text);
		}
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/nmg-" + name + ".png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("  (screenshot: target/nmg-" + name + ".png)");
	}

	static Set<String> texts(View view, Set<String> out) {
		if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), out);
			}
		}
		return out;
	}
}
