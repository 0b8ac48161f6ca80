/*
 * Download screen that takes the version, URL and upgrade level from LenovoMainActivity, starts
 * RuntimeDownloader on creation and reflects its progress through the handler. onCreate runs
 * initViews and readIntent before startDownload, so the progress views exist and the URL is set
 * before any message arrives. A back press sets RuntimeDownloader.cancelled and offers to quit or
 * continue; continuing starts the download again through the quit dialog's dismiss listener.
 * Completion, or the error dialog's button, ends the screen.
 */
package com.lenovo.mgame;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.cocos.vs.core.utils.CommonUtils;
import com.cocos.vs.core.widget.customdialog.CustomDialog;
import com.cocos.vs.interfacefactory.FactoryManage;
import com.cocos.vs.sdk.VsConfig;
import com.lenovo.mgame.download.RuntimeDownloader;
import com.lenovo.mgame.widget.GradientProgressBar;

import org.json.JSONObject;

/**
 * 检查更新流程 主要用来下载安装apk的界面
 */

public class UpdateAppActivity extends Activity {

    private TextView progressText;
    private GradientProgressBar progressBar;
    private String downloadUrl;
    private String versionNum;
    /**
     * Upgrade level from the intent, 2 when the extra is absent; it decides whether quitting only
     * finishes or first opens the main screen.
     */
    private int forceUpdate;
    private CustomDialog quitDialog;
    private CustomDialog errorDialog;

    /**
     * Receives messages from the download started in startDownload. A what of 3 carries a percent
     * in arg1 for the bar and label, 2 logs completion and finishes, and 1 shows the error dialog;
     * other codes are ignored. For example, arg1 = 45 sets the bar to 45 and the label to "45%".
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 3:// 更新进度
                    int progress = msg.arg1;
                    progressBar.setProgress(progress);
                    progressText.setText(progress + "%");
                    break;
                case 2:// 检查更新完成
                    FactoryManage.getInstance().getStatisticsFactory().onCustom("cocos_update_app_complete", new JSONObject());
                    finish();
                    break;
                case 1:// 检查更新出错
                    showErrorDialog();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_app);
        initViews();
        readIntent();
        startDownload();
    }

    @Override
    public void onBackPressed() {
        // The static flag is set before the dialog appears; nothing in this class resets it.
        RuntimeDownloader.cancelled = true;
        showQuitDialog();
    }

    private void initViews() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.vs_white));
        }
        progressText = (TextView) findViewById(R.id.tv_progress_num);
        progressBar = (GradientProgressBar)findViewById(R.id.progress_bar);
    }

    private void readIntent() {
        Intent intent = getIntent();
        downloadUrl = intent.getStringExtra("download_url");
        versionNum = intent.getStringExtra("version_num");
        forceUpdate = intent.getIntExtra("is_force_update", 2);
    }

    /**
     *  调用{@link RuntimeDownloader}开启下载
     */
    private void startDownload() {
        // Passes this activity's handler so the downloader can report progress, completion and
        // errors with the what codes handled above.
        RuntimeDownloader.downloadSdkFile(this, downloadUrl, versionNum, handler);
    }

    private void showQuitDialog() {
        if (this == null || isFinishing()) return;
        quitDialog = new CustomDialog.Builder(this).setTitle(getString(R.string.vs_tips))
                .setMessage(getResources().getString(R.string.vs_is_quit_download))
                .setNegativeButton(getString(R.string.vs_update),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Ignores rapid repeat taps. A level of 2 just finishes this
                                // screen, while other levels, such as 1 from the optional dialog,
                                // open the main screen first.
                                if (!CommonUtils.isFastDoubleClick()) {
                                    FactoryManage.getInstance().getStatisticsFactory().onCustom("cocos_update_app_cancel", new JSONObject());
                                    if (forceUpdate == 2) {
                                        finish();
                                    } else {
                                        returnToMain();
                                    }
                                }
                            }
                        }).setPositiveButton(getString(R.string.vs_no_update),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // 继续下载
                                quitDialog.dismiss();
                            }
                        }).create();
        // A dismissal while the screen stays calls startDownload again, and that is how the continue
        // button restarts the download after a back press; quitting finishes first, so it does not.
        quitDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (!isFinishing()) {
                    startDownload();
                }
            }
        });
        quitDialog.show();
    }

    private void returnToMain() {
        // 跳转首页
        VsConfig.getInstance().startMainActivity(this);
        finish();
    }

    private void showErrorDialog() {
        // Always uses the fixed network-connection text; the only button finishes the screen, and
        // the dialog cannot be cancelled.
        if (this == null || isFinishing()) return;
        String errorMessage = getString(R.string.vs_net_connection);
        errorDialog = new CustomDialog.Builder(this)
                .setTitle(getString(R.string.vs_tips)).setMessage(errorMessage)
                .setExitButton(getString(R.string.vs_update), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                })
                .create();
        errorDialog.show();
        errorDialog.setCancelable(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses either dialog still showing so no window outlives the activity.
        if (quitDialog!=null && quitDialog.isShowing()) {
            quitDialog.dismiss();
        }
        if (errorDialog!=null && errorDialog.isShowing()) {
            errorDialog.dismiss();
        }
    }
}
