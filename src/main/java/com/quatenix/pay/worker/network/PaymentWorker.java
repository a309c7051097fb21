/*
 * Sends a payment authorization request to an endpoint chosen by the current environment, and
 * passes the outcome to the caller's handler, going through a 3-D Secure page in a WebView when
 * the payment asks for it. authorize encodes the request as JSON, puts the authenticator's values
 * into request headers and posts through the inherited post method with a ResponseHandler
 * callback. A decoded success with authentication data becomes an AuthenticationRequest, which is
 * encoded into the query of the authentication page URL and loaded in the WebView with a
 * JavaScript bridge that holds the handler. Other successes and failures go straight to the
 * handler. Both URL builders read the global value in EnvironmentWorker, so it must be set before
 * authorize runs.
 */
package com.quatenix.pay.worker.network;

import android.net.Uri;
import android.view.View;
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

/**
 * Payment Worker
 *
 */
public class PaymentWorker extends CommonNetworkWorker {
    /**
     * Helper method to build endpoint resource based on environment
     *
     * @param resource
     * @return String
     */
    private static String buildResourceEndpoint(String resource) {
        // The starting value equals the PRODUCTION base and is only kept for an Environment
        // constant that has no case below; each listed constant overwrites it.
        String endpoint = "https://api.payments.example/payment-engine-rest/";

        // LOCAL shares the development base, and the sandbox base uses a different path from the
        // others; each base ends with a slash, so resource is given without a leading one.
        switch(EnvironmentWorker.getEnvironment()) {
            case PRODUCTION:
                endpoint = "https://api.payments.example/payment-engine-rest/";
                break;
            case SANDBOX:
                endpoint = "https://sbx.api.payments.example/payment/engine/";
                break;
            case DEVELOPMENT:
                endpoint = "https://dev.api.payments.example/payment-engine-rest/";
                break;
            case LOCAL:
                endpoint = "https://dev.api.payments.example/payment-engine-rest/";
                break;
        }

        // The resource is appended unchanged, so "orders/authorize" becomes the chosen base
        // followed directly by orders/authorize.
        endpoint = endpoint + resource;
        return endpoint;
    }

    /**
     * Builds the authentication page URL. The resource becomes the value of the "r" query
     * parameter after "?r=", so callers pass the URL-encoded JSON of an AuthenticationRequest.
     */
    private static String buildResourceSdkUrl(String resource) {
        String endpoint = "https://button.paygateway.example/web/latest/authenticate.html?r=";
        // Uses the same environment mapping as buildResourceEndpoint: LOCAL gets the development
        // page, and the starting value matches PRODUCTION.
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
        // No encoding happens here; the string is appended right after "?r=" as given.
        endpoint += resource;
        return endpoint;
    }

    /**
     * authorize
     * 	This API is used to pay of users using Quatenix Payment Engine.
     *
     * @param authenticator
     * @param request
     * @param webView
     * @param handler
     *
     */
    public static void authorize(QuatenixAuthenticator authenticator, QuatenixAuthorizeRequest request, final WebView webView, final QuatenixAuthorizeHandler handler) {
        // The endpoint is resolved when authorize is called, so changing the environment later
        // does not affect a request already built.
        final String endpointResource = buildResourceEndpoint("orders/authorize");
        final String jsonRequest = JSONEncoder.encode(request);

        String onBehalf = authenticator.getOnBehalf();
        String identifier = authenticator.getIdentifier();
        String signature = authenticator.getSignature();
        String signedElement = authenticator.getSignedElement();

        // Identifier, signature and signed element are always put, even if null; onBehalf is added
        // only when it is present.
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("identifier", identifier);
        headers.put("signature", signature);
        headers.put("signedElement", authenticator.getSignedElement());
        // A blank value such as "  " is left out, while a non-blank value is sent untrimmed.
        if(onBehalf != null && onBehalf.trim().length() > 0) {
            headers.put("onBehalf", onBehalf);
        }

        QuatenixLogger.trace("identifier: " + identifier);
        QuatenixLogger.trace("signature: " + (signature != null ? "[hidden]" : null));
        QuatenixLogger.trace("signedElement: " + signedElement);
        QuatenixLogger.trace("onBehalf: " + onBehalf);

        // The request carries the card number and CVV, so only "[hidden]" or null is logged for it.
        QuatenixLogger.trace("jsonRequest: " + (jsonRequest != null ? "[hidden]" : null));
        QuatenixLogger.trace("endpointResource: " + endpointResource);

        // The callback below turns both transport outcomes and decoded responses into calls on the
        // caller's handler, so the handler always receives a QuatenixAuthorizeResponse.
        post(endpointResource, headers, jsonRequest, new ResponseHandler() {

            // Outcomes: success flag false goes to handler.failed with the decoded response; true
            // with authentication data opens the authentication page; true without it calls
            // handler.success.
            @Override
            public void success(Map<String, String> headers, String response) {
                // Map response according to expected model
                QuatenixAuthorizeResponse responseData = JSONDecoder.decode(QuatenixAuthorizeResponse.class, response);

                // We got a good authorization result
                if(responseData.getSuccess()) {
                    // Does this process need 3DS?
                    if(responseData.getPayment().getAuthentication() != null) {
                        // Build Authentication Request
                        AuthenticationRequest authenticationRequest = new AuthenticationRequest();
                        // The page receives the authentication URL and parameters from the
                        // payment's authentication block, plus the payment's unique identifier so
                        // the result can be tied back to it.
                        authenticationRequest.setUrl(responseData.getPayment().getAuthentication().getUrl());
                        authenticationRequest.setUniqueIdentifier(responseData.getPayment().getUniqueIdentifier());
                        authenticationRequest.setParameters(responseData.getPayment().getAuthentication().getParameters());

                        // Build URL
                        final String url = buildResourceSdkUrl(Uri.encode(JSONEncoder.encode(authenticationRequest)));
                        QuatenixLogger.trace("\tURL [" + url + "]");

                        // Launch WebView with authentication
                        webView.post(new Runnable() {
                            // webView.post queues this on the thread that owns the view, where
                            // WebView setup and loading must run, whatever thread success was
                            // called on.
                            @Override
                            public void run() {
                                // Setup webview
                                WebSettings webSettings = webView.getSettings();
                                // The authentication page needs JavaScript both for its own script
                                // and to call the bridge added next.
                                webSettings.setJavaScriptEnabled(true);

                                //  Add Javascript Interface
                                QuatenixWebAppInterface quatenixWebAppInterface = new QuatenixWebAppInterface(webView, handler);
                                // The bridge is visible to page script as "Mobile" and holds the
                                // handler, so for 3-D Secure payments the final result reaches the
                                // handler through it, not through this method; it is added before
                                // loadUrl because a new interface only applies to pages loaded
                                // afterwards.
                                webView.addJavascriptInterface(quatenixWebAppInterface, "Mobile");

                                // Load URL
                                webView.loadUrl(url);

                                // Make sure the WebView is visible
                                webView.setVisibility(View.VISIBLE);
                            }
                        });
                    // No 3DS, we're good to go
                    } else {
                        // Only traced; the handler gets the whole response and reads acceptance
                        // itself.
                        QuatenixLogger.trace("\tresponse getAccepted [" + responseData.getResult().getAccepted() + "]");

                        // Process is complete
                        handler.success(responseData);
                    }
                // Something went wrong with the payment authorization
                } else {
                    // Execute handler
                    handler.failed(responseData);
                }
            }

            // A transport failure is wrapped in a response with success false, so handlers deal
            // with one failure type.
            @Override
            public void failed(String code, String reason) {
                // Create a new QuatenixAuthorizeResponse to handle this failure
                QuatenixAuthorizeResponse responseData = new QuatenixAuthorizeResponse();
                responseData.setSuccess(false);
                responseData.setMessage(new QuatenixMessage());
                responseData.getMessage().setCode(code);
                // The text falls back to the code when reason is null or blank; for example code C
                // with reason "" gives text C.
                if(reason != null && reason.trim().length() > 0) {
                    responseData.getMessage().setText(reason);
                } else {
                    responseData.getMessage().setText(code);
                }

                // Execute handler
                handler.failed(responseData);
            }
        });
    }
}
