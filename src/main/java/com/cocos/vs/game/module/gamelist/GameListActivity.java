/*
 * Full game list of one hall module. start packs the game ids and the module's id and position
 * into the intent. onCreate hands them to the CPItem in the layout, and a tapped game is looked up
 * in GameInfoCache and opened in GameActivity.
 */
package com.cocos.vs.game.module.gamelist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cocos.vs.core.bean.GameIdBean;
import com.cocos.vs.core.bean.GameListBean;
import com.cocos.vs.core.bean.cache.GameInfoCache;
import com.cocos.vs.game.R;
import com.cocos.vs.game.module.game.GameClickListener;
import com.cocos.vs.game.module.game.widget.CPItem;
import com.cocos.vs.runtime.GameActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 模块的全部游戏
 */
public class GameListActivity extends Activity implements GameClickListener {

    /**
     * 打开模块的全部游戏列表，点击统计的 type 为 10（同 CPView 显示更多时）
     */
    public static void start(Context context, List<GameIdBean> games, String moduleId, String modulePosition) {
        Intent intent = new Intent(context, GameListActivity.class);
        // Copying into an ArrayList gives a Serializable list for the extra, whatever List the
        // caller passed.
        intent.putExtra("games", new ArrayList<>(games));
        intent.putExtra("moduleId", moduleId);
        intent.putExtra("modulePosition", modulePosition);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vs_game_activity_list);
        Intent intent = getIntent();
        // Unchecked cast: it relies on start having put an ArrayList of GameIdBean under "games".
        List<GameIdBean> games = (List<GameIdBean>) intent.getSerializableExtra("games");
        CPItem gameList = (CPItem) findViewById(R.id.cp_game_list);
        gameList.setData(games, this, intent.getStringExtra("moduleId"), intent.getStringExtra("modulePosition"), "10");
    }

    @Override
    public void onGameClick(int gameId) {
        // A game id that has no cached info is ignored.
        GameListBean.GameInfo gameInfo = GameInfoCache.getInstance().getGameInfo(gameId);
        if (gameInfo != null) {
            GameActivity.start(this, gameInfo);
        }
    }
}
