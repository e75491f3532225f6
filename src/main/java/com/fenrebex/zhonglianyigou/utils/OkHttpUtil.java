package com.fenrebex.zhonglianyigou.utils;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * One shared OkHttpClient. Requests run asynchronously; the callback is always called on the main
 * thread, with the body of a 2xx reply or null on any failure.
 */
public class OkHttpUtil {

    private static OkHttpUtil instance;
    private final OkHttpClient client = new OkHttpClient();
    /**
     * Bound to the main looper, so every callback runs on the UI thread whichever thread calls or
     * answers.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private OkHttpUtil() {
    }

    /**
     * Created once, lazily; synchronized so two threads cannot each build their own client.
     */
    public static synchronized OkHttpUtil getInstance() {
        if (instance == null) {
            instance = new OkHttpUtil();
        }
        return instance;
    }

    /**
     * Posts the map as form fields (String.valueOf of each value); entries with a null key or
     * value are left out.
     */
    public void postFormData(String url, Map<String, Object> map, final HttpCallback callback) {
        FormBody.Builder builder = new FormBody.Builder();
        // A null map posts an empty form.
        if (map != null) {
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    builder.add(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
        Request request;
        try {
            // url() throws IllegalArgumentException for text that is not an http or https address.
            request = new Request.Builder().url(url).post(builder.build()).build();
        } catch (IllegalArgumentException e) {
            // A malformed address fails like any other request.
            deliver(callback, null);
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(callback, null);
            }

            @Override
            public void onResponse(Call call, Response response) {
                String data = null;
                try {
                    // A non-2xx reply gives null even when it has a body.
                    if (response.isSuccessful() && response.body() != null) {
                        data = response.body().string();
                    }
                } catch (IOException e) {
                    data = null;
                } finally {
                    // Closing in finally frees the connection whether or not the body was read.
                    response.close();
                }
                deliver(callback, data);
            }
        });
    }

    private void deliver(final HttpCallback callback, final String data) {
        // With no callback the result is dropped.
        if (callback == null) {
            return;
        }
        // Posted even when already on the main thread, so the callback never runs inside
        // postFormData itself.
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(data);
            }
        });
    }

    public abstract static class HttpCallback {
        /**
         * @param data the body of a 2xx reply, or null on failure
         */
        public abstract void onSuccess(String data);
    }
}
