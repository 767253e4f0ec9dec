/*
 * Hosts this app's main screen: eight bottom buttons each swap one fragment into home_content, and
 * the chosen index is saved across recreation. BUTTONS and SECTIONS are parallel arrays, so
 * showSection can create a fragment by class name and recolour every button from the same index.
 * Each create starts NotificationService. An UpdateThread checks the server's update data once per
 * process, guarded by MyApplication.isFirst, and offers the download link on the UI thread.
 */
package cn.evvito.solly.xm.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import cn.evvito.solly.xm.MyApplication;
import cn.evvito.solly.xm.R;
import cn.evvito.solly.xm.communicate.GetNewsListData;
import cn.evvito.solly.xm.fragment.BmcxFrag;
import cn.evvito.solly.xm.fragment.GgfwFrag;
import cn.evvito.solly.xm.fragment.HdjlFrag;
import cn.evvito.solly.xm.fragment.IndexFrag;
import cn.evvito.solly.xm.fragment.XwzxFrag;
import cn.evvito.solly.xm.fragment.XxgkFrag;
import cn.evvito.solly.xm.fragment.ZjxmFrag;
import cn.evvito.solly.xm.fragment.ZwgkFrag;
import cn.evvito.solly.xm.model.UpdateModel;
import cn.evvito.solly.xm.service.NotificationService;

/**
 * 主页：底部按钮切换各栏目（同一时间只显示一个），启动通知服务并检查更新
 */
public class HomeActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * The button at index i shows the section at index i.
     */
    private static final int[] BUTTONS = {R.id.home_index, R.id.home_xwzx, R.id.home_zwgk, R.id.home_xxgk,
            R.id.home_ggfw, R.id.home_bmcx, R.id.home_zjxm, R.id.home_hdjl};
    /**
     * Must match BUTTONS in length and order. Each class is created by name through
     * Fragment.instantiate, so it needs a public no-argument constructor.
     */
    private static final Class<?>[] SECTIONS = {IndexFrag.class, XwzxFrag.class, ZwgkFrag.class, XxgkFrag.class,
            GgfwFrag.class, BmcxFrag.class, ZjxmFrag.class, HdjlFrag.class};
    /**
     * Index into both arrays for the section now shown; showSection writes it and
     * onSaveInstanceState saves it.
     */
    private int section;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        for (int id : BUTTONS) {
            findViewById(id).setOnClickListener(this);
        }
        findViewById(R.id.home_zwgk_list).setOnClickListener(this);
        // On recreation the saved index is shown again, which replaces the restored fragment with
        // a new one and recolours the buttons; a missing key gives 0.
        showSection(savedInstanceState == null ? 0 : savedInstanceState.getInt("section"));
        startService(new Intent(this, NotificationService.class));
        // Once per process, so a home reopened from DingyueActivity does not ask again.
        if (MyApplication.isFirst) {
            MyApplication.isFirst = false;
            new UpdateThread().start();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("section", section);
    }

    @Override
    public void onClick(View v) {
        // This button only opens ZwgkListActivity. It is not in BUTTONS, so the loop below finds
        // no match for it.
        if (v.getId() == R.id.home_zwgk_list) {
            startActivity(new Intent(this, ZwgkListActivity.class));
        }
        // Linear search for the clicked id. Example: home_ggfw is index 4 and shows GgfwFrag.
        for (int i = 0; i < BUTTONS.length; i++) {
            if (BUTTONS[i] == v.getId()) {
                showSection(i);
            }
        }
    }

    private void showSection(int index) {
        section = index;
        // A new instance is created on every call, so returning to a section starts its fragment
        // afresh; commitNow applies the change synchronously.
        getSupportFragmentManager().beginTransaction().replace(R.id.home_content,
                Fragment.instantiate(this, SECTIONS[index].getName())).commitNow();
        // Exactly one button gets theme_color and the rest get light_gray_text. Every BUTTONS view
        // must be a TextView for this cast.
        for (int i = 0; i < BUTTONS.length; i++) {
            ((TextView) findViewById(BUTTONS[i])).setTextColor(getResources().getColor(
                    i == index ? R.color.theme_color : R.color.light_gray_text));
        }
    }

    /**
     * 检查更新：服务器版本号大于已安装版本时提示下载
     */
    class UpdateThread extends Thread {
        @Override
        public void run() {
            try {
                // Here getUpdateData returns a parsed UpdateModel; null skips the dialog.
                final UpdateModel update = GetNewsListData.getUpdateData(getString(R.string.site_url) + "update/");
                int installed = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
                // Example: server versionCode 12 against installed 11 shows the dialog; any value
                // up to 11 does nothing.
                if (update != null && update.getVersionCode() > installed) {
                    // The activity may have closed while the request ran, hence the isFinishing
                    // check on the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!isFinishing()) {
                                showUpdateDialog(update);
                            }
                        }
                    });
                }
            } catch (Exception e) {
                // Any failure, including the package lookup, is only logged, and the user sees
                // nothing.
                e.printStackTrace();
            }
        }
    }

    private void showUpdateDialog(final UpdateModel update) {
        new AlertDialog.Builder(this).setTitle(R.string.update_title)
                .setMessage(getString(R.string.update_message, update.getVersionName()))
                .setPositiveButton(R.string.update_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(update.getUrl())));
                    }
                })
                .setNegativeButton(R.string.update_cancel, null).show();
    }
}
