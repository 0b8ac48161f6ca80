/*
 * Retrofit service for the game hall; the home request is posted as a JSON body and its reply
 * arrives as an RxJava Observable.
 */
package com.cocos.vs.game.net;

import com.cocos.vs.core.bean.CommonBean;
import com.cocos.vs.core.bean.requestbean.RequestBean;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 游戏大厅接口，ServiceFactory 在 GameNetWork.getGameApi 中创建实例
 */
public interface GameApi {

    /**
     * Relative path, resolved against the base URL that ServiceFactory configures.
     */
    @POST("api/getHomeInfo")
    Observable<CommonBean> getHomeInfo(@Body RequestBean requestBean);
}
