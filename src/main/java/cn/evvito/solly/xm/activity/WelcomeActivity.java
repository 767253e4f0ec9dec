/*
 * Runs the splash screen: an image scaled to the full screen height slides sideways and fades, and
 * the animation starts over each time it ends. On the first launch it stores a flag in shared
 * preferences and seeds the database through InitDB. A timer, or a tap on the arrow, opens
 * HomeActivity and closes this screen. Back must be pressed twice within three seconds to leave,
 * and the Umeng session is reported in onResume and onPause.
 */
package cn.evvito.solly.xm.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.evvito.solly.xm.R;
import cn.evvito.solly.xm.util.InitDB;

import com.umeng.analytics.MobclickAgent;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 开屏页面，用于数据处理和入口分流
 */
public class WelcomeActivity extends Activity {

    /**
     * Counts Back presses for the double-press exit. It is reset to 0 by onResume and by a
     * three-second timer started on the first press.
     */
    private int keyBackClickCount = 0;
    /**
     * Runs goHome after welAnimTimeTotal milliseconds. It is cancelled in goHome and in onDestroy,
     * so the jump does not fire after the screen has already left.
     */
    private Timer timer;
    /**
     * Read from preferences with true as the default, so it is true only until the first launch
     * has written false.
     */
    private boolean isFirst = false;
    //动画总时间
    private int welAnimTimeTotal = 5000;
    //一次动画时间
    private int welAnimTimeOnce1 = 5000;
    //晃动后渐进消失时间
    private int welAnimTimeOnce2 = 1000;
    //晃动后多久渐进消失
    private int welAnimTimeDelay = 4000;

    private ImageView mIv;

    /**
     * Screen size in pixels, filled again on every initAnim pass and used to scale and move the
     * image.
     */
    private DisplayMetrics dm;
    /**
     * Which image the next animation pass shows. It goes 1, 2, 3 and then back to 1.
     */
    private int index = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature must be requested before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_welcome);
        // The views are looked up before the animation and timer start, because the arrow listener
        // and mIv depend on the inflated layout.
        initView();
        initAnim();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a pending goHome from starting HomeActivity after this screen is gone.
        if(timer != null){
            timer.cancel();
        }
    }

    private void initView() {
        ImageView arrow = (ImageView) findViewById(R.id.welcome_arrow);
        arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goHome();
            }
        });
    }

    /**
     * Sets the image's height to the screen height and its width in proportion. Example: a
     * 2000x1000 image on a 1080x1920 screen gets width 2000*1920/1000 = 3840. It then slides from
     * x 0 to 1080-3840 = -2760 over 5000 ms, so the view ends with its right edge at the screen's
     * right edge.
     */
    private void initAnim() {

        Display dp = getWindow().getWindowManager().getDefaultDisplay();
        dm = new DisplayMetrics();
        dp.getMetrics(dm);

        mIv = (ImageView) findViewById(R.id.id_iv);

        ImageSize imageSize = getImageSize(index);
        switch (index) {
            case 1:
                mIv.setImageResource(R.drawable.welcome_new);
                break;
            case 2:
                mIv.setImageResource(R.drawable.welcome_new);
                break;
            case 3:
                mIv.setImageResource(R.drawable.welcome_new);
                break;
        }

        // Moves on to the next image for the following pass, wrapping 4 back to 1.
        index++;
        index = index > 3 ? 1 : index;
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mIv.getLayoutParams();
        // Multiplying before dividing keeps the integer result from being cut down early.
        lp.width = imageSize.getWidth() * dm.heightPixels / imageSize.getHeight();
        lp.height = dm.heightPixels;

        mIv.setLayoutParams(lp);

        // True makes the translate and alpha animations share one interpolator.
        AnimationSet as = new AnimationSet(true);

        TranslateAnimation ta = new TranslateAnimation(0, dm.widthPixels - lp.width, 0, 0);
        ta.setDuration(welAnimTimeOnce1);
        as.addAnimation(ta);

        AlphaAnimation aa = new AlphaAnimation(1, 0.1f);
        aa.setDuration(welAnimTimeOnce2);
        // The fade from full to 0.1 opacity starts 4000 ms in and lasts 1000 ms, so it ends
        // together with the 5000 ms slide.
        aa.setStartOffset(welAnimTimeDelay);
        as.addAnimation(aa);

        as.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Each end builds and starts a new set, so the animation loops until the activity
                // finishes.
                initAnim();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        mIv.startAnimation(as);
    }

    /**
     * Handles first-launch setup, then schedules the automatic move to the home screen.
     */
    private void initData() {
        SharedPreferences sp = getSharedPreferences(getString(R.string.first_sp_name),MODE_PRIVATE);
        isFirst = sp.getBoolean(getString(R.string.first_key_name), true);
        if (isFirst) {
            SharedPreferences.Editor ed = sp.edit();
            ed.putBoolean(getString(R.string.first_key_name),false);
            // The flag is written with commit, synchronously, before the database is seeded.
            ed.commit();
            InitDB.initDB(this);
            welAnimTimeTotal = 5000;
        }

        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                goHome();
            }
        }, welAnimTimeTotal);
    }

    /**
     * Reached from the arrow tap or from the timer. It cancels the timer so the jump happens only
     * once, and it finishes the activity so Back from home does not return here.
     */
    private void goHome(){
        startActivity(new Intent(this, HomeActivity.class));
        timer.cancel();
        finish();
    }

    /**
     * Holds an image's pixel width and height, which initAnim uses to scale the image.
     */
    class ImageSize {
        int height;
        int width;

        ImageSize(int width, int height) {
            this.height = height;
            this.width = width;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        keyBackClickCount = 0;
        MobclickAgent.onResume(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first Back press shows a toast and starts a three-second timer that sets the count
        // back to 0. A second press inside that window finishes the activity. Returning true
        // consumes every Back press, so the default handling never closes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            switch (keyBackClickCount++) {
                case 0:
                    Toast.makeText(this, getString(R.string.exitApp), Toast.LENGTH_SHORT).show();
                    Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            keyBackClickCount = 0;
                        }
                    }, 3000);
                    break;
                case 1:
                    finish();
                    break;
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Reads only the size of the drawable for the given index. Only indexes 1 to 3 map to a
     * drawable.
     */
    private ImageSize getImageSize(int index) {
        int id = 0;
        switch (index) {
            case 1:
                id = R.drawable.welcome_new;
                break;
            case 2:
                id = R.drawable.welcome_new;
                break;
            case 3:
                id = R.drawable.welcome_new;
                break;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeResource fills outWidth and outHeight without
        // allocating the pixels.
        options.inJustDecodeBounds = true;

        BitmapFactory.decodeResource(getResources(), id, options);
        options.inSampleSize = 2;

        options.inJustDecodeBounds = false;
        int width = options.outWidth;
        int height = options.outHeight;
        ImageSize size = new ImageSize(width, height);
        return size;
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
