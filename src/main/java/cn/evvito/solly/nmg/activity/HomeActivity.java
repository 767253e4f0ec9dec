/*
 * Hosts the main screen: one content area whose fragment is swapped by six bottom buttons, plus
 * two background jobs started on every create. On first launch, initData writes a flag and builds
 * the database before the layout and IndexFrag load. The buttonIds array drives both click wiring
 * and the selected state, while showSection maps a clicked id to a new fragment instance. Each
 * create also starts NotificationService and an UpdateThread, which compares the server's
 * versionCode with the installed one and offers a download link on the main thread.
 */
package cn.evvito.solly.nmg.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import cn.evvito.solly.nmg.R;
import cn.evvito.solly.nmg.communicate.GetNewsListData;
import cn.evvito.solly.nmg.fragment.BmcxFrag;
import cn.evvito.solly.nmg.fragment.HdjlFrag;
import cn.evvito.solly.nmg.fragment.IndexFrag;
import cn.evvito.solly.nmg.fragment.XxfbFrag;
import cn.evvito.solly.nmg.fragment.ZjnmgFrag;
import cn.evvito.solly.nmg.fragment.ZzqzfFrag;
import cn.evvito.solly.nmg.service.NotificationService;
import cn.evvito.solly.nmg.util.InitDB;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * 首页：首次启动初始化数据库，底部按钮切换各栏目，启动通知服务并检查更新
 */
public class HomeActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Only used for iteration. showSection picks the fragment by id, so a new button must be added
     * both here and to its if-chain.
     */
    private int[] buttonIds = {R.id.btn_index, R.id.btn_xxfb, R.id.btn_zzqzf,
            R.id.btn_bmcx, R.id.btn_zjnmg, R.id.btn_hdjl};
    /**
     * Created during field initialisation on the main thread, so Runnables posted from
     * UpdateThread run on the UI thread.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept ahead of the showSection call below, which commits IndexFrag immediately.
        initData();
        setContentView(R.layout.activity_home);
        for (int id : buttonIds) {
            findViewById(id).setOnClickListener(this);
        }
        // On recreation the fragment manager restores the previous fragment itself, so only a
        // fresh start shows the index section.
        if (savedInstanceState == null) {
            showSection(R.id.btn_index);
        }
        // Called on every create, including recreation; startService on a running service only
        // delivers another start command.
        startService(new Intent(this, NotificationService.class));
        new UpdateThread().start();
    }

    /**
     * 首次启动时写入标记并初始化数据库，须在IndexFrag读取columns表之前
     */
    private void initData() {
        SharedPreferences sp = getSharedPreferences(getString(R.string.first_sp_name), MODE_PRIVATE);
        // A missing key defaults to true, so a fresh install counts as first launch.
        if (sp.getBoolean(getString(R.string.first_key_name), true)) {
            // The flag is cleared before initDB runs, so if initialisation throws, later launches
            // will not try again.
            sp.edit().putBoolean(getString(R.string.first_key_name), false).commit();
            InitDB.initDB(this);
        }
    }

    @Override
    public void onClick(View v) {
        showSection(v.getId());
    }

    private void showSection(int id) {
        Fragment section;
        // Any id not listed, btn_index included, falls through to IndexFrag.
        if (id == R.id.btn_xxfb) {
            section = new XxfbFrag();
        } else if (id == R.id.btn_zzqzf) {
            section = new ZzqzfFrag();
        } else if (id == R.id.btn_bmcx) {
            section = new BmcxFrag();
        } else if (id == R.id.btn_zjnmg) {
            section = new ZjnmgFrag();
        } else if (id == R.id.btn_hdjl) {
            section = new HdjlFrag();
        } else {
            section = new IndexFrag();
        }
        // commitNow applies the replace synchronously, so the new fragment is in place before the
        // buttons are updated.
        getSupportFragmentManager().beginTransaction().replace(R.id.content, section).commitNow();
        // At most one button is selected: the one whose id matches. An unknown id shows IndexFrag
        // with no button selected.
        for (int buttonId : buttonIds) {
            findViewById(buttonId).setSelected(buttonId == id);
        }
    }

    /**
     * 检查更新：服务器版本号大于已安装版本时提示下载
     */
    class UpdateThread extends Thread {
        @Override
        public void run() {
            try {
                // Runs off the main thread because the request blocks; a null result ends the
                // check silently.
                String result = GetNewsListData.getUpdateData(getString(R.string.site_url) + "update/");
                if (result == null) {
                    return;
                }
                // Malformed JSON or a missing key throws and lands in the catch below, so a bad
                // update answer is only logged.
                final JsonObject update = JsonParser.parseString(result).getAsJsonObject();
                int installed = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
                // Example: server versionCode 5 against installed 4 shows the dialog; 4 or less
                // does nothing.
                if (update.get("versionCode").getAsInt() > installed) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The activity may have finished while the request ran; no dialog is
                            // shown on a finishing activity.
                            if (!isFinishing()) {
                                showUpdateDialog(update.get("url").getAsString());
                            }
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void showUpdateDialog(final String url) {
        new AlertDialog.Builder(this).setTitle(R.string.update_title)
                .setMessage(R.string.update_message)
                .setPositiveButton(R.string.update_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    }
                })
                .setNegativeButton(R.string.update_cancel, null).show();
    }
}
