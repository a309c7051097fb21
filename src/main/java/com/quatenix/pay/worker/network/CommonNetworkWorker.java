/*
 * Thin asynchronous HTTP layer over OkHttp that the network workers share. post, get and delete
 * build a request from a URL, optional headers and an optional JSON body, queue it, and return at
 * once. SimpleCallBack turns each outcome into a call on a ResponseHandler. A 2xx reply calls
 * success with the non-blank response headers and the body text. An I/O failure calls failed with
 * internalError, and any other status calls failed with httpError_ plus that status.
 */
package com.quatenix.pay.worker.network;

import com.quatenix.pay.logger.QuatenixLogger;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class CommonNetworkWorker {

    /**
     * Content type of every request body sent from this class.
     */
    public final static MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * Each call builds a new client with 30 second connect, write and read timeouts.
     */
    public static OkHttpClient getClient(){
        return new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
    }

    /**
     * Overload for requests that need no extra headers.
     */
    protected static void post(String url, String bodyString, final ResponseHandler handler) {
        post(url, null, bodyString, handler);
    }

    protected static void post(String url, Map<String, String> headers, String bodyString, final ResponseHandler handler) {
        QuatenixLogger.trace("request [POST] "+url);

        RequestBody body = RequestBody.create(JSON, bodyString);
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);

        // A null or empty header map adds no headers.
        if(headers != null && !headers.isEmpty()) {
            for(Map.Entry<String, String> headerItem : headers.entrySet()) {
                String key = headerItem.getKey();
                String value = headerItem.getValue();
                // header values carry credentials, so only the name is traced
                QuatenixLogger.trace("\trequest header ["+key+"]");
                requestBuilder.addHeader(key, value);
            }
        }

        // the body may carry card data, so only its size is traced
        QuatenixLogger.trace("\trequest body length ["+(bodyString != null ? bodyString.length() : 0)+"]");

        requestBuilder.post(body);

        Request request = requestBuilder.build();
        OkHttpClient client = getClient();
        // enqueue returns at once; the handler is called later on OkHttp's callback thread.
        client.newCall(request).enqueue(new SimpleCallBack(handler));
    }

    /**
     * Overload for requests that need no extra headers.
     */
    protected static void get(String url, final ResponseHandler handler) {
        get(url, null, handler);
    }

    protected static void get(String url, Map<String, String> headers, final ResponseHandler handler) {
        QuatenixLogger.trace("request [GET] "+url);
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);

        if(headers != null && !headers.isEmpty()) {
            for(Map.Entry<String, String> headerItem : headers.entrySet()) {
                String key = headerItem.getKey();
                String value = headerItem.getValue();
                // header values carry credentials, so only the name is traced
                QuatenixLogger.trace("\trequest header ["+key+"]");
                requestBuilder.addHeader(key, value);
            }
        }

        QuatenixLogger.trace("start build http get request");
        requestBuilder.get();
        Request request = requestBuilder.build();
        QuatenixLogger.trace("end build http get request");
        QuatenixLogger.trace("start create http call");
        Call call = getClient().newCall(request);
        QuatenixLogger.trace("created http call");
        QuatenixLogger.trace("start enqueue request");
        call.enqueue(new SimpleCallBack(handler));
        QuatenixLogger.trace("request enqueue successful");
    }

    protected static void delete(String url, Map<String, String> headers, final ResponseHandler handler) {
        delete(url, null, headers, null, handler);
    }

    protected static void delete(String url, Map<String, String> urlParams, Map<String, String> headers, final ResponseHandler handler) {
        delete(url, urlParams, headers, null, handler);
    }

    /**
     * Each {name} in url is replaced by its value from urlParams. Example: a url ending in
     * users/cards/{token} with token abc ends in users/cards/abc. Each name is placed inside a
     * regular expression, so names must not contain regex metacharacters.
     */
    protected static void delete(String url, Map<String, String> urlParams, Map<String, String> headers, String bodyString, final ResponseHandler handler) {
        String finalURL = url;
        if(urlParams != null) {
            for(Map.Entry<String, String> urlParamEntry : urlParams.entrySet()) {
                String paramName = urlParamEntry.getKey();
                String paramValue = urlParamEntry.getValue();
                finalURL = finalURL.replaceAll("\\{"+paramName+"\\}", paramValue);
            }
        }
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(finalURL);

        // Unlike post and get, this method traces neither the URL nor the header names.
        if(headers != null && !headers.isEmpty()) {
            for(Map.Entry<String, String> headerItem : headers.entrySet()) {
                String key = headerItem.getKey();
                String value = headerItem.getValue();
                requestBuilder.addHeader(key, value);
            }
        }

        // A body, when given, is sent as JSON; without one the DELETE carries no body.
        if(bodyString != null) {
            RequestBody body = RequestBody.create(JSON, bodyString);
            requestBuilder.delete(body);
        } else {
            requestBuilder.delete();
        }

        Request request = requestBuilder.build();
        OkHttpClient client = getClient();
        client.newCall(request).enqueue(new SimpleCallBack(handler));
    }


    /**
     * Turns OkHttp's Callback into calls on a ResponseHandler, on OkHttp's callback thread.
     */
    private static class SimpleCallBack implements Callback {

        private ResponseHandler responseHandler;

        private SimpleCallBack(ResponseHandler responseHandler) {
            this.responseHandler = responseHandler;
        }

        @Override
        public void onFailure(Call call, IOException e) {
            QuatenixLogger.trace("error: "+e.getMessage());
            e.printStackTrace();
            // I/O errors such as timeouts or unreachable hosts are reported with the code
            // internalError and the exception's message as text.
            this.responseHandler.failed("internalError", e.getMessage());
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            QuatenixLogger.trace("start process http response");
            // isSuccessful covers statuses 200 to 299. Anything else, for example 401, becomes
            // httpError_401 with the reason phrase. The error body is read only to trace its
            // length.
            if (!response.isSuccessful()) {
                QuatenixLogger.trace("fail request [code]=>["+response.code()+"]");
                QuatenixLogger.trace("fail request [message]=>["+response.message()+"]");
                String errorBody = response.body().string();
                QuatenixLogger.trace("fail request [body length]=>["+errorBody.length()+"]");
                this.responseHandler.failed("httpError_"+response.code(), response.message());
            } else {
                Map<String, String> headers = new HashMap<String, String>();
                // Only headers with non-blank values are passed on, and for a repeated name
                // Headers.get keeps the last value.
                if(response.headers() != null && response.headers().names() != null && !response.headers().names().isEmpty()) {
                    for(String headerName : response.headers().names()) {
                        String value = response.headers().get(headerName);
                        if(value != null && !value.trim().equals("")) {
                            QuatenixLogger.trace("\tresponse header ["+headerName+"]=>["+value+"]");
                            headers.put(headerName, value);
                        }
                    }
                }
                // string() reads the whole body into memory and closes it, so the body cannot be
                // read a second time.
                String body = response.body().string();
                QuatenixLogger.trace("\tresponse body length ["+body.length()+"]");
                this.responseHandler.success(headers, body);
            }
        }

    }

    /**
     * Implemented by callers such as CardStorageWorker; one method is called for each outcome
     * SimpleCallBack reports.
     */
    protected interface ResponseHandler {

        void success(Map<String, String> headers, String body);
        void failed(String errorCode, String errorMessage);

    }

}
