/*
 * Drives QuatenixPayButton under Robolectric the way a host app would: each test calls show, which
 * builds a container and a configured button, lays the window out and returns the one CardFormView
 * it expects to find. The button's theme, environment, debug flag and listener are static and so
 * outlive a test, which is why resetStatics puts them back after every test. Events and handler
 * answers go into lists on the test instance, and JUnit creates a new instance for each test
 * method.
 */
package com.quatenix.pay;

import android.widget.FrameLayout;

import com.quatenix.pay.handler.payment.QuatenixAuthorizeHandler;
import com.quatenix.pay.model.payment.response.QuatenixAuthorizeResponse;
import com.quatenix.pay.theming.QuatenixDarkTheme;
import com.quatenix.pay.theming.QuatenixLightTheme;
import com.quatenix.pay.view.card.form.BrandLogoDisplayerView;
import com.quatenix.pay.view.card.form.CardFormView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The card button as a merchant app drives it: form, entry rules, invalid form, static settings. */
@RunWith(RobolectricTestRunner.class)
public class CardButtonTest {

    /**
     * Every event the static listener reports, in order, so tests can compare the exact sequence.
     */
    private final List<QuatenixPayButton.Events> events = new ArrayList<>();
    /**
     * Whatever the button hands to the authorize handler, success or failure alike; an empty list
     * means nothing reached the handler.
     */
    private final List<QuatenixAuthorizeResponse> answers = new ArrayList<>();
    /**
     * The button built by the latest show call, kept so tests can call pay and hasPrimaryCard on
     * it.
     */
    private QuatenixPayButton payButton;

    /**
     * Runs after every test, passed or failed, so a test that changes one static setting cannot
     * affect the tests after it; any new static setting needs resetting here too.
     */
    @After
    public void resetStatics() {
        QuatenixPayButton.setTheme(new QuatenixLightTheme());
        QuatenixPayButton.setEnvironment(QuatenixPayButton.Environment.PRODUCTION);
        QuatenixPayButton.debug(false);
        // A no-op listener is installed instead of leaving events::add in place, which would keep
        // feeding this finished test's list.
        QuatenixPayButton.setListener(event -> { });
    }

    /**
     * Builds a new container and button on each call, so two calls in one test give two
     * independent buttons. The listener is set before create and configure, so events raised while
     * configuring are also recorded.
     */
    private CardFormView show(List<String> brands) {
        FrameLayout container = Fixtures.container();
        QuatenixPayButton.setListener(events::add);
        QuatenixPayButton button = QuatenixPayButton.create(container);
        // The amount is fixed at 10.00 and the null user identifier leaves card storage off, so
        // only the new-card form is expected.
        button.configure(Fixtures.authenticator("merchant-1"), Fixtures.transaction("10.00", null, brands), new QuatenixAuthorizeHandler() {
            @Override public void success(QuatenixAuthorizeResponse response) { answers.add(response); }
            @Override public void failed(QuatenixAuthorizeResponse response) { answers.add(response); }
        });
        // Layout runs the main looper first, so views the button posts during configure exist
        // before find searches for them.
        Fixtures.layout(container);
        List<CardFormView> forms = Fixtures.find(container, CardFormView.class);
        // Asserting exactly one form also checks that no stored-card pages were added.
        assertEquals(1, forms.size());
        payButton = button;
        return forms.get(0);
    }

    /**
     * Reads the logos in the fixed order VISA, MSCD, AMEX, DINC; isShown is false when the logo or
     * any ancestor is hidden, so the list reflects what the user would see.
     */
    private static List<Boolean> logos(CardFormView form) {
        BrandLogoDisplayerView logos = form.getBrandLogoDisplayer();
        return Arrays.asList(logos.getLogoVISA().isShown(), logos.getLogoMSCD().isShown(),
                logos.getLogoAMEX().isShown(), logos.getLogoDINC().isShown());
    }

    @Test
    public void configureShowsOneFormWithTheConfiguredBrandsOnly() {
        // With VISA and AMEX configured, only positions one and three of the logo order are
        // expected to show.
        assertEquals(Arrays.asList(true, false, true, false), logos(show(Arrays.asList("VISA", "AMEX"))));
        // no brands configured: the four default brands
        assertEquals(Arrays.asList(true, true, true, true), logos(show(null)));
    }

    @Test
    public void typingMasksTheNumberAndExpiryAndNarrowsTheBrand() {
        CardFormView form = show(null);
        form.getCardNumberField().requestFocus();
        // Typed key by key so the field's formatting runs once per character; sixteen digits
        // should come back grouped 4-4-4-4 and leave only the VISA logo shown.
        Fixtures.type(form.getCardNumberField(), "4111111111111111");
        assertEquals("4111 1111 1111 1111", form.getCardNumberField().getText().toString());
        assertEquals(Arrays.asList(true, false, false, false), logos(form));
        // a full number moves the focus on to the expiry date
        assertTrue(form.getExpiryDateField().isFocused());

        // setText instead of type: the mask is also expected to apply to a whole value at once,
        // turning 1230 into 12/30.
        form.getExpiryDateField().setText("1230");
        assertEquals("12/30", form.getExpiryDateField().getText().toString());
        // For a non-AMEX number the code is capped at three digits, so the fourth digit is
        // dropped.
        form.getSecurityCodeField().setText("1234");
        assertEquals("123", form.getSecurityCodeField().getText().toString());

        // AMEX: its own grouping and a four-digit code
        form.getCardNumberField().setText("");
        // Twelve digits starting with 37 are expected in 4-6-2 grouping, and the logo row narrows
        // to AMEX alone.
        Fixtures.type(form.getCardNumberField(), "371234567890");
        assertEquals("3712 345678 90", form.getCardNumberField().getText().toString());
        assertEquals(Arrays.asList(false, false, true, false), logos(form));
        // Once the number is AMEX the limit is four digits, so 12345 keeps only 1234.
        form.getSecurityCodeField().setText("12345");
        assertEquals("1234", form.getSecurityCodeField().getText().toString());

        // digits pasted past the mask are dropped
        form.getCardNumberField().setText("");
        // Seventeen digits arrive in a single edit; the mask keeps sixteen, so the trailing extra
        // digit is lost.
        form.getCardNumberField().getText().insert(0, "41111111111111111");
        assertEquals("4111 1111 1111 1111", form.getCardNumberField().getText().toString());
    }

    @Test
    public void leavingAnEmptyFieldShowsItsErrorOnTheSharedLine() {
        CardFormView form = show(null);
        // Moving focus from the empty name field to the number field is what raises the name
        // error; moving on again leaves the number field empty and raises its error on the other
        // line.
        form.getCardholderNameField().requestFocus();
        form.getCardNumberField().requestFocus();
        assertEquals("Debe ingresar el nombre del titular", Fixtures.text(form.getSecondLineErrorDisplayer()));
        form.getExpiryDateField().requestFocus();
        assertEquals("El numero de tarjeta se encuentra vacio", Fixtures.text(form.getFirstLineErrorDisplayer()));
    }

    @Test
    public void payOnAnEmptyFormFiresStartThenInvalidAndSendsNothing() {
        CardFormView form = show(null);
        // pay is called on an untouched form; the layout afterwards lets the posted error text
        // appear before it is read.
        payButton.pay();
        Fixtures.layout(form);
        // START_PAY comes before the validation verdict; together with the empty answers list this
        // shows nothing was sent on.
        assertEquals(Arrays.asList(QuatenixPayButton.Events.START_PAY, QuatenixPayButton.Events.INVALID_CARD_FORM), events);
        assertEquals("El numero de tarjeta se encuentra vacio", Fixtures.text(form.getFirstLineErrorDisplayer()));
        assertTrue(answers.isEmpty());
        // A button built without a card-storage user is expected to report no primary card.
        assertFalse(payButton.hasPrimaryCard());
    }

    @Test
    public void darkThemeColoursTheForm() {
        // The theme is set before show creates the button and form; 0xFFFFFFFF is opaque white in
        // ARGB, expected for both the text colour and the hint colour.
        QuatenixPayButton.setTheme(new QuatenixDarkTheme());
        CardFormView form = show(null);
        assertEquals(0xFFFFFFFF, form.getCardNumberField().getCurrentTextColor());
        assertEquals(0xFFFFFFFF, form.getCardholderNameField().getCurrentHintTextColor());
    }

    @Test
    public void environmentPicksTheEndpointThatDebugTraces() {
        // Sandbox and debug logging are both set before the button is created.
        QuatenixPayButton.setEnvironment(QuatenixPayButton.Environment.SANDBOX);
        QuatenixPayButton.debug(true);
        CardFormView form = show(null);
        form.getCardNumberField().setText("4111111111111111");
        form.getExpiryDateField().setText("1230");
        form.getSecurityCodeField().setText("123");
        form.getCardholderNameField().setText("ANA TORRES");
        // Clearing just before pay means only lines logged during this pay call are inspected.
        ShadowLog.clear();
        payButton.pay();
        assertEquals(Arrays.asList(QuatenixPayButton.Events.START_PAY, QuatenixPayButton.Events.VALID_CARD_FORM), events);
        // With debug on, the authorize endpoint of the sandbox environment is expected in the log,
        // while no log line may contain the raw card number.
        assertTrue(ShadowLog.getLogsForTag("QuatenixPay").stream().anyMatch(log ->
                log.msg.equals("endpointResource: https://sbx.api.payments.example/payment/engine/orders/authorize")));
        assertTrue(ShadowLog.getLogsForTag("QuatenixPay").stream().noneMatch(log -> log.msg.contains("4111111111111111")));

        // Debug is switched off on a button that already exists, and a second pay is then expected
        // to log nothing under the tag.
        QuatenixPayButton.debug(false);
        ShadowLog.clear();
        payButton.pay();
        assertTrue(ShadowLog.getLogsForTag("QuatenixPay").isEmpty());
    }
}
