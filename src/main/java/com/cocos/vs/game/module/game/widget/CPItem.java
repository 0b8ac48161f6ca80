/*
 * One page of the often-played carousel: a three-column grid of CPListItem cells for one group of
 * games. CPView's adapter calls setData for each page, passing the group, the click listener and
 * module fields. A cell click opens the game and sends those fields as a statistics event.
 */
package com.cocos.vs.game.module.game.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.cocos.vs.core.bean.GameIdBean;
import com.cocos.vs.core.utils.JsonParser;
import com.cocos.vs.game.R;
import com.cocos.vs.game.module.game.GameClickListener;
import com.cocos.vs.interfacefactory.FactoryManage;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 常玩游戏列表的一页
 */
public class CPItem extends RelativeLayout {
    private Context context;
    RecyclerView recyclerView;

    private GameClickListener listener;

    /**
     * Module id, position and type are kept only to go into the click statistics; CPView passes
     * its pageSize as the type.
     */
    private String moduleId;
    private String modulePosition;
    private String moduleType;

    /**
     * 常玩游戏列表
     */
    private List<GameIdBean> gameIds;
    private int itemCount;

    public CPItem(Context context) {
        super(context);
        init(context);
    }

    public CPItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CPItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        View view = inflate(context, R.layout.vs_game_item_cp, this);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_cp);
        // With three columns, a group of 6 games fills two rows.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        recyclerView.setNestedScrollingEnabled(false);
        // The adapter reads gameIds directly, so setData must run before the first layout. setData
        // notifies the adapter, since a recycled page is bound to another group.
        CPItemAdapter adapter = new CPItemAdapter();
        recyclerView.setAdapter(adapter);
    }


    /**
     * Replaces the page's group and fields, then notifies the adapter; list must not be null,
     * because its size is read here.
     */
    public void setData(List<GameIdBean> list, GameClickListener listener, String moduleId, String modulePosition, String moduleType) {
        this.listener = listener;
        this.moduleId = moduleId;
        this.modulePosition = modulePosition;
        this.moduleType = moduleType;
        this.gameIds = list;
        itemCount = list.size();
        recyclerView.getAdapter().notifyDataSetChanged();
    }


    class CPItemAdapter extends RecyclerView.Adapter implements View.OnClickListener {

        @NonNull
        @Override
        public CPItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            CPListItem cpListItem = new CPListItem(context);
            CPItemViewHolder viewHolder = new CPItemViewHolder(cpListItem);
            cpListItem.setOnClickListener(this);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

            // Positions index into the group given to the latest setData call.
            final GameIdBean gameIdBean = gameIds.get(position);

            CPListItem cpListItem = (CPListItem) holder.itemView;
            // This listener replaces the one set in onCreateViewHolder. It is set again on every
            // bind, so it always captures the bean now at this position.
            cpListItem.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // With no listener set, a click neither opens the game nor sends the
                        // statistics event.
                        listener.onGameClick(Integer.valueOf(gameIdBean.getGameId()));

                        // The event carries the game id, the bean's sequence number as position,
                        // and the three module fields, turned into JSON under the keys written
                        // here.
                        HashMap gameMap = new HashMap<>();
                        gameMap.put("game_id", String.valueOf(gameIdBean.getGameId()));
                        gameMap.put("position", gameIdBean.getSeqNum());
                        gameMap.put("module_id", moduleId);
                        gameMap.put("module_postion", modulePosition);
                        gameMap.put("type", moduleType);
                        JSONObject object = JsonParser.mapToJson(gameMap);
                        FactoryManage.getInstance().getStatisticsFactory().onCustom("module_banner_click", object);
                    }
                }
            });

            cpListItem.bind(gameIdBean, position);
            // The tag stores the adapter position, which onClick reads back.
            cpListItem.setTag(position);

        }

        @Override
        public int getItemCount() {
            return gameIds.size();
        }

        @Override
        public void onClick(View v) {
            int position = (int) v.getTag();
            GameIdBean game = gameIds.get(position);
        }

        class CPItemViewHolder extends RecyclerView.ViewHolder {
            public CPItemViewHolder(View itemView) {
                super(itemView);
            }
        }
    }


}
