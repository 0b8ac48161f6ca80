/*
 * Declares two Retrofit POST endpoints, each sending a RequestBean as the body and emitting a
 * CommonBean through an RxJava Observable.
 */
package com.cocos.vs.mine.net;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

import com.cocos.vs.core.bean.CommonBean;
import com.cocos.vs.core.bean.requestbean.RequestBean;

public interface MineApi {

    @POST("api/matchRecordList")
    Observable<CommonBean> getMatchRecordList(@Body RequestBean requestBean);

    @POST("api/modifyUserInfo")
    Observable<CommonBean> modifyUserInfo(@Body RequestBean requestBean);

}
