/*
 * Activity that runs one game on the engine. start copies the game's id, name, version, package
 * URL and orientation into the intent. onCreate reads them back to set fullscreen and orientation,
 * builds the runtime, app and run option bundles, installs the process-wide ResourceLookup and
 * creates the GameHandle. Finally it records this page through GamePageConnect.
 */
package com.cocos.vs.runtime;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.cocos.game.GameHandle;
import com.cocos.game.ResourceLookup;
import com.cocos.vs.core.bean.GameListBean;

import org.cocos2dx.lib.Cocos2dxActivity;

import java.io.File;

/**
 * Hosts one game on the engine: window settings, option bundles and the game handle come from the
 * game's data in the intent.
 */
public class GameActivity extends Cocos2dxActivity {

    private static final String TAG = "GameActivity";
    static final String EXTRA_GAME_ID = "game_id";
    static final String EXTRA_GAME_NAME = "game_name";
    static final String EXTRA_GAME_VERSION = "game_version";
    static final String EXTRA_PACKAGE_URL = "package_url";
    static final String EXTRA_ORIENTATION = "orientation";

    GamePageConnect mGamePageConnect;

    public static void start(Context context, GameListBean.GameInfo game) {
        Intent intent = new Intent(context, GameActivity.class);
        intent.putExtra(EXTRA_GAME_ID, game.getGameId());
        intent.putExtra(EXTRA_GAME_NAME, game.getGameName());
        intent.putExtra(EXTRA_GAME_VERSION, game.getGameVersion());
        intent.putExtra(EXTRA_PACKAGE_URL, game.getPackageUrl());
        intent.putExtra(EXTRA_ORIENTATION, game.getOrientation());
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // A missing id becomes "0", and the id is passed on as a string from here on.
        String appId = String.valueOf(intent.getIntExtra(EXTRA_GAME_ID, 0));
        // Orientation falls back to landscape when the intent has none.
        GameEnv.setScreenProperties(this, GameEnv.SCREEN_MODE_FULLSCREEN,
                intent.getIntExtra(EXTRA_ORIENTATION, GameEnv.ORIENTATION_LANDSCAPE));

        Bundle runtimeOptions = GameEnv.buildRuntimeOptions(this);
        // Version and package URL may be null if the GameInfo had none.
        Bundle appOptions = GameEnv.buildAppOptions(appId, intent.getStringExtra(EXTRA_GAME_VERSION),
                intent.getStringExtra(EXTRA_PACKAGE_URL), null);
        Bundle runOptions = new Bundle();
        runOptions.putString("rt_run_opt_app_launch_options", GameEnv.getLaunchOptions(this));
        // The engine core reads the CA bundle from <core>/cert/cacert.pem.
        String certPath = GameEnv.checkCopyCertPath(this, runtimeOptions.getString("rt_storage_path_core"));
        Log.i(TAG, "start " + intent.getStringExtra(EXTRA_GAME_NAME) + " (" + appId + "), cert " + certPath);

        ResourceLookup lookup = new ResourceLookup();
        lookup.packageName = getPackageName();
        lookup.resources = getResources();
        // A static field, so the lookup is shared process-wide and replaces whatever an earlier
        // game page installed.
        ResourceLookup.instance = lookup;

        // The engine unpacks a game into <app>/<appId>; until then the APK's assets stand in.
        File gameRoot = new File(runtimeOptions.getString("rt_storage_path_app"), appId);
        // The game directory is passed only if it already exists; otherwise null is passed and the
        // handle uses the APK's assets, as the comment above says.
        new GameHandle(runtimeOptions, appOptions, runOptions, gameRoot.isDirectory() ? gameRoot.getAbsolutePath() : null);

        mGamePageConnect = new GamePageConnect();
        // Runs after mGamePageConnect is created; calling it earlier would hit a null field.
        initMultiEvent();
    }

    public void initMultiEvent() {
        mGamePageConnect.connect(this, 1);
    }
}
