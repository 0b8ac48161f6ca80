/*
 * Game hall screen that loads the home content through GamePresenter and renders what the
 * presenter pushes back through GameView. Configured modules and the played-games row become
 * CPView widgets, and a tap on a game in them comes back through onGameClick. A tap looks the id
 * up in GameInfoCache and starts GameActivity. While the screen is in the foreground, a
 * self-reposting task on the main-thread handler asks the presenter to refresh the online count
 * every REFRESH_INTERVAL.
 */
package com.cocos.vs.game.module.game;

import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cocos.vs.core.base.ui.BaseMVPActivity;
import com.cocos.vs.base.ui.BasePresenter;
import com.cocos.vs.core.bean.GameListBean;
import com.cocos.vs.core.bean.GameModuleBean;
import com.cocos.vs.core.bean.NoticeBean;
import com.cocos.vs.core.bean.cache.GameInfoCache;
import com.cocos.vs.game.R;
import com.cocos.vs.game.bean.Banner;
import com.cocos.vs.game.module.game.widget.CPView;
import com.cocos.vs.runtime.GameActivity;

import java.util.List;

/**
 * 游戏大厅：首页模块、公告、在线人数定时刷新
 */
public class GameHallActivity extends BaseMVPActivity implements GameView, GameClickListener {

    /**
     * 在线人数刷新间隔（毫秒），只在页面显示时刷新
     */
    private static final long REFRESH_INTERVAL = 10 * 1000;

    View contentLayout;
    TextView errorView;
    TextView noticeView;
    LinearLayout playedLayout;
    LinearLayout modulesLayout;

    private List<Banner> banners;
    private List<NoticeBean> notices;
    private List<String> battleUrls;
    private String searchTips;
    private int newGameMaxId;

    /**
     * Created on the activity's thread, so the refresh task always runs on the main looper.
     */
    private final Handler handler = new Handler();
    private final Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            ((GamePresenter) presenter).refreshOnlineNum();
            // Reposts itself, so one post in onResume starts a loop that runs every 10 000 ms
            // until onPause removes it.
            handler.postDelayed(this, REFRESH_INTERVAL);
        }
    };

    @Override
    protected BasePresenter getPresenter() {
        return new GamePresenter(this, this);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.vs_game_activity_hall;
    }

    @Override
    public void bindView() {
        contentLayout = findViewById(R.id.sv_content);
        errorView = (TextView) findViewById(R.id.tv_error);
        noticeView = (TextView) findViewById(R.id.tv_notice);
        playedLayout = (LinearLayout) findViewById(R.id.ll_played);
        modulesLayout = (LinearLayout) findViewById(R.id.ll_modules);
    }

    @Override
    public void init() {
        ((GamePresenter) presenter).loadGameList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs the first refresh immediately rather than waiting one interval.
        handler.post(refreshTask);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Removing the pending task ends the loop; without this the presenter would keep
        // refreshing in the background and the handler would hold the activity.
        handler.removeCallbacks(refreshTask);
    }

    @Override
    public void showContent() {
        contentLayout.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
    }

    @Override
    public void showError() {
        contentLayout.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showBanners(List<Banner> bannerList) {
        banners = bannerList;
    }

    @Override
    public void showNotices(List<NoticeBean> noticeList) {
        notices = noticeList;
    }

    @Override
    public void showBattleUrls(List<String> battleUrlList) {
        battleUrls = battleUrlList;
    }

    @Override
    public void showNotice(String notice) {
        noticeView.setText(notice);
    }

    @Override
    public void showConfigModules(List<GameModuleBean> configGameModuleList, boolean refresh) {
        // With refresh the old modules are cleared first; otherwise the new modules are appended
        // below the ones already shown, for paging.
        if (refresh) {
            modulesLayout.removeAllViews();
        }
        // A null list after a refresh leaves the area empty.
        if (configGameModuleList == null) {
            return;
        }
        for (GameModuleBean module : configGameModuleList) {
            modulesLayout.addView(createModuleView(module));
        }
    }

    @Override
    public void showSearchTips(String searchTips) {
        this.searchTips = searchTips;
    }

    @Override
    public void setNewGameMaxId(int newGameMaxId) {
        this.newGameMaxId = newGameMaxId;
    }

    @Override
    public void showPlayedGames(GameModuleBean gameModuleBean) {
        // Always cleared first, so a null bean or a bean without a game list hides the row instead
        // of keeping stale games.
        playedLayout.removeAllViews();
        if (gameModuleBean != null && gameModuleBean.getGameList() != null) {
            playedLayout.addView(createModuleView(gameModuleBean));
        }
    }

    private CPView createModuleView(GameModuleBean module) {
        CPView cpView = new CPView(this);
        // Passes this activity as the click listener, so taps in every module land in onGameClick.
        cpView.bind(module, this, false);
        return cpView;
    }

    @Override
    public void onGameClick(int gameId) {
        // Ids missing from the cache are ignored and nothing opens.
        GameListBean.GameInfo gameInfo = GameInfoCache.getInstance().getGameInfo(gameId);
        if (gameInfo != null) {
            GameActivity.start(this, gameInfo);
        }
    }
}
