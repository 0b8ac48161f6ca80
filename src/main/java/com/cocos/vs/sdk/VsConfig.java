/*
 * Entry point of the game SDK, held as a singleton. init must run first: it keeps the Application
 * (which setDeleteCacheDir needs), fills BaseApplication, registers one AnalyticsAgent as both
 * statistics factories and loads the stored game list into GameInfoCache. getGameList fetches the
 * list on the io scheduler and, back on the main thread, always ends in startGame. startGame opens
 * the requested game or falls back to the hall.
 */
package com.cocos.vs.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;

import com.cocos.analytics.AnalyticsAgent;
import com.cocos.vs.core.base.BaseApplication;
import com.cocos.vs.core.bean.GameListBean;
import com.cocos.vs.core.bean.cache.GameInfoCache;
import com.cocos.vs.core.bean.requestbean.RequestBean;
import com.cocos.vs.core.net.CoreNetWork;
import com.cocos.vs.core.net.DataTransformer;
import com.cocos.vs.core.net.observer.NetObserver;
import com.cocos.vs.core.utils.CorePreferencesManager;
import com.cocos.vs.game.bean.requestbean.RequestGameInfos;
import com.cocos.vs.game.module.game.GameHallActivity;
import com.cocos.vs.game.net.GameNetWork;
import com.cocos.vs.interfacefactory.FactoryManage;
import com.cocos.vs.runtime.GameActivity;

import java.io.File;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The game-centre SDK's entry: init(app) once from the host application, then startMainActivity
 * (the hall) or getGameList (a deep link to one game).
 */
public class VsConfig {

    /**
     * Eager singleton, created when the class loads.
     */
    private static final VsConfig INSTANCE = new VsConfig();

    private Application application;

    public static VsConfig getInstance() {
        return INSTANCE;
    }

    /**
     * Fills BaseApplication, registers the statistics factories and loads the stored game list.
     */
    public VsConfig init(Application application) {
        // Null until this runs, so setDeleteCacheDir before init throws.
        this.application = application;
        BaseApplication.init(application);
        // A single agent serves both factory slots, so both kinds of event reach the same object.
        AnalyticsAgent agent = new AnalyticsAgent();
        FactoryManage.getInstance().setStatisticsFactory(agent);
        FactoryManage.getInstance().setNuoStatisticsFactory(agent);
        GameInfoCache.getInstance().initCache();
        return this;
    }

    /**
     * true clears the app's cache directory.
     */
    public void setDeleteCacheDir(boolean deleteCacheDir) {
        // false does nothing; it never restores anything.
        if (deleteCacheDir) {
            File[] files = application.getCacheDir().listFiles();
            if (files != null) {
                for (File file : files) {
                    delete(file);
                }
            }
        }
    }

    /**
     * Children are deleted before their parent because a directory must be empty to delete. Files
     * report null children, which ends the recursion.
     */
    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        // The boolean result is ignored, so an entry that cannot be deleted stays without any
        // error.
        file.delete();
    }

    public void startMainActivity(Activity activity) {
        activity.startActivity(new Intent(activity, GameHallActivity.class));
    }

    /**
     * Fetches and stores the game list, then starts game gameId; an id that matches no game, or
     * none, opens the hall. When the list cannot be fetched the stored one is used.
     */
    public void getGameList(final Activity activity, final String gameId, String identify) {
        // The request carries the GET_GAMEINFOS service name and an empty body object.
        RequestBean requestBean = new RequestBean();
        requestBean.setService(GameNetWork.GET_GAMEINFOS);
        requestBean.setDataContent(new RequestGameInfos());
        // The network call runs on the io scheduler and the callbacks run on the main thread, so
        // startGame can start activities.
        CoreNetWork.getCoreApi().getGameInfos(requestBean)
                .compose(new DataTransformer(GameListBean.class))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetObserver() {
                    @Override
                    public void onNext(Object t) {
                        // The fresh list is saved first and the cache is reloaded from it, so
                        // startGame can find games that only the new list contains.
                        CorePreferencesManager.setGameList((GameListBean) t);
                        GameInfoCache.getInstance().initCache();
                        startGame(activity, gameId);
                    }

                    @Override
                    protected void onBusinessError(int code, String msg) {
                        // On a business or connection error the cache still holds the list loaded
                        // by init or an earlier fetch.
                        startGame(activity, gameId);
                    }

                    @Override
                    protected void onConnectError() {
                        startGame(activity, gameId);
                    }
                });
    }

    private void startGame(Activity activity, String gameId) {
        GameListBean.GameInfo gameInfo = null;
        // Only a non-empty, all-digit id is looked up, e.g. "12" becomes 12, while "", null or
        // "g12" go straight to the hall.
        if (!TextUtils.isEmpty(gameId) && TextUtils.isDigitsOnly(gameId)) {
            gameInfo = GameInfoCache.getInstance().getGameInfo(Integer.parseInt(gameId));
        }
        if (gameInfo != null) {
            GameActivity.start(activity, gameInfo);
        } else {
            // Also reached when the id is numeric but no cached game has it.
            startMainActivity(activity);
        }
    }
}
