/*
 * Generic callback that receives a typed response on success or on failure.
 */
package com.quatenix.pay.handler;

public interface QuatenixHandler<T> {
    void success(T response);
    void failed(T response);
}
