/*
 * Places a view at x and y given in dp, converting each through QuatenixUtil.dpToPx with the
 * Context a subclass supplies.
 */
package com.quatenix.pay.decorator.common;

import android.content.Context;
import android.view.View;

import com.quatenix.pay.util.QuatenixUtil;

public abstract class CommonDecorator {

    protected abstract Context getContext();

    public void setPosition(View view, float x, float y) {
        view.setX(QuatenixUtil.dpToPx(getContext(), x));
        view.setY(QuatenixUtil.dpToPx(getContext(), y));
    }

}
