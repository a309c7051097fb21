/*
 * Helpers shared by the button tests: builders for the objects a host app passes to configure, and
 * Robolectric routines that run the main looper, lay out the window and search the view tree.
 * Tests usually set up with container, authenticator and transaction, call layout or await after
 * each action so that posted work and network answers take effect, then read results with find and
 * text. Apart from the Answers recorder, nothing here keeps state between calls.
 */
package com.quatenix.pay;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.quatenix.pay.handler.payment.QuatenixAuthorizeHandler;
import com.quatenix.pay.model.payment.QuatenixCardStorage;
import com.quatenix.pay.model.payment.QuatenixCurrency;
import com.quatenix.pay.model.payment.QuatenixExpiration;
import com.quatenix.pay.model.payment.QuatenixFeatures;
import com.quatenix.pay.model.payment.QuatenixOrder;
import com.quatenix.pay.model.payment.QuatenixPerson;
import com.quatenix.pay.model.payment.QuatenixSettings;
import com.quatenix.pay.model.payment.QuatenixTransaction;
import com.quatenix.pay.model.payment.response.QuatenixAuthorizeResponse;
import com.quatenix.pay.model.security.QuatenixAuthenticator;
import com.quatenix.pay.view.card.form.CardFormView;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** Builds what a merchant app hands the button, and walks the views it shows. */
public final class Fixtures {

    private Fixtures() {}

    /**
     * Each call sets up a new activity, so containers from separate calls live in separate
     * windows; the container's parent is the activity's content frame, where tests add a WebView.
     */
    public static FrameLayout container() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        return container;
    }

    public static QuatenixAuthenticator authenticator(String merchant) {
        QuatenixAuthenticator authenticator = new QuatenixAuthenticator();
        authenticator.setIdentifier(merchant);
        // The signature is derived from the merchant, so merchant-3 gives signature-of-merchant-3;
        // tests blank it to get a refused call.
        authenticator.setSignature("signature-of-" + merchant);
        return authenticator;
    }

    /**
     * Order number, PEN currency and customer are fixed, and brands are passed on as given, null
     * included. Card storage is switched on only when a user identifier is given; otherwise the
     * features stay unset.
     */
    public static QuatenixTransaction transaction(String amount, String userIdentifier, List<String> brands) {
        QuatenixOrder order = new QuatenixOrder();
        order.setNumber("ORD-1");
        order.setAmount(amount);
        order.setCurrency(new QuatenixCurrency());
        order.getCurrency().setCode("PEN");
        order.setCustomer(new QuatenixPerson());
        order.getCustomer().setName("Ana Torres");
        order.getCustomer().setEmail("ana@example.com");
        QuatenixTransaction transaction = new QuatenixTransaction();
        transaction.setOrder(order);
        transaction.setSettings(new QuatenixSettings());
        transaction.getSettings().setBrands(brands);
        // Every transaction gets an empty expiration object.
        transaction.getSettings().setExpiration(new QuatenixExpiration());
        if (userIdentifier != null) {
            transaction.setFeatures(new QuatenixFeatures());
            transaction.getFeatures().setCardStorage(new QuatenixCardStorage());
            transaction.getFeatures().getCardStorage().setUserIdentifier(userIdentifier);
        }
        return transaction;
    }

    /** Runs what the library posted to the main looper and lays the window out at phone size (360 x 640 dp). */
    public static void layout(View any) {
        // idle runs everything due on the main looper; the second idle after layout runs work that
        // the layout itself posted.
        shadowOf(Looper.getMainLooper()).idle();
        View root = any.getRootView();
        // EXACTLY specs force the 360 by 640 size on the root, whatever its own layout params ask
        // for.
        root.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 360, 640);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Every view of the given type below root, in drawing order. */
    public static <T extends View> List<T> find(View root, Class<T> type) {
        // Depth first, with a parent before its children; root itself counts when it matches.
        // Views that are not currently children, such as detached RecyclerView pages, are not
        // reached.
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                found.addAll(find(group.getChildAt(i), type));
            }
        }
        return found;
    }

    /** Lays the window out and runs the main looper until done holds (the network answers on other threads). */
    public static void await(View any, BooleanSupplier done) throws InterruptedException {
        // The 20-second limit is measured from entry; each pass lays out, checks, then sleeps 20
        // ms so other threads can post their results.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            layout(any);
            // The check comes after layout, so results the looper has just delivered count on this
            // pass.
            if (done.getAsBoolean()) {
                return;
            }
            // Because the deadline is tested after the condition, the condition is tried at least
            // once, and a pass that ends right at the limit still counts.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
        }
    }

    /** Records what the button hands the merchant's handler, "success" or "failed". */
    public static class Answers implements QuatenixAuthorizeHandler {
        /**
         * Copy-on-write lists let the test thread read while another thread adds, without a
         * ConcurrentModificationException.
         */
        public final List<String> outcomes = new CopyOnWriteArrayList<>();
        public final List<QuatenixAuthorizeResponse> responses = new CopyOnWriteArrayList<>();

        @Override public void success(QuatenixAuthorizeResponse response) {
            // Outcome and response are appended in the same order, so index i of each list
            // describes the same answer.
            outcomes.add("success");
            responses.add(response);
        }

        @Override public void failed(QuatenixAuthorizeResponse response) {
            outcomes.add("failed");
            responses.add(response);
        }
    }

    /** Fills a new-card form as a person would, with an expiry some years ahead. */
    public static void fill(CardFormView form, String number, String securityCode) {
        // The number is typed first, so its brand, and with it the security-code length limit seen
        // in the button tests, is known before the code is typed.
        type(form.getCardNumberField(), number);
        // The expiry is December of the current two-digit year plus three, always in the future
        // when the test runs.
        type(form.getExpiryDateField(), "12" + (Calendar.getInstance().get(Calendar.YEAR) % 100 + 3));
        type(form.getSecurityCodeField(), securityCode);
        type(form.getCardholderNameField(), "ANA TORRES");
    }

    /** Taps the field and types one key after the other, as a person does. */
    public static void type(android.widget.EditText field, String keys) {
        // Focus first, as a tap would give; the error-line tests rely on focus changes.
        field.requestFocus();
        for (char key : keys.toCharArray()) {
            // Each key goes in at the current cursor, so when the formatter adds a separator and
            // moves the cursor, the next key lands after it.
            field.getText().insert(field.getSelectionStart(), String.valueOf(key));
        }
    }

    /** The text of the only TextView below root. */
    public static String text(View root) {
        // get(0) throws when root holds no TextView; with several, the first in find order is
        // read.
        return find(root, android.widget.TextView.class).get(0).getText().toString();
    }

    public static void screenshot(View any, File file) throws Exception {
        layout(any);
        View root = any.getRootView();
        // The bitmap takes the root's size, which the layout above has just set to 360 by 640.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
