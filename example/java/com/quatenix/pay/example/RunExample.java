/*
 * Drives MerchantActivity from start to finish under Robolectric. It starts StandInServer, builds
 * the intent from -Dexample.* system properties with defaults, and creates the activity. Unless
 * example.bank is set, it fills and submits the card form. It then waits until the handler has
 * answered or INVALID_CARD_FORM has been logged, collects the non-empty error lines, saves a
 * screenshot and prints the result. StandInServer is started before the activity exists and
 * stopped after printing.
 */
package com.quatenix.pay.example;

import android.content.Intent;
import android.view.View;

import com.quatenix.pay.Fixtures;
import com.quatenix.pay.QuatenixPayButton;
import com.quatenix.pay.stubs.StandInServer;
import com.quatenix.pay.view.card.form.CardFormView;
import com.quatenix.pay.view.card.form.ErrorDisplayerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.Calendar;

/**
 * Starts MerchantActivity under Robolectric (the library's host here) with the stand-in servers
 * running, plays the customer with the values given as -Dexample.* properties, prints what the
 * merchant app shows and writes target/example.png. It runs only with -Pexample and asserts
 * nothing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunExample {

    @Test
    public void run() throws Exception {
        StandInServer.start();
        // Boolean.getBoolean is true only when the property example.bank equals "true", ignoring
        // case. Any other value, or no property at all, selects card mode.
        boolean bank = Boolean.getBoolean("example.bank");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MerchantActivity.class)
                .putExtra(MerchantActivity.EXTRA_ORDER, System.getProperty("example.order", "ORD-1001"))
                .putExtra(MerchantActivity.EXTRA_AMOUNT, System.getProperty("example.amount", "120.00"))
                .putExtra(MerchantActivity.EXTRA_CURRENCY, System.getProperty("example.currency", "PEN"))
                .putExtra(MerchantActivity.EXTRA_CUSTOMER, System.getProperty("example.customer", "Ana Torres"))
                .putExtra(MerchantActivity.EXTRA_EMAIL, System.getProperty("example.email", "ana@example.com"))
                .putExtra(MerchantActivity.EXTRA_USER, System.getProperty("example.user"))
                .putExtra(MerchantActivity.EXTRA_BANK, bank);
        // setup() moves the activity through create, start and resume, so the views and button
        // from onCreate exist before the lookups below.
        MerchantActivity activity = Robolectric.buildActivity(MerchantActivity.class, intent).setup().get();
        View content = activity.findViewById(android.R.id.content);
        if (!bank) {
            Fixtures.layout(content);
            CardFormView form = Fixtures.find(content, CardFormView.class).get(0);
            Fixtures.type(form.getCardNumberField(), System.getProperty("example.card", "4111111111111111"));
            // The default expiry is "12" followed by the two-digit year plus 3. In a year ending
            // in 30 that is "12" + 33 = "1233".
            Fixtures.type(form.getExpiryDateField(), System.getProperty("example.expiry", "12" + (Calendar.getInstance().get(Calendar.YEAR) % 100 + 3)));
            Fixtures.type(form.getSecurityCodeField(), System.getProperty("example.cvv", "123"));
            Fixtures.type(form.getCardholderNameField(), System.getProperty("example.name", "ANA TORRES"));
            Fixtures.find(content, android.widget.Button.class).get(0).performClick();
        }
        // An invalid form gets no handler answer: the events and the form's error lines are the result.
        Fixtures.await(content, () -> activity.isAnswered() || activity.getResultText().contains(QuatenixPayButton.Events.INVALID_CARD_FORM.name()));
        StringBuilder errors = new StringBuilder();
        // Only displayers that show text are kept, each on its own line.
        for (ErrorDisplayerView displayer : Fixtures.find(content, ErrorDisplayerView.class)) {
            if (!Fixtures.text(displayer).isEmpty()) {
                errors.append(Fixtures.text(displayer)).append('\n');
            }
        }
        File shot = new File("target/example.png");
        Fixtures.screenshot(content, shot);
        // The heading names the mode, for example "== example (card) ==". It is followed by the
        // trimmed result text, the error lines and the absolute screenshot path.
        System.out.println("== example (" + (bank ? "bank" : "card") + ") ==\n" + activity.getResultText().trim() + "\n" + errors + "screenshot: " + shot.getAbsolutePath());
        StandInServer.stop();
    }
}
