package cn.evvito.solly.xm;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.LinkedHashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import cn.evvito.solly.xm.activity.DingyueActivity;
import cn.evvito.solly.xm.activity.HomeActivity;
import cn.evvito.solly.xm.activity.WelcomeActivity;

/**
 * Start command of the xm app (README), not a test: surefire runs it only by name. Starts the
 * news-site stand-in, launches the app as Android would, prints what the screen shows and saves a
 * screenshot to target/xm-*.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class XmStart {

	@Test
	public void start() throws Exception {
		Site.up();
		// The welcome animation restarts itself on every frame: frames run only when the clock is
		// moved, until the finished welcome is gone.
		ShadowChoreographer.setPaused(true);
		ActivityController<WelcomeActivity> welcome = Robolectric.buildActivity(WelcomeActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		show("welcome", welcome.get());
		Animation pan = welcome.get().findViewById(R.id.id_iv).getAnimation();
		System.out.println("  animation: " + (pan != null && pan.hasStarted() ? "started" : "not started"));
		Intent next = waitForStart();
		welcome.get().findViewById(R.id.id_iv).clearAnimation(); // Robolectric animates views without windows too
		welcome.pause().stop().destroy();
		ShadowChoreographer.setPaused(false);
		shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay()); // the frame held back
		Activity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
		Site.until(() -> texts(home.getWindow().getDecorView(), new LinkedHashSet<>()).size() > 15);
		show("home", home);
		// the subscribe screen, as the front page's 订阅 button opens it
		home.findViewById(R.id.dingyue).performClick();
		Intent dingyue = shadowOf(home).getNextStartedActivity();
		show("dingyue", Robolectric.buildActivity(DingyueActivity.class, dingyue).setup().get());
	}

	static Intent waitForStart() {
		Intent[] next = new Intent[1];
		Site.until(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		return next[0];
	}

	static void show(String name, Activity activity) throws Exception {
		View root = activity.getWindow().getDecorView();
		System.out.println("== " + name + " (" + activity.getClass().getSimpleName() + ") shows:");
		Set<String> texts = texts(root, new LinkedHashSet<>());
		if (texts.isEmpty()) {
			System.out.println("  (no text: images only)");
		}
		for (String text : texts) {
			System.out.println("  " + text);
		}
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/xm-" + name + ".png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("  (screenshot: target/xm-" + name + ".png)");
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
