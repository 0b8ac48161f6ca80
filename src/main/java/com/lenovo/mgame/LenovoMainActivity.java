/*
 * Launch screen that prepares caches, asks the server through UpdatePresenter whether an app
 * update exists, and then either opens the target of the launching intent or shows an update
 * dialog. init fills the user and host caches before checkUpdate, because the presenter's request
 * reads the user id; the presenter then calls back into handleUpdateInfo or showError on the main
 * thread. Upgrade level 0 skips the dialog, level 1 shows a skippable dialog and any other level a
 * forced one. Choosing to update either hands off to UpdateAppActivity (type 1) or opens the
 * download URL in another app.
 */
package com.lenovo.mgame;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.cocos.vs.base.ui.IPresenter;
import com.cocos.vs.core.base.ui.BaseMVPActivity;
import com.cocos.vs.core.bean.UpdateAppBean;
import com.cocos.vs.core.bean.cache.HostInfoCache;
import com.cocos.vs.core.bean.cache.UserInfoCache;
import com.cocos.vs.core.emyconfig.EmyConfig;
import com.cocos.vs.core.utils.CommonUtils;
import com.cocos.vs.core.utils.Identify;
import com.cocos.vs.core.widget.customdialog.CustomDialog;
import com.cocos.vs.interfacefactory.FactoryManage;
import com.cocos.vs.sdk.VsConfig;

import org.json.JSONObject;

/**
 * 用户接入平台的第一个界面 启动页 主要职责：检查应用更新
 */
public class LenovoMainActivity extends BaseMVPActivity implements UpdateView {

    /**
     * Holds the most recent update dialog so onDestroy can dismiss it; it is reassigned each time
     * showUpdateDialog runs.
     */
    private CustomDialog updateDialog;

    @Override
    protected IPresenter getPresenter() {
        return createPresenter();
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_main;
    }

    @Override
    protected boolean shouldSetStatusBar() {
        return false;
    }

    /**
     * Builds the presenter with this activity as both context and view, so its results come back
     * to handleUpdateInfo and showError; checkUpdate casts the base presenter field back to this
     * type.
     */
    protected UpdatePresenter createPresenter() {
        return new UpdatePresenter(this, this);
    }

    @Override
    public void init() {
        // On API 21 and above, the status bar stops being translucent and is drawn with a white
        // background instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.vs_white));
        }
        // 初始化用户信息缓存
        UserInfoCache.getInstance().initCache();
        HostInfoCache.getInstance().setChannelId("161200");
        // 检查更新
        checkUpdate();
    }

    /**
     * Depends on init having already filled UserInfoCache, since requestUpgrade reads the user id
     * from it; the cast relies on the presenter being the one createPresenter builds.
     */
    private void checkUpdate() {
        EmyConfig.init();
        ((UpdatePresenter) presenter).requestUpgrade();
    }

    @Override
    public void bindView() {
    }

    @Override
    public void showError(final String message) {
        // The dialog is shown only while the activity is still alive. An empty message, as sent
        // for connection errors, falls back to the default network text. The only button finishes
        // the screen, and the dialog cannot be cancelled, so that button is the way out.
        if (this != null && !isFinishing()) {
            String defaultTip = getString(R.string.vs_net_connection);
            String errorMessage = TextUtils.isEmpty(message) ? defaultTip : message;
            try {
                CustomDialog dialog = new CustomDialog.Builder(this)
                        .setTitle(getString(R.string.vs_tips)).setMessage(errorMessage)
                        .setExitButton(getString(R.string.vs_update), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                finish();
                            }
                        })
                        .create();
                dialog.show();
                dialog.setCancelable(false);
            } catch (Exception e) {
                // Failures while building or showing the dialog are logged and swallowed, which
                // leaves the screen open without a dialog.
                Log.i("queryNewVersionError", "异常已处理，此处记录一下：" + e.getMessage());
            }
        }
    }

    @Override
    public void handleUpdateInfo(final UpdateAppBean updateAppBean) {
        // Level 0 means no prompt; level 1 gives an optional dialog and any other value a forced
        // one, as decided in showUpdateDialog.
        if (updateAppBean.getUpgradeLevel() == 0) {
            //不弹更新框，直接跳转主页面
            routeFromIntent();
        } else {
            showUpdateDialog(updateAppBean);
        }
    }

    /**
     * Routes from the launching intent's data URI. A non-empty sourceType query value is stored as
     * the pay source type. Path /startgame requests the game list for the gameId query value and
     * keeps this screen open, while any other path, or no URI, opens the main screen and finishes.
     * For example, path /startgame with gameId and sourceType set stores the source type and calls
     * getGameList with that id.
     */
    private void routeFromIntent() {
        // 获取intent中信息，跳转到指定页面。
        Intent intent = getIntent();
        Uri uri = intent.getData();
        if (uri != null) {
            Log.i("zteMainActivity",  uri.toString());
            // 获取path
            String path = uri.getPath();
            // 获取查询参数
            String sourceType = uri.getQueryParameter("sourceType");
            if (!TextUtils.isEmpty(sourceType)) {
                HostInfoCache.getInstance().setPaySourceType(sourceType);
            }
            if (TextUtils.equals(path, "/startgame")) {
                String gameId = uri.getQueryParameter("gameId");
                VsConfig.getInstance().getGameList(this, gameId, Identify.getIdentify(this));
            } else {
                // 跳转首页
                VsConfig.getInstance().startMainActivity(this);
                finish();
            }
        } else {
            // 跳转首页
            VsConfig.getInstance().startMainActivity(this);
            finish();
        }
    }

    private void showUpdateDialog(final UpdateAppBean bean) {
        if (this == null || isFinishing()) return;
        // Level 1 is the only optional case; the level here is never 0, because handleUpdateInfo
        // routes that case away before calling this.
        boolean isNeedUpdate = bean.getUpgradeLevel()!=1;
        if (isNeedUpdate) {
            //强制更新
            updateDialog = new CustomDialog.Builder(this).setTitle(getString(R.string.vs_tips))
                    .setMessage(getString(R.string.vs_down_desc)).setExitButton(getString(R.string.vs_update),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    FactoryManage.getInstance().getStatisticsFactory().onCustom("cocos_update_app_ok", new JSONObject());
                                    // Type 1 downloads in-app: UpdateAppActivity gets the version,
                                    // URL and upgrade level, and this screen finishes. Any other
                                    // type opens the URL with ACTION_VIEW and leaves this screen
                                    // running.
                                    if (bean.getType() == 1) {
                                        Intent intent = new Intent(LenovoMainActivity.this, UpdateAppActivity.class);
                                        intent.putExtra("version_num", bean.getVersion());
                                        intent.putExtra("download_url", bean.getDownLoadUrl());
                                        // UpdateAppActivity reads this as forceUpdate: a value of
                                        // 2 (also its default) makes quitting just finish, while
                                        // other values send the user to the main screen.
                                        intent.putExtra("is_force_update", bean.getUpgradeLevel());
                                        startActivity(intent);
                                        finish();
                                    } else {
                                        Intent intent = new Intent();
                                        intent.setAction(Intent.ACTION_VIEW);
                                        intent.setData(Uri.parse(bean.getDownLoadUrl()));
                                        startActivity(intent);
                                    }
                                }
                            }).create();
        } else {
            //非强制更新
            updateDialog = new CustomDialog.Builder(this).setTitle(getString(R.string.vs_tips))
                    .setMessage(getString(R.string.vs_down_desc)).setNegativeButton(getString(R.string.vs_update),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    FactoryManage.getInstance().getStatisticsFactory().onCustom("cocos_update_app_ok", new JSONObject());
                                    // Same hand-off as the forced dialog's button, reached here
                                    // through a dialog button callback instead of a view click.
                                    if (bean.getType() == 1) {
                                        Intent intent = new Intent(LenovoMainActivity.this, UpdateAppActivity.class);
                                        intent.putExtra("version_num", bean.getVersion());
                                        intent.putExtra("download_url", bean.getDownLoadUrl());
                                        intent.putExtra("is_force_update", bean.getUpgradeLevel());
                                        startActivity(intent);
                                        finish();
                                    } else {
                                        Intent intent = new Intent();
                                        intent.setAction(Intent.ACTION_VIEW);
                                        intent.setData(Uri.parse(bean.getDownLoadUrl()));
                                        startActivity(intent);
                                    }
                                }
                            }).setPositiveButton(getString(R.string.vs_no_update), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Ignores rapid repeat taps so routeFromIntent does not open the next
                            // screen twice.
                            if (!CommonUtils.isFastDoubleClick()) {
                                FactoryManage.getInstance().getStatisticsFactory().onCustom("cocos_update_app_no", new JSONObject());
                                routeFromIntent();
                            }
                        }
                    }).create();
        }
        // The dialog is shown first, then the display event is logged and cancellation by back or
        // outside touch is blocked, so the user must pick a button.
        updateDialog.show();
        FactoryManage.getInstance().getStatisticsFactory().onCustom("cocos_update_app", new JSONObject());
        updateDialog.setCancelable(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses a dialog that is still showing so its window does not outlive the activity.
        if (updateDialog!=null && updateDialog.isShowing()) {
            updateDialog.dismiss();
        }
    }
}
