/*
 * Supplies this module's network clients. A MineApi is created lazily through ServiceFactory, and
 * a separate Retrofit instance is built lazily for multipart image uploads. That instance has a
 * 30-second connect timeout, Gson conversion and RxJava2 call adaptation, with its base URL
 * resolved through ServiceFactory.serverUrl. The constants join JK_SERVICE_NAME with operation
 * names.
 */
package com.cocos.vs.mine.net;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import com.cocos.vs.core.net.CoreNetWork;
import com.cocos.vs.core.net.ServiceFactory;
import com.cocos.vs.mine.bean.UploadImageBean;

import java.util.concurrent.TimeUnit;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

public class MineService extends CoreNetWork {

    private static MineApi api;
    public static final String MATCH_RECORD_LIST = JK_SERVICE_NAME + "api.querymatchrecordlist";
    public static final String MODIFY_USER_INFO = JK_SERVICE_NAME + "api.modifyuserinfo";

    public static MineApi getApi() {
        // Created on the first call and reused after that.
        if (api == null) {
            api = ServiceFactory.create(MineApi.class);
        }
        return api;
    }

    private static Retrofit retrofit;

    private static Retrofit getRetrofit() {
        if (retrofit == null) {
            //okhttp3
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.connectTimeout(30, TimeUnit.SECONDS);

            retrofit = new Retrofit.Builder()
                    .client(builder.build())
                    .baseUrl(ServiceFactory.serverUrl("http://www.gamehost.example/api/thirdApi/"))
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        return retrofit;
    }

    private static UploadApi getUploadApi() {
        // Builds a new UploadApi proxy on each call, while the Retrofit instance behind it is
        // shared.
        return getRetrofit().create(UploadApi.class);
    }


    /**
     * Returns a Call that has not yet been sent; the caller must execute or enqueue it.
     */
    public static Call<UploadImageBean> uploadImage(RequestBody uploadType, MultipartBody.Part file) {
        return getUploadApi().uploadHeadPhoto(uploadType, file);
    }

}
