/*
 * Builds a merchant screen in code, sets up a QuatenixPayButton from the launching intent and
 * shows the payment outcome in a TextView. onCreate lays out the views, selects the sandbox
 * environment and installs a process-wide event listener. It then picks the card or bank widget
 * from EXTRA_BANK and configures it with an authenticator, the transaction that transaction()
 * builds and a handler. Listener events and handler answers both reach the same TextView through
 * runOnUiThread. Only a handler answer sets answered, which isAnswered and getResultText expose to
 * a caller that polls for the end.
 */
package com.quatenix.pay.example;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quatenix.pay.QuatenixPayButton;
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

/**
 * The merchant app's part: a container for the button, a WebView for 3-D Secure, a "Pagar"
 * button and the result. The order comes from the intent's extras.
 */
public class MerchantActivity extends Activity {

    /**
     * Intent extra keys read by onCreate and transaction(). All carry strings except EXTRA_BANK, a
     * boolean that counts as false when it is missing.
     */
    public static final String EXTRA_ORDER = "order";
    public static final String EXTRA_AMOUNT = "amount";
    public static final String EXTRA_CURRENCY = "currency";
    public static final String EXTRA_CUSTOMER = "customer";
    public static final String EXTRA_EMAIL = "email";
    public static final String EXTRA_USER = "user";
    public static final String EXTRA_BANK = "bank";

    /**
     * Shared log of events and the final answer, appended to only on the UI thread.
     */
    private TextView result;
    /**
     * Becomes true once success or failed has answered. It stays false when the form is rejected
     * before any request is made.
     */
    private boolean answered;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The card fields are AppCompatEditTexts: they take their style from a Theme.AppCompat theme.
        setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light);
        super.onCreate(savedInstanceState);
        LinearLayout screen = new LinearLayout(this);
        screen.setOrientation(LinearLayout.VERTICAL);
        FrameLayout container = new FrameLayout(this);
        // Height 0 with weight 1 gives the container all the vertical space left after the
        // WebView, the button and the result take their own height.
        screen.addView(container, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        WebView webView = new WebView(this);
        // Hidden at start; the WebView is handed to the button for the 3-D Secure step.
        webView.setVisibility(View.GONE);
        screen.addView(webView);
        Button pay = new Button(this);
        pay.setText("Pagar");
        screen.addView(pay);
        result = new TextView(this);
        screen.addView(result);
        setContentView(screen);

        QuatenixPayButton.setEnvironment(QuatenixPayButton.Environment.SANDBOX);
        // The listener is static and held for every button, so it outlives this activity. Each
        // event is appended as its own line, for example START_PAY followed by a newline.
        QuatenixPayButton.setListener(event -> runOnUiThread(() -> result.append(event + "\n")));

        boolean bank = getIntent().getBooleanExtra(EXTRA_BANK, false);
        final QuatenixPayButton button = bank
                ? QuatenixPayButton.createWithBanks(container, webView)
                : QuatenixPayButton.create(container, webView);
        // In bank mode the merchant's Pagar button is hidden, so it cannot be used to call pay().
        pay.setVisibility(bank ? View.GONE : View.VISIBLE);
        // Clicks can reach pay() only after onCreate returns, and by then configure below has
        // already run.
        pay.setOnClickListener(view -> button.pay());

        QuatenixAuthenticator authenticator = new QuatenixAuthenticator();
        authenticator.setIdentifier("example-merchant");
        authenticator.setSignature("example-signature");
        // This overload hands the widget the WebView that was passed to create.
        button.configure(authenticator, transaction(), new QuatenixAuthorizeHandler() {
            @Override
            public void success(QuatenixAuthorizeResponse response) {
                // The payment code is appended only when both result and processorResult are
                // present. Otherwise the text is just "Pago aceptado".
                String code = response.getResult() != null && response.getResult().getProcessorResult() != null
                        ? " código de pago " + response.getResult().getProcessorResult().getPaymentCode().getCode() : "";
                show("Pago aceptado" + code);
            }

            @Override
            public void failed(QuatenixAuthorizeResponse response) {
                show("Pago rechazado: " + response.getMessage().getCode() + " " + response.getMessage().getText());
            }
        });
    }

    /**
     * Builds the transaction from the intent extras. A missing string extra leaves its field null.
     * Card storage is added only when EXTRA_USER is present, so without it the transaction's
     * features stay unset.
     */
    private QuatenixTransaction transaction() {
        QuatenixOrder order = new QuatenixOrder();
        order.setNumber(getIntent().getStringExtra(EXTRA_ORDER));
        order.setAmount(getIntent().getStringExtra(EXTRA_AMOUNT));
        order.setCurrency(new QuatenixCurrency());
        order.getCurrency().setCode(getIntent().getStringExtra(EXTRA_CURRENCY));
        order.setCustomer(new QuatenixPerson());
        order.getCustomer().setName(getIntent().getStringExtra(EXTRA_CUSTOMER));
        order.getCustomer().setEmail(getIntent().getStringExtra(EXTRA_EMAIL));
        QuatenixTransaction transaction = new QuatenixTransaction();
        transaction.setOrder(order);
        transaction.setSettings(new QuatenixSettings());
        // Settings and expiration are created here with none of their fields set.
        transaction.getSettings().setExpiration(new QuatenixExpiration());
        String user = getIntent().getStringExtra(EXTRA_USER);
        if (user != null) {
            transaction.setFeatures(new QuatenixFeatures());
            transaction.getFeatures().setCardStorage(new QuatenixCardStorage());
            transaction.getFeatures().getCardStorage().setUserIdentifier(user);
        }
        return transaction;
    }

    /**
     * The text and the answered flag change together in one UI-thread task.
     */
    private void show(final String text) {
        runOnUiThread(() -> {
            result.append(text);
            answered = true;
        });
    }

    /**
     * RunExample polls this to know when to stop waiting.
     */
    public boolean isAnswered() {
        return answered;
    }

    public String getResultText() {
        return result.getText().toString();
    }
}
