package com.braralia.utils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class JSONParser {

    // The system property "radio.api.base" (for example http://127.0.0.1:8080) replaces the
    // scheme and host of the API URL, so the app can talk to a server on this machine.
    private static final String API_HOST = "https://fmradio.example";

    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    public static String okhttpPost(String url, RequestBody requestBody) throws IOException {
        String base = System.getProperty("radio.api.base");
        if (base != null && url.startsWith(API_HOST)) {
            url = base + url.substring(API_HOST.length());
        }
        Request request = new Request.Builder().url(url).post(requestBody).build();
        try (Response response = client.newCall(request).execute()) {
            return response.body().string();
        }
    }
}
