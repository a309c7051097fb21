/*
 * Carries the card-storage reply to removing a stored card: only a success flag and a message,
 * with no card list.
 */
package com.quatenix.pay.model.cardstorage.response;

import com.quatenix.pay.model.common.QuatenixMessage;
import com.quatenix.pay.util.json.JSONSerializable;

/**
 * Answer of the card-storage service.
 */
public class CardStorageRemoveUserCardResponse implements JSONSerializable {

    /**
     * Null until set, since it is a Boolean wrapper rather than a primitive.
     */
    private Boolean success;

    private QuatenixMessage message;

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public QuatenixMessage getMessage() {
        return message;
    }

    public void setMessage(QuatenixMessage message) {
        this.message = message;
    }
}
