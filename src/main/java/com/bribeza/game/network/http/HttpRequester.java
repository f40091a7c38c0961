/*
 * Wraps one OkHttpClient built from a NetworkConfig and turns a URL, headers and an optional body
 * into Calls that have not started yet. Nothing is sent until the caller runs execute or enqueue
 * on the returned Call. Both POST methods label the body as UTF-8 JSON whatever its bytes actually
 * hold.
 */
package com.bribeza.game.network.http;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.logging.HttpLoggingInterceptor;

public class HttpRequester {
    private OkHttpClient client;

    public static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");

    public HttpRequester(NetworkConfig networkConfig) {
        final OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // With a null config the client keeps all OkHttp defaults: no logging interceptor, default
        // timeouts and system DNS.
        if (networkConfig != null) {
            //日志拦截器
            HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
                @Override
                public void log(String message) {
                }
            });
            httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            builder.addInterceptor(httpLoggingInterceptor)
                    .connectTimeout(networkConfig.connectTimeoutMillis, TimeUnit.MILLISECONDS)
                    .readTimeout(networkConfig.readTimeoutMillis, TimeUnit.MILLISECONDS)
                    .writeTimeout(networkConfig.writeTimeoutMillis, TimeUnit.MILLISECONDS);
            // The resolver is replaced only when one is given; otherwise OkHttp's system DNS stays
            // in use.
            if (networkConfig.dns != null) {
                builder.dns(networkConfig.dns);
            }
        }

        client = builder.build();
    }

    public Call postBytes(String url, Map<String, String> headers, byte[] bytes) {
        // A null body becomes an empty byte array, so the request is still a POST, with a
        // zero-length body.
        final Request.Builder builder = new Request.Builder().url(url).post(RequestBody.create(JSON_MEDIA_TYPE, bytes == null ? new byte[0] : bytes));
        // addHeader appends rather than replaces, so a name already on the builder would be sent
        // twice; map keys are unique, so within headers each name appears once.
        if (null != headers && headers.size() > 0) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                builder.addHeader(entry.getKey(), entry.getValue());
            }
        }
        return client.newCall(builder.build());
    }

    public Call postString(String url, Map<String, String> headers, String string) {
        // A null string becomes "", giving the same empty JSON-typed POST as postBytes with null.
        final Request.Builder builder = new Request.Builder().url(url).post(RequestBody.create(JSON_MEDIA_TYPE, string == null ? "" : string));
        if (null != headers && headers.size() > 0) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                builder.addHeader(entry.getKey(), entry.getValue());
            }
        }
        return client.newCall(builder.build());
    }

    public Call get(String url, Map<String, String> headers) {
        // The GET request carries no body; only the URL and headers are set.
        final Request.Builder builder = new Request.Builder().url(url).get();
        if (null != headers && headers.size() > 0) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                builder.addHeader(entry.getKey(), entry.getValue());
            }
        }
        return client.newCall(builder.build());
    }
}
