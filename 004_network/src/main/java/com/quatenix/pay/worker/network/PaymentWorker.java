package com.quatenix.pay.worker.network;

import android.webkit.WebSettings;
import android.webkit.WebView;

import com.quatenix.pay.handler.payment.QuatenixAuthorizeHandler;
import com.quatenix.pay.logger.QuatenixLogger;
import com.quatenix.pay.model.authentication.AuthenticationRequest;
import com.quatenix.pay.model.common.QuatenixMessage;
import com.quatenix.pay.model.payment.request.QuatenixAuthorizeRequest;
import com.quatenix.pay.model.payment.response.QuatenixAuthorizeResponse;
import com.quatenix.pay.model.security.QuatenixAuthenticator;
import com.quatenix.pay.util.QuatenixWebAppInterface;
import com.quatenix.pay.util.json.JSONDecoder;
import com.quatenix.pay.util.json.JSONEncoder;
import com.quatenix.pay.worker.statics.EnvironmentWorker;

import java.util.HashMap;
import java.util.Map;

public class PaymentWorker extends CommonNetworkWorker {

    /**
     * Returns the base URL for the current environment with the resource appended as given. LOCAL
     * shares the development host, and SANDBOX uses a different base path ("payment/engine/").
     * With "orders/authorize" in PRODUCTION this gives ".../payment-engine-rest/orders/authorize".
     */
    private static String buildResourceEndpoint(String resource) {
        String endpoint = "https://api.paygateway.example/payment-engine-rest/";
        switch (EnvironmentWorker.getEnvironment()) {
            case PRODUCTION:
                endpoint = "https://api.paygateway.example/payment-engine-rest/";
                break;
            case SANDBOX:
                endpoint = "https://sbx.api.paygateway.example/payment/engine/";
                break;
            case DEVELOPMENT:
                endpoint = "https://dev.api.paygateway.example/payment-engine-rest/";
                break;
            case LOCAL:
                endpoint = "https://dev.api.paygateway.example/payment-engine-rest/";
                break;
        }
        endpoint += resource;
        return endpoint;
    }

    /**
     * Builds the authentication page URL. The resource becomes the value of the "r" query
     * parameter after "?r=", so callers pass the JSON of an AuthenticationRequest.
     */
    private static String buildResourceSdkUrl(String resource) {
        String endpoint = "https://button.paygateway.example/web/latest/authenticate.html?r=";
        switch (EnvironmentWorker.getEnvironment()) {
            case PRODUCTION:
                endpoint = "https://button.paygateway.example/web/latest/authenticate.html?r=";
                break;
            case SANDBOX:
                endpoint = "https://sbx.button.paygateway.example/web/latest/authenticate.html?r=";
                break;
            case DEVELOPMENT:
                endpoint = "https://dev.button.paygateway.example/web/latest/authenticate.html?r=";
                break;
            case LOCAL:
                endpoint = "https://dev.button.paygateway.example/web/latest/authenticate.html?r=";
                break;
        }
        endpoint += resource;
        return endpoint;
    }

    /**
     * Posts the authorize request. The handler receives exactly one outcome: success or failed
     * directly, or, when authentication is required, through the page loaded in the WebView.
     */
    public static void authorize(final QuatenixAuthenticator authenticator, final QuatenixAuthorizeRequest request, final WebView webView, final QuatenixAuthorizeHandler handler){
        final String endpointResource = PaymentWorker.buildResourceEndpoint("orders/authorize");
        final String jsonRequest = JSONEncoder.encode(request);

        final String onBehalf = authenticator.getOnBehalf();
        final String identifier = authenticator.getIdentifier();
        final String signature = authenticator.getSignature();
        final String signedElement = authenticator.getSignedElement();

        Map<String,String> headers = new HashMap<String, String>();
        headers.put("identifier", identifier);
        headers.put("signature", signature);
        headers.put("signedElement", authenticator.getSignedElement());
        // onBehalf is sent only when it has non-whitespace content.
        if(onBehalf!=null && onBehalf.trim().length()>0){
            headers.put("onBehalf", onBehalf);
        }

        QuatenixLogger.trace("identifier: "+identifier);
        QuatenixLogger.trace("signedElement: "+signedElement);
        QuatenixLogger.trace("onBehalf: "+onBehalf);
        QuatenixLogger.trace("jsonRequest: "+jsonRequest);
        QuatenixLogger.trace("endpointResource: "+endpointResource);

        post(endpointResource, headers,jsonRequest, new ResponseHandler() {
            @Override
            public void success(Map<String, String> headers, String response) {

                QuatenixAuthorizeResponse responseData = JSONDecoder.decode(QuatenixAuthorizeResponse.class, response);

                if(responseData.getSuccess()) {

                    // A payment that requires authentication is completed through the web page, so
                    // handler.success is not called here.
                    if (responseData.getPayment().getAuthentication() != null) {
                        AuthenticationRequest authenticationRequest = new AuthenticationRequest();
                        authenticationRequest.setUrl(responseData.getPayment().getAuthentication().getUrl());
                        authenticationRequest.setUniqueIdentifier(responseData.getPayment().getUniqueIdentifier());
                        authenticationRequest.setParameters(responseData.getPayment().getAuthentication().getParameters());
                        final String url = buildResourceSdkUrl(JSONEncoder.encode(authenticationRequest));

                        // WebView methods must run on the thread that owns the view, and this
                        // callback may arrive on another thread.
                        webView.post(new Runnable() {
                            @Override
                            public void run() {
                                final WebSettings webSettings = webView.getSettings();
                                // JavaScript and the "Mobile" interface must be in place before
                                // loadUrl so the page can report its result to the handler.
                                webSettings.setJavaScriptEnabled(true);
                                QuatenixWebAppInterface quatenixWebAppInterface = new QuatenixWebAppInterface(webView,handler);
                                webView.addJavascriptInterface(quatenixWebAppInterface, "Mobile");
                                webView.loadUrl(url);
                                webView.setVisibility(WebView.VISIBLE);
                            }
                        });
                    }
                    else{
                        handler.success(responseData);
                    }

                }
                else{
                    handler.failed(responseData);
                }

            }

            @Override
            public void failed(String code, String reason) {
                QuatenixAuthorizeResponse responseData = new QuatenixAuthorizeResponse();
                responseData.setSuccess(Boolean.FALSE);
                responseData.setMessage(new QuatenixMessage());
                responseData.getMessage().setCode(code);
                // When the reason is null or blank, the code is used as the message text, so the
                // handler always gets non-empty text if the code has any.
                if(reason !=null && reason.trim().length()>0){
                    responseData.getMessage().setText(reason);
                }
                else{
                    responseData.getMessage().setText(code);
                }
                handler.failed(responseData);
            }
        });
    }

}
