package com.quatenix.pay.handler;

import com.quatenix.pay.QuatenixPayButton;

/**
 * Callback that receives each event raised by a QuatenixPayButton.
 */
public interface EventHandler {
    void onEvent(QuatenixPayButton.Events event);
}
