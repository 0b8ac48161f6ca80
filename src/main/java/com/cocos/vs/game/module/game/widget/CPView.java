/*
 * The often-played module: a horizontal pager of CPItem pages that snaps to one page at a time.
 * bind splits the module's game list into groups with GameIdBean.getCpBean and installs a new
 * adapter with one page per group. It also sets the title, the description and the visibility of
 * the more button, which opens GameListActivity with the full list.
 */
package com.cocos.vs.game.module.game.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SnapHelper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cocos.vs.core.bean.GameIdBean;
import com.cocos.vs.core.bean.GameModuleBean;
import com.cocos.vs.game.R;
import com.cocos.vs.game.module.game.GameClickListener;
import com.cocos.vs.game.module.gamelist.GameListActivity;

import java.util.List;

/**
 * 常玩游戏View
 */
public class CPView extends RelativeLayout {

    private Context context;
    RecyclerView recyclerView;
    private View rootView;

    private GameClickListener listener;
    private GameModuleBean module;

    /**
     * Starts at 1; showMore mode sets it to 10. It reaches CPItem only as the type string in click
     * statistics.
     */
    private int pageSize = 1;
    TextView moreButton;


    TextView title;
    TextView desc;
    private CPViewAdapter adapter;

    public CPView(Context context) {
        super(context);
        init(context);
    }

    public CPView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CPView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        rootView = inflate(context, R.layout.vs_game_view_cp, this);

        moreButton = findViewById(R.id.tv_more);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);

        title = findViewById(R.id.tv_often_game);
        desc = findViewById(R.id.tv_often_content);

        setupViews();
    }

    /**
     * 数据源，是否显示更多
     *
     * @param module
     * @param listener
     * @param showMore
     */
    public void bind(GameModuleBean module, GameClickListener listener, boolean showMore) {
        this.listener = listener;
        this.module = module;
        gameList = module.getGameList();
        if (showMore) {
            // In showMore mode getCpBean receives the full list size, so every game is grouped;
            // otherwise it receives the module's showCount.
            cpGroups = GameIdBean.getCpBean(module.getGameList(), module.getGameList().size());
            pageSize = 10;
        } else {
            cpGroups = GameIdBean.getCpBean(module.getGameList(), module.getShowCount());
        }
        adapter = new CPViewAdapter();
        recyclerView.setAdapter(adapter);

        title.setText(module.getTitle());  //片段标题
        desc.setText(module.getDesc());  //片段描述
        if (showMore) {
            // The full list is already shown in this mode, so the more button is hidden.
            moreButton.setVisibility(GONE);
        } else {
            // With 12 games and showCount 6 the button appears; with 6 and 6 it stays hidden.
            if (module.getGameList().size() > module.getShowCount()) {
                moreButton.setVisibility(VISIBLE);
            } else {
                moreButton.setVisibility(GONE);
            }
        }


    }

    /**
     * 常玩游戏数据，2维数组列表
     */
    private List<List<GameIdBean>> cpGroups;

    /**
     * 游戏数据列表
     */
    private List<GameIdBean> gameList;

    private void setupViews() {
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setNestedScrollingEnabled(false);
        // PagerSnapHelper makes each fling settle on a single page.
        SnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);

        moreButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // module is read when the click happens, so bind must already have run.
                GameListActivity.start(context, gameList, module.getModuleId(), String.valueOf(module.getSeqNum()));
            }
        });
    }

    /**
     * 常玩游戏分页适配器
     */
    class CPViewAdapter extends RecyclerView.Adapter implements View.OnClickListener {

        @Override
        public CPViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            CPItem gameItem = new CPItem(context);
            CPViewHolder viewHolder = new CPViewHolder(gameItem);
            gameItem.setOnClickListener(this);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Each adapter position is one group from cpGroups, and one group becomes one CPItem
            // page.
            List<GameIdBean> gameList = cpGroups.get(position);

            CPItem cpItem = (CPItem) holder.itemView;
            cpItem.setData(gameList, listener, module.getModuleId(), String.valueOf(module.getSeqNum()), String.valueOf(pageSize));

            cpItem.setTag(position);

        }

        @Override
        public int getItemCount() {
            return cpGroups.size();
        }

        @Override
        public void onClick(View v) {
        }

        class CPViewHolder extends RecyclerView.ViewHolder {
            public CPViewHolder(View itemView) {
                super(itemView);
            }
        }
    }
}
