package com.elnorex.phonelocation.net.net;

import com.elnorex.phonelocation.util.PublicUtil;
import com.elnorex.phonelocation.util.SharePreferenceUtils;
import com.elnorex.phonelocation.util.TimeUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * The app's HTTP client. A service is an interface whose each method posts its one DTO as JSON to
 * the server path of the method's name and returns the reply parsed as the method's return type.
 * A request that fails on the way answers code -1 with the reason. The server's address is the
 * setting "server_url", else the manifest meta-data SERVER_URL.
 */
public class HttpUtils {
    public static final String SERVER_URL = "server_url";
    private static final HttpUtils INSTANCE = new HttpUtils();
    private final Gson gson = new GsonBuilder().setDateFormat(TimeUtils.SERVER_PATTERN).create();

    public static HttpUtils getInstance() {
        return INSTANCE;
    }

    @SuppressWarnings("unchecked")
    public <T> T getService(Class<T> service) {
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service},
                (proxy, method, args) -> call(method.getName(), args[0], method.getGenericReturnType()));
    }

    private Object call(String path, Object dto, Type type) {
        String baseUrl = (String) SharePreferenceUtils.get(SERVER_URL, PublicUtil.metadata("SERVER_URL"));
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(baseUrl + path).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(20000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(gson.toJson(dto).getBytes(StandardCharsets.UTF_8));
            }
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return failure(type, "HTTP " + connection.getResponseCode());
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
                return gson.fromJson(body.toString("UTF-8"), type);
            }
        } catch (IOException | RuntimeException e) {
            return failure(type, e.toString());
        }
    }

    private Object failure(Type type, String message) {
        return gson.fromJson("{\"code\":-1,\"message\":" + gson.toJson(message) + "}", type);
    }
}
