package com.quatenix.pay.worker.statics;

import com.quatenix.pay.QuatenixPayButton;
import com.quatenix.pay.handler.EventHandler;

public class EventWorker {
	/**
	 * A no-op default keeps getListener non-null until setListener is passed null.
	 */
	private static EventHandler EVENT_LISTENER = new EventHandler() {
		@Override
		public void onEvent(QuatenixPayButton.Events event) { /* Not bound */ }
	};

	/**
	 * Private constructor
	 */
	private EventWorker() {}

	/**
	 * Get current listener
	 * 
	 * @return EventHandler
	 */
	public static EventHandler getListener() {
		return EVENT_LISTENER;
	}

	/**
	 * Set current listener
	 * 
	 * @param eventHandler
	 */
	public static void setListener(EventHandler eventHandler) {
		EVENT_LISTENER = eventHandler;
	}
}
