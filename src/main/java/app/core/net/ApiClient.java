package app.core.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import core.app.util.AppHolder;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.shrill.segment.beddings.R;

import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Talks to the app's server. Every answer is JSON {"code", "msg", "data"}: code 0 carries data,
 * -2 means no data, others are errors with a message; a failed connection answers code -1.
 * The server's address is the setting "server_url" (SharedPreferences "settings"), by default
 * R.string.server_url. Requests run one at a time on a background thread.
 */
public class ApiClient {

    public static final String SETTINGS = "settings";
    public static final String KEY_SERVER_URL = "server_url";

    private static final Gson GSON = new Gson();
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public static String getBaseUrl() {
        Context context = AppHolder.getInstance().getContext();
        String url = context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE)
                .getString(KEY_SERVER_URL, context.getString(R.string.server_url));
        return url.endsWith("/") ? url : url + "/";
    }

    /**
     * Blocking GET of path (relative to the server's address), with data read as dataType.
     */
    public static <T> Result<T> get(String path, Type dataType) {
        Result<T> result = new Result<>();
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(getBaseUrl() + path).openConnection();
            connection.setConnectTimeout(10_000);
            connection.setReadTimeout(10_000);
            try (Reader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                JsonObject body = JsonParser.parseReader(reader).getAsJsonObject();
                result.code = body.get("code").getAsInt();
                JsonElement msg = body.get("msg");
                result.msg = msg == null || msg.isJsonNull() ? null : msg.getAsString();
                if (result.code == 0) {
                    result.data = GSON.fromJson(body.get("data"), dataType);
                }
            }
        } catch (Exception e) {
            result.code = -1;
            result.msg = AppHolder.getInstance().getContext().getString(R.string.net_error);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return result;
    }

    /**
     * Sends the request on the background thread; the callback runs on the main thread.
     */
    public static <T> void enqueue(final String path, final Type dataType, final Callback<T> callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final Result<T> result = get(path, dataType);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(result);
                    }
                });
            }
        });
    }

    public static class Result<T> {
        public int code;
        public String msg;
        public T data;
    }

    public interface Callback<T> {
        void onResult(Result<T> result);
    }
}
