/*
 * Retrofit turns each method into a POST to that path under the base url, with the Gson-serialized
 * RequestBean as the body and the reply read as a CommonBean envelope.
 */
package com.cocos.vs.core.net;

import com.cocos.vs.core.bean.CommonBean;
import com.cocos.vs.core.bean.requestbean.RequestBean;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The game-centre calls of the core. Each posts a RequestBean; CoreNetWork.getCoreApi() makes it.
 */
public interface CoreApi {

    /**
     * Each returned Observable is cold: the request is sent once per subscription.
     */
    @POST("api/upgrade")
    Observable<CommonBean> upgrade(@Body RequestBean requestBean);

    @POST("api/getGameInfos")
    Observable<CommonBean> getGameInfos(@Body RequestBean requestBean);

    @POST("api/refreshOnlineNum")
    Observable<CommonBean> refreshOnlineNum(@Body RequestBean requestBean);

    @POST("api/modifyUserInfo")
    Observable<CommonBean> modifyUserInfo(@Body RequestBean requestBean);
}
