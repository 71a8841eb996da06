// Stand-in for the RongCloud IM SDK: its HTTP calls to the stand-in server's relay (relay/im/*).
package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

final class Relay {
    static final Handler MAIN = new Handler(Looper.getMainLooper());
    static final ExecutorService IO = Executors.newSingleThreadExecutor(r -> daemon(new Thread(r, "rong-io")));
    private static final OkHttpClient HTTP = new OkHttpClient.Builder().readTimeout(40, TimeUnit.SECONDS).build();

    static Thread daemon(Thread t) {
        t.setDaemon(true);
        return t;
    }

    /** A POST of token and the name/value pairs (null values left out) to base + path. */
    static Call call(String base, String path, String token, String... params) {
        FormBody.Builder form = new FormBody.Builder().add("token", token);
        for (int i = 0; i < params.length; i += 2) {
            if (params[i + 1] != null) form.add(params[i], params[i + 1]);
        }
        return HTTP.newCall(new Request.Builder().url(base + path).post(form.build()).build());
    }

    /** Runs the call and returns the server's envelope {result, message, data}. */
    static JsonObject run(Call call) throws IOException {
        try (Response response = call.execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }
}
