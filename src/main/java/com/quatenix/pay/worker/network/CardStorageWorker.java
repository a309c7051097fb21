/*
 * Static client for the card storage REST service. Each public method builds the URL for the
 * current environment, fills authentication headers from both authenticators, encodes the request
 * as JSON when it has a body, and sends it asynchronously through CommonNetworkWorker. A decoded
 * reply goes to the caller's handler as success or failed according to its own success flag. A
 * transport or HTTP error becomes a locally built failed response that carries the error code.
 * Handlers run on OkHttp's callback thread, not the UI thread.
 */
package com.quatenix.pay.worker.network;

import com.quatenix.pay.handler.cardstorage.CardStorageAssignPrimaryTokenHandler;
import com.quatenix.pay.handler.cardstorage.CardStorageCreateUserCardHandler;
import com.quatenix.pay.handler.cardstorage.CardStorageGetUserCardsHandler;
import com.quatenix.pay.handler.cardstorage.CardStorageRegisterDeviceTokenHandler;
import com.quatenix.pay.handler.cardstorage.CardStorageRemoveUserCardHandler;
import com.quatenix.pay.model.cardstorage.CardStorageUserAuthenticator;
import com.quatenix.pay.model.cardstorage.request.CardStorageAssignPrimaryTokenRequest;
import com.quatenix.pay.model.cardstorage.request.CardStorageCreateUserCardRequest;
import com.quatenix.pay.model.cardstorage.request.CardStorageRegisterDeviceTokenRequest;
import com.quatenix.pay.model.cardstorage.request.CardStorageRemoveUserCardRequest;
import com.quatenix.pay.model.cardstorage.response.CardStorageAssignPrimaryTokenResponse;
import com.quatenix.pay.model.cardstorage.response.CardStorageCreateUserCardResponse;
import com.quatenix.pay.model.cardstorage.response.CardStorageGetUserCardsResponse;
import com.quatenix.pay.model.cardstorage.response.CardStorageRegisterDeviceTokenResponse;
import com.quatenix.pay.model.cardstorage.response.CardStorageRemoveUserCardResponse;
import com.quatenix.pay.model.common.QuatenixMessage;
import com.quatenix.pay.model.security.QuatenixAuthenticator;
import com.quatenix.pay.util.json.JSONDecoder;
import com.quatenix.pay.util.json.JSONEncoder;
import com.quatenix.pay.worker.statics.EnvironmentWorker;

import java.util.HashMap;
import java.util.Map;

public class CardStorageWorker extends CommonNetworkWorker {

    /**
     * Paths are relative to the environment's base URL; the user cards path also serves
     * single-card deletion once a token segment is added.
     */
    public static final String PATH_USERCARDS                   = "users/cards";
    public static final String PATH_TOKEN_REGISTERDEVICE        = "tokens/register-device";
    public static final String PATH_TOKEN_ASSIGNPRIMARY         = "tokens/assign-primary";

    /**
     * Example: under SANDBOX, PATH_TOKEN_ASSIGNPRIMARY becomes the sandbox base followed by
     * tokens/assign-primary, joined with no separator because each base already ends in a slash.
     */
    private static String buildResourceEndpoint(String resource) {
        // Starts as the production base, so an environment that matches none of the cases still
        // gets production.
        String endpoint = "https://api.pay.vendor.example/cardstorage-engine-rest/";

        // A null environment would throw NullPointerException from this switch on an enum.
        switch (EnvironmentWorker.getEnvironment()){
            case PRODUCTION:
                endpoint = "https://api.pay.vendor.example/cardstorage-engine-rest/";
                break;
            case SANDBOX:
                endpoint = "https://sbx.api.pay.vendor.example/cardstorage-engine-rest/";
                break;
            case DEVELOPMENT:
                endpoint = "https://dev.api.pay.vendor.example/cardstorage-engine-rest/";
                break;
            // LOCAL shares the development host.
            case LOCAL:
                endpoint = "https://dev.api.pay.vendor.example/cardstorage-engine-rest/";
                break;
            default:
                break;
        }

        endpoint += resource;

        return endpoint;
    }

    /**
     * Identifier, signed element and signature come from the merchant authenticator, while device
     * and merchant user come from the user authenticator. The filled map is later copied header by
     * header into the request.
     */
    private static void buildAuthenticationHeaders(Map<String, String> headers, QuatenixAuthenticator authenticator, CardStorageUserAuthenticator userAuthenticator) {
        String identifier = authenticator.getIdentifier();
        String signedElement = authenticator.getSignedElement();
        String signature = authenticator.getSignature();
        String deviceId = userAuthenticator.getDevice();
        String merchantUser = userAuthenticator.getMerchantUser();
        String onBehalf = authenticator.getOnBehalf();
        headers.put("identifier", identifier);
        headers.put("signedElement", signedElement);
        headers.put("signature", signature);
        headers.put("deviceId", deviceId);
        headers.put("merchantUser", merchantUser);
        // onBehalf is optional: a null, empty or whitespace-only value is left out rather than
        // sent as an empty header.
        if (onBehalf != null && onBehalf.trim().length() > 0) {
            headers.put("onBehalf", onBehalf);
        }
    }


    /**
     * GET on users/cards, sending headers only and no body.
     */
    public static void getUserCards(QuatenixAuthenticator authenticator, CardStorageUserAuthenticator userAuthenticator, CardStorageGetUserCardsHandler handler) {
        String endpointResource = buildResourceEndpoint(PATH_USERCARDS);
        Map<String, String> headers = new HashMap<>();
        buildAuthenticationHeaders(headers, authenticator, userAuthenticator);
        CardStorageWorker.get(endpointResource, headers, new CommonNetworkWorker.ResponseHandler() {
            @Override
            public void success(Map<String, String> headers, String responseString) {
                CardStorageGetUserCardsResponse                         responseData = JSONDecoder.decode(CardStorageGetUserCardsResponse.class, responseString);
                // The body's own success flag decides which handler method runs, not the HTTP
                // status, so a 2xx reply with success false still reaches failed.
                if(responseData.getSuccess()) handler.success(responseData);
                else handler.failed(responseData);
            }
            @Override
            public void failed(String errorCode, String errorMessage) {
                // Built locally because there is no usable body: CommonNetworkWorker reports I/O
                // errors as internalError and non-2xx replies as httpError_ plus the status.
                CardStorageGetUserCardsResponse                         responseData = new CardStorageGetUserCardsResponse();
                responseData.setSuccess(Boolean.FALSE);
                responseData.setMessage(new QuatenixMessage());
                responseData.getMessage().setCode(errorCode);
                // The text falls back to the code when the message is null or blank. Example: a
                // 404 with an empty reason phrase gives code and text both equal to httpError_404.
                if(errorMessage != null && errorMessage.trim().length() > 0) responseData.getMessage().setText(errorMessage);
                else responseData.getMessage().setText(errorCode);
                handler.failed(responseData);
            }
        });
    }

    /**
     * POST on users/cards with the request as JSON; success and failure are mapped the same way as
     * in getUserCards.
     */
    public static void createUserCard(QuatenixAuthenticator authenticator, CardStorageUserAuthenticator userAuthenticator, final CardStorageCreateUserCardRequest requestData, final CardStorageCreateUserCardHandler handler) {
        String endpointResource = buildResourceEndpoint(PATH_USERCARDS);
        Map<String, String> headers = new HashMap<>();
        buildAuthenticationHeaders(headers, authenticator, userAuthenticator);
        // Encoded before the call is queued, so changes to requestData after this method returns
        // do not alter what is sent.
        String bodyString = JSONEncoder.encode(requestData);
        CardStorageWorker.post(endpointResource, headers, bodyString, new CommonNetworkWorker.ResponseHandler() {
            @Override
            public void success(Map<String, String> headers, String responseString) {
                CardStorageCreateUserCardResponse                         responseData = JSONDecoder.decode(CardStorageCreateUserCardResponse.class, responseString);
                // Same rule as in getUserCards: the decoded success flag, not the status code,
                // picks success or failed.
                if(responseData.getSuccess()) handler.success(responseData);
                else handler.failed(responseData);
            }
            @Override
            public void failed(String errorCode, String errorMessage) {
                CardStorageCreateUserCardResponse                         responseData = new CardStorageCreateUserCardResponse();
                responseData.setSuccess(Boolean.FALSE);
                responseData.setMessage(new QuatenixMessage());
                responseData.getMessage().setCode(errorCode);
                if(errorMessage != null && errorMessage.trim().length() > 0) responseData.getMessage().setText(errorMessage);
                else responseData.getMessage().setText(errorCode);
                handler.failed(responseData);
            }
        });
    }

    public static void removeUserCard(QuatenixAuthenticator authenticator, CardStorageUserAuthenticator userAuthenticator, final CardStorageRemoveUserCardRequest requestData, final CardStorageRemoveUserCardHandler handler) {
        // The {token} placeholder is filled by delete from urlParams. Example: token abc gives the
        // base followed by users/cards/abc.
        String endpointResource = buildResourceEndpoint(PATH_USERCARDS + "/{token}");
        Map<String, String> headers = new HashMap<>();
        buildAuthenticationHeaders(headers, authenticator, userAuthenticator);
        Map<String, String> urlParams = new HashMap<>();
        urlParams.put("token", requestData.getToken());
        // Sent without a body, because this overload passes a null body on.
        CardStorageWorker.delete(endpointResource, urlParams, headers, new CommonNetworkWorker.ResponseHandler() {
            @Override
            public void success(Map<String, String> headers, String responseString) {
                CardStorageRemoveUserCardResponse                         responseData = JSONDecoder.decode(CardStorageRemoveUserCardResponse.class, responseString);
                if(responseData.getSuccess()) handler.success(responseData);
                else handler.failed(responseData);
            }
            @Override
            public void failed(String errorCode, String errorMessage) {
                // Same locally built failure as the other methods: success false, the error code
                // kept, and the text falling back to the code.
                CardStorageRemoveUserCardResponse                         responseData = new CardStorageRemoveUserCardResponse();
                responseData.setSuccess(Boolean.FALSE);
                responseData.setMessage(new QuatenixMessage());
                responseData.getMessage().setCode(errorCode);
                if(errorMessage != null && errorMessage.trim().length() > 0) responseData.getMessage().setText(errorMessage);
                else responseData.getMessage().setText(errorCode);
                handler.failed(responseData);
            }
        });
    }

    /**
     * POST on tokens/register-device with the request encoded as JSON.
     */
    public static void registerDeviceToken(QuatenixAuthenticator authenticator, CardStorageUserAuthenticator userAuthenticator, final CardStorageRegisterDeviceTokenRequest requestData, final CardStorageRegisterDeviceTokenHandler handler) {
        String endpointResource = buildResourceEndpoint(PATH_TOKEN_REGISTERDEVICE);
        Map<String, String> headers = new HashMap<>();
        buildAuthenticationHeaders(headers, authenticator, userAuthenticator);
        String bodyString = JSONEncoder.encode(requestData);
        CardStorageWorker.post(endpointResource, headers, bodyString, new CommonNetworkWorker.ResponseHandler() {
            @Override
            public void success(Map<String, String> headers, String responseString) {
                CardStorageRegisterDeviceTokenResponse                         responseData = JSONDecoder.decode(CardStorageRegisterDeviceTokenResponse.class, responseString);
                // A decoded reply with success false is still passed to handler.failed with the
                // server's own message.
                if(responseData.getSuccess()) handler.success(responseData);
                else handler.failed(responseData);
            }
            @Override
            public void failed(String errorCode, String errorMessage) {
                CardStorageRegisterDeviceTokenResponse responseData = new CardStorageRegisterDeviceTokenResponse();
                responseData.setSuccess(Boolean.FALSE);
                responseData.setMessage(new QuatenixMessage());
                responseData.getMessage().setCode(errorCode);
                if(errorMessage != null && errorMessage.trim().length() > 0) responseData.getMessage().setText(errorMessage);
                else responseData.getMessage().setText(errorCode);
                handler.failed(responseData);
            }
        });
    }

    /**
     * POST on tokens/assign-primary with the request encoded as JSON.
     */
    public static void assignPrimaryToken(QuatenixAuthenticator authenticator, CardStorageUserAuthenticator userAuthenticator, final CardStorageAssignPrimaryTokenRequest requestData, final CardStorageAssignPrimaryTokenHandler handler) {
        String endpointResource = buildResourceEndpoint(PATH_TOKEN_ASSIGNPRIMARY);
        Map<String, String> headers = new HashMap<>();
        buildAuthenticationHeaders(headers, authenticator, userAuthenticator);
        // The body is encoded here, on the caller's thread; only the network call and the handler
        // run later.
        String bodyString = JSONEncoder.encode(requestData);
        CardStorageWorker.post(endpointResource, headers, bodyString, new CommonNetworkWorker.ResponseHandler() {
            @Override
            public void success(Map<String, String> headers, String responseString) {
                CardStorageAssignPrimaryTokenResponse                         responseData = JSONDecoder.decode(CardStorageAssignPrimaryTokenResponse.class, responseString);
                if(responseData.getSuccess()) handler.success(responseData);
                else handler.failed(responseData);
            }
            @Override
            public void failed(String errorCode, String errorMessage) {
                CardStorageAssignPrimaryTokenResponse responseData = new CardStorageAssignPrimaryTokenResponse();
                responseData.setSuccess(Boolean.FALSE);
                responseData.setMessage(new QuatenixMessage());
                responseData.getMessage().setCode(errorCode);
                if(errorMessage != null && errorMessage.trim().length() > 0) responseData.getMessage().setText(errorMessage);
                else responseData.getMessage().setText(errorCode);
                // Only one handler method runs for each failure reported by the transport layer.
                handler.failed(responseData);
            }
        });
    }

}
