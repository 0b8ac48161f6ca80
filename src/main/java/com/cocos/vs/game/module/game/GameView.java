/*
 * Contract the game hall presenter drives: showContent and showError switch the overall screen
 * state, the other methods receive the home sections, and showNotice takes the notice from the
 * online-count refresh.
 */
package com.cocos.vs.game.module.game;

import com.cocos.vs.base.ui.BaseView;
import com.cocos.vs.core.bean.GameModuleBean;
import com.cocos.vs.core.bean.NoticeBean;
import com.cocos.vs.game.bean.Banner;

import java.util.List;

/**
 * 游戏大厅
 */
public interface GameView extends BaseView {
    void showContent();

    void showError();

    void showBanners(List<Banner> bannerList);

    void showNotices(List<NoticeBean> noticeList);

    void showBattleUrls(List<String> battleUrlList);


    void showNotice(String notice);

    void showConfigModules(List<GameModuleBean> configGameModuleList, boolean refresh);

    void showSearchTips(String searchTips);

    void setNewGameMaxId(int newGameMaxId);

    void showPlayedGames(GameModuleBean gameModuleBean);

}
