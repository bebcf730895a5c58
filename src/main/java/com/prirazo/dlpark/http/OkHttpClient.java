/*
 * Sends a JSON POST asynchronously and hands the outcome to a listener on the main thread. The
 * caller passes an empty instance of the expected response class; only its runtime class is used
 * to tell Gson what to build, and that class must extend ResBase. A RetCode of 0 or 4 goes to
 * onSuccess with the parsed object. Network errors, parse errors and any other RetCode go to
 * onFailure with a message.
 */
package com.prirazo.dlpark.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.prirazo.dlpark.bean.ResBase;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 以 JSON 提交请求，把返回解析为 response 的类型，并在主线程回调
 */
public class OkHttpClient {

    public interface OnApiResponse {
        void onSuccess(Object response);

        void onFailure(String responseString);
    }

    // 设置后替换接口地址的协议、主机和端口，如 http://127.0.0.1:3094
    public static final String SERVER_PROPERTY = "dlpark.server";

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * One shared client, so all calls reuse its connection pool and threads.
     */
    private static final okhttp3.OkHttpClient client = new okhttp3.OkHttpClient();
    private static final Gson gson = new Gson();

    public static void post(final OnApiResponse listener, String url, final Object response,
                            JSONObject params, Context context) {
        String server = System.getProperty(SERVER_PROPERTY);
        if (server != null) {
            // Swaps only the scheme, host and port before the first slash after "://" for the
            // property value; the path is kept as it is.
            url = url.replaceFirst("^[a-z]+://[^/]+", server);
        }
        // Bound to the main looper, so listener callbacks can touch views directly.
        final Handler handler = new Handler(Looper.getMainLooper());
        Request request = new Request.Builder().url(url)
                .post(RequestBody.create(JSON, params.toString())).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(handler, listener, null, "网络连接失败，请稍后重试");
            }

            @Override
            public void onResponse(Call call, Response res) {
                try {
                    // For the bare ResBase class Data has no concrete type, so Gson yields a map
                    // with numbers as Double, which is what LoginActivity reads.
                    ResBase parsed = (ResBase) gson.fromJson(res.body().string(), response.getClass());
                    // Only 0 and 4 count as success; any other code passes on the server's
                    // Message, which may be null.
                    if (parsed.RetCode == 0 || parsed.RetCode == 4) {
                        deliver(handler, listener, parsed, null);
                    } else {
                        deliver(handler, listener, null, parsed.Message);
                    }
                } catch (Exception e) {
                    // Any exception lands here, including malformed JSON or an empty body that
                    // parses to null and then fails on RetCode.
                    deliver(handler, listener, null, "数据解析失败");
                } finally {
                    // Closes the response even when parsing throws.
                    res.close();
                }
            }
        });
    }

    private static void deliver(Handler handler, final OnApiResponse listener, final Object parsed,
                                final String message) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // A null object selects failure, so onSuccess never receives null.
                if (parsed != null) {
                    listener.onSuccess(parsed);
                } else {
                    listener.onFailure(message);
                }
            }
        });
    }
}
