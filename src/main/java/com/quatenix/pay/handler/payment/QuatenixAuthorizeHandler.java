/*
 * Binds QuatenixHandler to QuatenixAuthorizeResponse, so both success and failed receive that
 * type.
 */
package com.quatenix.pay.handler.payment;

import com.quatenix.pay.handler.QuatenixHandler;
import com.quatenix.pay.model.payment.response.QuatenixAuthorizeResponse;

public interface QuatenixAuthorizeHandler extends QuatenixHandler<QuatenixAuthorizeResponse> {
}
