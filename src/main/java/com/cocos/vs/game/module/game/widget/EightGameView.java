/*
 * A container for eight featured games: it inflates its layout and prepares the RecyclerView in it
 * as a horizontal list. No adapter is set in this class.
 */
package com.cocos.vs.game.module.game.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.cocos.vs.game.R;

/**
 * 8款重点游戏
 */
public class EightGameView extends RelativeLayout {
    private Context context;
    private RecyclerView recyclerView;
    private View rootView;

    public EightGameView(Context context) {
        super(context);
        init(context);
    }

    public EightGameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public EightGameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        rootView = inflate(context, R.layout.vs_game_view_important, this);
        setupRecyclerView();
    }

    /**
     * Looks the RecyclerView up in rootView, so it must run after inflate in init. The list
     * scrolls horizontally and nested scrolling is turned off.
     */
    private void setupRecyclerView() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setNestedScrollingEnabled(false);
    }
}
