package com.calmeria.shuodi.networkutil;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.nio.charset.Charset;
import java.util.List;
import java.util.Map;

/**
 * Form requests to the server (base URL + actionID) and Gson parsing of its replies.
 */
public class HttpUtil {
    /**
     * One client for all requests.
     */
    private static final AsyncHttpClient client = new AsyncHttpClient();
    /**
     * Whole numbers in data stay Long (not Double), so ids and epoch times keep their digits when
     * data is re-read as a bean.
     */
    private static final Gson gson = new GsonBuilder()
            .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();

    /**
     * Server base URL, ending with '/': the system property shuodi.server, else the fixed address.
     */
    public static String getBaseUrl() {
        // Read on every call, so setting the property, as tests do, redirects later requests.
        String url = System.getProperty("shuodi.server", "http://203.0.113.10:8081/topTalk_api/");
        // Makes actionID a path segment: ".../api" + "x" becomes ".../api/x".
        return url.endsWith("/") ? url : url + "/";
    }

    public static void post(String actionID, Map<String, String> params, AsyncHttpResponseHandler handler) {
        // params are sent as form fields.
        client.post(getBaseUrl() + actionID, new RequestParams(params), handler);
    }

    public static void get(String actionID, Map<String, String> params, AsyncHttpResponseHandler handler) {
        client.get(getBaseUrl() + actionID, new RequestParams(params), handler);
    }

    public static HttpResult getHttpResult(byte[] responseBody) {
        // Decoded as UTF-8 whatever the reply headers say.
        return gson.fromJson(new String(responseBody, Charset.forName("UTF-8")), HttpResult.class);
    }

    /**
     * The reply's data as one bean.
     */
    public static <T> T getResultBean(HttpResult result, Class<T> clazz) {
        // data is written back to JSON and read again, since Gson first read it without a target
        // type. A null data gives null.
        return gson.fromJson(gson.toJson(result.getData()), clazz);
    }

    /**
     * The reply's data as a list of beans.
     */
    public static <T> List<T> getResultBeans(HttpResult result, Class<T> clazz) {
        // The parameterized type keeps the element class; without it the items would stay maps.
        return gson.fromJson(gson.toJson(result.getData()), TypeToken.getParameterized(List.class, clazz).getType());
    }
}
