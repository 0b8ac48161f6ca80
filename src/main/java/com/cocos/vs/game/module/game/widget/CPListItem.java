/*
 * A single game cell. bind takes a GameIdBean, reads the icon and name from GameInfoCache, tints
 * the background from the bean's colour and shows its online count. While the cell is attached to
 * a window, a listener on OnlineNumManager overwrites that count whenever a map containing this
 * game's module game id arrives.
 */
package com.cocos.vs.game.module.game.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cocos.vs.core.bean.GameIdBean;
import com.cocos.vs.core.bean.GameListBean;
import com.cocos.vs.core.bean.RefreshHomeNumBean;
import com.cocos.vs.core.bean.cache.GameInfoCache;
import com.cocos.vs.core.data.online.OnlineNumListener;
import com.cocos.vs.core.data.online.OnlineNumManager;
import com.cocos.vs.core.utils.DisplayUtils;
import com.cocos.vs.core.utils.image.ImageLoader;
import com.cocos.vs.game.R;

import java.util.HashMap;

/**
 * 游戏项
 */
public class CPListItem extends RelativeLayout {
    private Context context;


    private GameIdBean gameIdBean;
    ImageView icon;
    TextView name;
    TextView content;

    RelativeLayout gameItemLayout;
    RelativeLayout bgLayout;
    GradientDrawable background;

    /**
     * Horizontal padding in dp, converted to pixels on each bind.
     */
    private int itemPadding = 7;
    private OnlineNumListener onlineNumListener;

    public CPListItem(Context context) {
        super(context);
        init(context);
    }

    public CPListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CPListItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        View view = inflate(context, R.layout.vs_game_item_list_cp, this);

        icon = view.findViewById(R.id.iv_icon);
        name = view.findViewById(R.id.tv_name);
        content = view.findViewById(R.id.tv_content);
        gameItemLayout = view.findViewById(R.id.rl_cp_game_item);
        bgLayout = view.findViewById(R.id.rl_cp_bg);
        // mutate gives this cell its own drawable state, so setColor on one cell does not tint
        // other cells inflated from the same background resource.
        background = (GradientDrawable) bgLayout.getBackground().mutate();

        // Every item has its own listener, registered while the item is attached to a window. It
        // updates the count only for the game it is currently bound to.
        onlineNumListener = new OnlineNumListener() {
            @Override
            public void onOnlineNumChanged(HashMap<Integer, RefreshHomeNumBean.GameList> gameLists) {
                // When the map has no entry for the bound module game id, or nothing is bound yet,
                // the shown count is left as it was.
                if (gameIdBean != null && gameLists.get(gameIdBean.getModuleGameId()) != null) {
                    content.setText(String.valueOf(gameLists.get(gameIdBean.getModuleGameId()).getOnlineCount()));
                }
            }
        };
    }

    /**
     * Registering on attach and removing on detach keeps OnlineNumManager from holding cells that
     * are off screen.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        OnlineNumManager.getInstance().addListener(onlineNumListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        OnlineNumManager.getInstance().removeListener(onlineNumListener);
    }

    /**
     * Called on every adapter bind, so a recycled cell switches to the new bean before later
     * online updates are matched against it.
     */
    public void bind(GameIdBean gameIdBean, int position) {
        this.gameIdBean = gameIdBean;

        int padding = DisplayUtils.dp2px(context, itemPadding);
        switch (position % 2) {
            case 0:
                gameItemLayout.setPadding(padding, 0, padding, 0);
                break;
            case 1:
                gameItemLayout.setPadding(padding, 0, padding, 0);
                break;
        }

        GameListBean.GameInfo gameInfo = GameInfoCache.getInstance().getGameInfo(gameIdBean.getGameId());

        // Only colours of exactly seven characters are parsed: "#FF8800" is applied, while
        // "#80FF8800" (nine characters) or an empty string leaves the previous colour in place.
        if (!TextUtils.isEmpty(gameIdBean.getBgColor()) && gameIdBean.getBgColor().length() == 7) {
            background.setColor(Color.parseColor(gameIdBean.getBgColor()));
        }

        // If the game id is not in GameInfoCache, the icon, name and count are left as they were.
        if (gameInfo != null) {
            ImageLoader.loadFilletImg(context, icon, gameInfo.getIconStyle1());
            name.setText(gameInfo.getGameName());
            // Shows the bean's count until a later OnlineNumManager update overwrites it.
            content.setText(String.valueOf(gameIdBean.getOnlineCount()));
        }

    }
}
