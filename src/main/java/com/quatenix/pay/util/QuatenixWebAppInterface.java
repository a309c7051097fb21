/*
 * Bridge exposed to JavaScript in a WebView. The page calls mobileListener with a JSON string,
 * which is decoded into an AuthenticationResponse and handed to the authorize handler.
 */
package com.quatenix.pay.util;

import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.quatenix.pay.handler.payment.QuatenixAuthorizeHandler;
import com.quatenix.pay.model.authentication.AuthenticationResponse;
import com.quatenix.pay.util.json.JSONDecoder;

public class QuatenixWebAppInterface {

    private WebView webView;
    private QuatenixAuthorizeHandler handler;

    public QuatenixWebAppInterface(WebView mAppView, QuatenixAuthorizeHandler handler) {
        this.webView = mAppView;
        this.handler = handler;
    }

    @JavascriptInterface
    public void mobileListener(String data) {

        // Decoding runs on the thread that delivered the JavaScript call. Only the view change and
        // the handler calls are posted to the WebView's UI thread.
        final AuthenticationResponse authenticationResponse = JSONDecoder.decode(AuthenticationResponse.class, data);

        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.setVisibility(View.GONE);
                // The success flag picks which callback runs; both receive the same decoded data,
                // after the WebView is hidden.
                if (authenticationResponse.getData().getSuccess()) {
                    handler.success(authenticationResponse.getData());
                } else {
                    handler.failed(authenticationResponse.getData());
                }
            }
        });
    }

}
