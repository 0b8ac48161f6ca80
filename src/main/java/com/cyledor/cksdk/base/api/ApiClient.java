/*
 * HTTP layer of the sign-in SDK, shared by LoginApi and PhoneApi. post sends the name/value pairs
 * as a form POST on the shared OkHttp client. It turns every outcome into a success string or a
 * code and message, and deliver posts that to the callback on the main looper. Failure codes are
 * -1 when the request fails, the server's own non-zero code, or -1002 when the body is not the
 * expected JSON.
 */
package com.cyledor.cksdk.base.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cyledor.cksdk.base.api.callback.RequestCallback;
import com.cyledor.cksdk.login.R;

import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Posts a form to the sign-in host and hands the answer to the callback on the main thread. The
 * answer is {"code":0,"msg":..,"data":{..}}: code 0 gives data as the result, any other code its
 * message.
 */
final class ApiClient {
    private static final String HOST = "https://api.vendor.example/";
    private static final OkHttpClient CLIENT = new OkHttpClient();
    /**
     * Bound to the main looper, so callbacks run on the UI thread whatever thread the OkHttp
     * answer arrives on.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ApiClient() {
    }

    /** params: name, value, name, value, ... */
    static void post(Context context, String path, final RequestCallback callback, String... params) {
        // The application context is kept instead of the caller's, so a finished activity is not
        // held while the request runs.
        final Context appContext = context.getApplicationContext();
        // The setting mgame.server, when set, replaces the scheme and host of the sign-in host.
        String server = System.getProperty("mgame.server");
        String url = (server != null ? server + "/" : HOST) + path;
        FormBody.Builder form = new FormBody.Builder();
        // Reads pairs; a trailing name without a value is dropped, e.g. four values give two
        // fields and five give two.
        for (int i = 0; i + 1 < params.length; i += 2) {
            form.add(params[i], params[i + 1]);
        }
        CLIENT.newCall(new Request.Builder().url(url).post(form.build()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network failures all become code -1 with a fixed local message.
                deliver(callback, false, -1, appContext.getString(R.string.ck_npc_login_network_error));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Reading the body is outside the try, so an IOException here leaves onResponse
                // instead of reaching a callback.
                String body = response.body().string();
                try {
                    JSONObject json = new JSONObject(body);
                    int code = json.getInt("code");
                    if (code == 0) {
                        JSONObject data = json.optJSONObject("data");
                        // On success the result is the data object as a JSON string, or "" when
                        // data is missing or not an object.
                        deliver(callback, true, 0, data == null ? "" : data.toString());
                    } else {
                        deliver(callback, false, code, json.optString("msg"));
                    }
                } catch (Exception e) {
                    // A body that isn't JSON or has no int "code" ends here with -1002.
                    deliver(callback, false, -1002, appContext.getString(R.string.ck_npc_login_data_failed));
                }
            }
        });
    }

    private static void deliver(final RequestCallback callback, final boolean success, final int code, final String msg) {
        // Posted, not called directly, so the callback always runs on the main thread, after post
        // has returned.
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    callback.onSuccess(msg);
                } else {
                    callback.onFailure(code, msg);
                }
            }
        });
    }
}
