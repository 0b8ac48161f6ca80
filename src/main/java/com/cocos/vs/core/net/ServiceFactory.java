/*
 * On the first create() call it builds one Retrofit, using BaseApplication's Gson for conversion
 * and returning RxJava2 Observables. Every API interface is then made on that Retrofit. The base
 * url comes from serverUrl(BASE_URL) at that moment only, so a later change to the server setting
 * redirects SocketManager's next connection but not the HTTP calls. create() is synchronized so
 * two threads cannot each build a Retrofit.
 */
package com.cocos.vs.core.net;

import com.cocos.vs.core.base.BaseApplication;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Makes the game-centre API interfaces on one shared Retrofit.
 */
public class ServiceFactory {

    public static final String BASE_URL = "http://www.gamehost.example/";

    /** The setting that points the named hosts at another server, e.g. "http://127.0.0.1:8080". */
    public static final String SERVER_SETTING = "mgame.server";

    private static Retrofit retrofit;

    public static synchronized <T> T create(Class<T> service) {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .client(new OkHttpClient())
                    .baseUrl(serverUrl(BASE_URL))
                    .addConverterFactory(GsonConverterFactory.create(BaseApplication.getGson()))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        return retrofit.create(service);
    }

    /**
     * url with its scheme, host and port replaced by the server setting when it is set; the path
     * stays. Unset, url is returned as it is.
     */
    public static String serverUrl(String url) {
        // This is a JVM system property, so it must be set with System.setProperty in this
        // process.
        String server = System.getProperty(SERVER_SETTING);
        if (server == null || server.isEmpty()) {
            return url;
        }
        HttpUrl to = HttpUrl.get(server);
        return HttpUrl.get(url).newBuilder().scheme(to.scheme()).host(to.host()).port(to.port()).build().toString();
    }
}
