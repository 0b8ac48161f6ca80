/*
 * As an ObservableTransformer, it maps each CommonBean reply to a bean of the class given at
 * construction. A non-success code is thrown as ApiException inside map, so it reaches the
 * observer's onError instead of onNext. The result is typed Object, so the subscriber must cast it
 * to its target class.
 */
package com.cocos.vs.core.net;

import com.cocos.vs.core.base.BaseApplication;
import com.cocos.vs.core.bean.CommonBean;
import com.cocos.vs.core.utils.Setting;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Function;

/**
 * Unwraps the reply envelope: a success code gives the payload as a target bean (an empty one for
 * an empty payload); any other code gives an ApiException with the code and message. The
 * envelope's server time is stored through Setting.
 */
public class DataTransformer implements ObservableTransformer<CommonBean, Object> {

    private final Class<?> target;

    public DataTransformer(Class<?> target) {
        this.target = target;
    }

    @Override
    public ObservableSource<Object> apply(Observable<CommonBean> upstream) {
        return upstream.map(new Function<CommonBean, Object>() {
            @Override
            public Object apply(CommonBean commonBean) {
                // The code is checked first, so an error reply never updates the server time.
                if (commonBean.getCode() != CommonBean.SUCCESS) {
                    throw new ApiException(commonBean.getCode(), commonBean.getMsg());
                }
                if (commonBean.getTime() != null) {
                    Setting.setServerTime(commonBean.getTime());
                }
                JsonElement data = commonBean.getData();
                // A missing or JSON-null payload becomes {}, so Gson returns an instance with
                // default fields instead of null.
                if (data == null || data.isJsonNull()) {
                    data = new JsonObject();
                }
                return BaseApplication.getGson().fromJson(data, target);
            }
        });
    }
}
