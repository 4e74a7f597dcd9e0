package com.braralia.utils;

import android.util.Base64;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.Random;

/**
 * The fields that every request carries; Methods.getAPIRequest serialises them with Gson and adds
 * the method's own fields.
 */
public class API implements Serializable {

    @SerializedName("salt")
    private String salt;

    @SerializedName("request_time")
    private String requestTime;

    public API() {
        salt = String.valueOf(new Random().nextInt(900));
        requestTime = String.valueOf(System.currentTimeMillis());
    }

    public static String toBase64(String input) {
        return Base64.encodeToString(input.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
