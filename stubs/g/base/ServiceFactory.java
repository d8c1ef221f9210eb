package g.base;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.http.Body;
import com.bytedance.retrofit2.http.FieldMap;
import com.bytedance.retrofit2.http.FormUrlEncoded;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.retrofit2.http.QueryMap;
import com.bytedance.ttgame.framework.module.network.AppExecutors;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.StringJoiner;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the host network layer: turns an interface annotated with POST, FormUrlEncoded,
 * Body, FieldMap and QueryMap into HTTP calls sent with the JDK. JSON bodies and results go
 * through Gson; a Call<String> answers the raw body.
 */
public final class ServiceFactory {
    private static final Gson GSON = new Gson();
    private static final ExecutorService NETWORK = Executors.newCachedThreadPool(task -> {
        Thread thread = new Thread(task, "network");
        thread.setDaemon(true);
        return thread;
    });

    private ServiceFactory() {
    }

    @SuppressWarnings("unchecked")
    public static <T> T create(String baseUrl, Class<T> service) {
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service},
                (proxy, method, args) -> new HttpCall<>(baseUrl, method, args));
    }

    private static String form(Map<?, ?> values) {
        StringJoiner joiner = new StringJoiner("&");
        for (Map.Entry<?, ?> entry : values.entrySet()) {
            joiner.add(URLEncoder.encode(String.valueOf(entry.getKey()), StandardCharsets.UTF_8) + "="
                    + URLEncoder.encode(String.valueOf(entry.getValue()), StandardCharsets.UTF_8));
        }
        return joiner.toString();
    }

    private static final class HttpCall<T> implements Call<T> {
        private final Type resultType;
        private String url;
        private String body = "";
        private String contentType = "application/json; charset=utf-8";

        HttpCall(String baseUrl, Method method, Object[] args) {
            resultType = ((ParameterizedType) method.getGenericReturnType()).getActualTypeArguments()[0];
            String path = method.getAnnotation(POST.class).value();
            url = path.isEmpty() ? baseUrl : baseUrl.replaceAll("/+$", "") + "/" + path.replaceAll("^/+", "");
            if (method.isAnnotationPresent(FormUrlEncoded.class)) {
                contentType = "application/x-www-form-urlencoded";
            }
            Annotation[][] annotations = method.getParameterAnnotations();
            for (int i = 0; i < annotations.length; i++) {
                for (Annotation annotation : annotations[i]) {
                    if (annotation instanceof Body) {
                        body = GSON.toJson(args[i]);
                    } else if (annotation instanceof FieldMap) {
                        body = form((Map<?, ?>) args[i]);
                    } else if (annotation instanceof QueryMap) {
                        url += (url.contains("?") ? "&" : "?") + form((Map<?, ?>) args[i]);
                    }
                }
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        public akj<T> execute() throws IOException {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                connection.setConnectTimeout(10_000);
                connection.setReadTimeout(10_000);
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", contentType);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
                int status = connection.getResponseCode();
                if (status < 200 || status >= 300) {
                    return new akj<>(status, null, url);
                }
                String text;
                try (InputStream in = connection.getInputStream()) {
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    in.transferTo(bytes);
                    text = bytes.toString(StandardCharsets.UTF_8);
                }
                T result = resultType == String.class ? (T) text : GSON.fromJson(text, resultType);
                return new akj<>(status, result, url);
            } finally {
                connection.disconnect();
            }
        }

        @Override
        public void enqueue(ajq<T> callback) {
            NETWORK.execute(() -> {
                try {
                    akj<T> response = execute();
                    AppExecutors.getInstance().mainThread().execute(() -> callback.a(this, response));
                } catch (Exception e) {
                    AppExecutors.getInstance().mainThread().execute(() -> callback.a(this, e));
                }
            });
        }
    }
}
