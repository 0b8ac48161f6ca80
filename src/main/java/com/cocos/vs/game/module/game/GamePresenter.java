/*
 * Drives the game hall screen by sending requests and pushing the results into the GameView. Each
 * method builds a RequestBean that names a service and carries a request body. It runs the call on
 * an io thread and handles the result on the Android main thread through a NetObserver, whose
 * onNext casts to the bean class given to DataTransformer. loadGameList saves the game catalogue
 * and rebuilds GameInfoCache, then calls loadHomeInfo, so home modules are shown only once the
 * catalogue their cells look games up in is ready. refreshOnlineNum feeds OnlineNumManager, which
 * list cells listen to. updateUserInfo writes the profile locally before sending it to the server.
 */
package com.cocos.vs.game.module.game;

import android.content.Context;

import com.cocos.vs.base.ui.BasePresenter;
import com.cocos.vs.core.bean.GameListBean;
import com.cocos.vs.core.bean.LoginBean;
import com.cocos.vs.core.bean.NullBean;
import com.cocos.vs.core.bean.RefreshHomeNumBean;
import com.cocos.vs.core.bean.ReturnCommonBean;
import com.cocos.vs.core.bean.cache.GameInfoCache;
import com.cocos.vs.core.bean.cache.UserInfoCache;
import com.cocos.vs.core.bean.requestbean.RequestBean;
import com.cocos.vs.core.bean.requestbean.RequestModifyInfo;
import com.cocos.vs.core.bean.requestbean.RequestRefreshHomeNum;
import com.cocos.vs.core.data.online.OnlineNumManager;
import com.cocos.vs.core.net.CoreNetWork;
import com.cocos.vs.core.net.DataTransformer;
import com.cocos.vs.core.net.observer.NetObserver;
import com.cocos.vs.core.socket.SocketManager;
import com.cocos.vs.core.utils.CorePreferencesManager;
import com.cocos.vs.core.utils.NetUtils;
import com.cocos.vs.core.utils.ToastUtil;
import com.cocos.vs.game.R;
import com.cocos.vs.game.bean.HomeInfoBean;
import com.cocos.vs.game.bean.requestbean.RequestGameInfos;
import com.cocos.vs.game.bean.requestbean.RequestHome;
import com.cocos.vs.game.cache.HomeInfoCache;
import com.cocos.vs.game.net.GameNetWork;
import com.cocos.vs.interfacefactory.FactoryManage;

import java.util.HashMap;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 游戏大厅
 */
public class GamePresenter extends BasePresenter<GameView> {

    /**
     * Passes the context and view to BasePresenter; the callbacks below use them as the inherited
     * context and iView fields.
     */
    public GamePresenter(Context context, GameView iView) {
        super(context, iView);
    }

    /**
     * Loads the whole game catalogue. On success it chains into loadHomeInfo; on a connection
     * failure it falls back to the cached catalogue when that catalogue is non-empty.
     */
    public void loadGameList() {
        RequestGameInfos requestGameInfos = new RequestGameInfos();
        RequestBean requestBean = new RequestBean();
        requestBean.setService(GameNetWork.GET_GAMEINFOS);
        requestBean.setDataContent(requestGameInfos);
        // DataTransformer is given GameListBean.class, which is why onNext can cast its argument
        // to GameListBean; observing on the main thread keeps every iView call on the UI thread.
        CoreNetWork.getCoreApi().getGameInfos(requestBean)
                .compose(new DataTransformer(GameListBean.class))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetObserver() {
                    @Override
                    public void onNext(Object t) {
                        GameListBean gameListBean = (GameListBean) t;
                        handleGameList(gameListBean);
                    }

                    public void handleGameList(GameListBean gameListBean) {
                        // The list is stored before initCache runs, and loadHomeInfo runs only
                        // after both, so the home request always follows a refreshed cache.
                        CorePreferencesManager.setGameList(gameListBean);
                        GameInfoCache.getInstance().initCache();
                        loadHomeInfo();
                    }

                    // A business error changes no view state and does not go on to load home info.
                    @Override
                    protected void onBusinessError(int code, String msg) {
                    }

                    @Override
                    protected void onConnectError() {
                        // A cached list of, say, 5 games still lets the home page load; a null
                        // list or a list of 0 games shows the error view instead.
                        if (GameInfoCache.getInstance().getGameList().getGameList() != null) {
                            if (GameInfoCache.getInstance().getGameList().getGameList().size() > 0) {
                                loadHomeInfo();
                            } else {
                                iView.showError();
                            }

                        } else {
                            iView.showError();
                        }

                        // One of two toast strings is picked by whether NetUtils reports a usable
                        // network. This runs after both the fallback branch and the error branch.
                        if (NetUtils.isNetWorkAvaliable()) {
                            ToastUtil.showCenterToast(context.getResources().getString(R.string.vs_network_error4));
                        } else {
                            ToastUtil.showCenterToast(context.getResources().getString(R.string.vs_network_error));
                        }
                    }
                });
    }

    /**
     * Requests the home page sections and fills every view section from one response. A logged-in
     * user sends a RequestHome with token and user id; otherwise the body is a NullBean.
     */
    public void loadHomeInfo() {
        RequestBean requestBean = new RequestBean();
        requestBean.setService(GameNetWork.GET_HOME);
        if (UserInfoCache.getInstance().isHaveUserInfo()) {
            RequestHome requestHome = new RequestHome();
            requestHome.setAuthToken(UserInfoCache.getInstance().getUserInfo().getAuthToken());
            requestHome.setUserId(UserInfoCache.getInstance().getUserInfo().getUserId());
            requestBean.setDataContent(requestHome);
        } else {
            requestBean.setDataContent(new NullBean());
        }

        // This request goes through GameNetWork's game API, while the catalogue request above goes
        // through CoreNetWork's core API.
        GameNetWork.getGameApi().getHomeInfo(requestBean)
                .compose(new DataTransformer(HomeInfoBean.class))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetObserver() {
                    @Override
                    public void onNext(Object t) {
                        HomeInfoBean homeInfoBean = (HomeInfoBean) t;
                        handleHomeInfo(homeInfoBean);
                    }

                    public void handleHomeInfo(HomeInfoBean homeInfoBean) {
                        // A null bean or a released view returns early, before the cache is
                        // written, the socket is connected or the event is tracked.
                        if (homeInfoBean == null || iView == null) {
                            return;
                        }
                        // The home info is cached before any view call, so code reading
                        // HomeInfoCache during these callbacks sees the new data.
                        HomeInfoCache.setHomeInfo(homeInfoBean);
                        iView.showContent();
                        iView.showBanners(homeInfoBean.getBannerList());
                        iView.showPlayedGames(homeInfoBean.getPlayedGamesModule());
                        iView.showNotices(homeInfoBean.getNoticeList());
                        // The presenter always passes true for the refresh flag.
                        iView.showConfigModules(homeInfoBean.getConfigGameModuleList(), true);
                        iView.showBattleUrls(homeInfoBean.getBattleUrlList());
                        iView.showSearchTips(homeInfoBean.getSearchTips());

                        iView.setNewGameMaxId(homeInfoBean.getNewGameMaxId());

                        // The socket is connected only after a home response has been handled
                        // successfully.
                        SocketManager.connect();

                        // The statistics factory may be absent, so the page-show event is tracked
                        // only when one is registered.
                        if (FactoryManage.getInstance().getNuoStatisticsFactory() != null) {
                            FactoryManage.getInstance().getNuoStatisticsFactory().trackEvent("main_page_show");
                        }
                    }

                    // Shows the server's message as a toast and then switches the view to its
                    // error state.
                    @Override
                    protected void onBusinessError(int code, String msg) {
                        ToastUtil.showCenterToast(msg);
                        if (iView != null) {
                            iView.showError();
                        }

                    }

                    // Unlike the failure in loadGameList, a connection failure here shows the
                    // error view with no toast.
                    @Override
                    protected void onConnectError() {
                        if (iView != null) {
                            iView.showError();
                        }

                    }
                });

    }

    public void refreshOnlineNum() {
        RequestRefreshHomeNum requestRefreshHomeNum = new RequestRefreshHomeNum();
        requestRefreshHomeNum.setType(11);
        RequestBean requestBean = new RequestBean();
        requestBean.setService(GameNetWork.REFRESH_ONLINE_NUM);
        requestBean.setDataContent(requestRefreshHomeNum);
        GameNetWork.getCoreApi().refreshOnlineNum(requestBean)
                .compose(new DataTransformer(RefreshHomeNumBean.class))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetObserver() {
                    @Override
                    public void onNext(Object t) {
                        RefreshHomeNumBean nummBean = (RefreshHomeNumBean) t;
                        handleRefreshNum(nummBean);
                    }

                    public void handleRefreshNum(RefreshHomeNumBean numberBean) {
                        // A null bean or a released view returns before OnlineNumManager is
                        // touched.
                        if (numberBean == null || iView == null) {
                            return;
                        }

                        // Entries are keyed by module game id. If two entries share id 3, the
                        // later one overwrites the earlier one, so only the second count is kept.
                        HashMap<Integer, RefreshHomeNumBean.GameList> map = new HashMap();
                        for (int i = 0; i < numberBean.getGameList().size(); i++) {
                            map.put(numberBean.getGameList().get(i).getModuleGameId(), numberBean.getGameList().get(i));
                        }
                        // OnlineNumListener, which CPListItem registers, receives this same map
                        // type and looks up counts by module game id.
                        OnlineNumManager.getInstance().setOnlineNum(map);
                        iView.showNotice(numberBean.getNotice());
                    }

                    @Override
                    protected void onBusinessError(int code, String msg) {
                        ToastUtil.showCenterToast(msg);
                    }

                    // A connection failure is ignored, so the counts already held and shown stay
                    // as they were.
                    @Override
                    protected void onConnectError() {

                    }
                });

    }

    /**
     * Saves the new nickname and photo locally and reloads UserInfoCache before the request is
     * sent. None of the callbacks below undo that local write.
     */
    public void updateUserInfo(String nickName, String photoUrl) {
        LoginBean loginBean = CorePreferencesManager.getUserInfoBean();
        loginBean.setPhotoUrl(photoUrl);
        loginBean.setNickName(nickName);
        CorePreferencesManager.setUserLoginInfo(loginBean);  //重新设置信息
        UserInfoCache.getInstance().initCache();  //根据本地信息重新初始化app内存中的用户信息

        RequestModifyInfo requestModifyInfo = new RequestModifyInfo();
        // The token and user id come from the stored login bean that was just updated.
        requestModifyInfo.setAuthToken(loginBean.getAuthToken());
        requestModifyInfo.setNickName(nickName);
        requestModifyInfo.setPhotoUrl(photoUrl);
        requestModifyInfo.setUserId(loginBean.getUserId());

        RequestBean requestBean = new RequestBean();
        requestBean.setService(CoreNetWork.MODIFY_USERINFO);
        requestBean.setDataContent(requestModifyInfo);
        CoreNetWork.getCoreApi().modifyUserInfo(requestBean)
                .compose(new DataTransformer(ReturnCommonBean.class))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetObserver() {
                    @Override
                    public void onNext(Object t) {
                        ReturnCommonBean returnCommonBean = (ReturnCommonBean) t;
                        handleUserInfo(returnCommonBean);
                    }

                    public void handleUserInfo(ReturnCommonBean returnCommonBean) {

                    }

                    @Override
                    protected void onBusinessError(int code, String msg) {
                    }

                    @Override
                    protected void onConnectError() {
                    }

                });
    }
}
