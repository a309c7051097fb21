/*
 * Runs whole payments end to end: each test configures a button, fills its single new-card form
 * through Fixtures and calls pay, then polls with Fixtures.await until the answer recorder holds
 * the expected number of outcomes. StandInServer is started before each test and the event
 * listener is reset after it. Answers accumulate across the several pay calls of one test, so each
 * await waits for the running count and each check reads the newest index.
 */
package com.quatenix.pay;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.quatenix.pay.model.security.QuatenixAuthenticator;
import com.quatenix.pay.stubs.StandInServer;
import com.quatenix.pay.util.QuatenixWebAppInterface;
import com.quatenix.pay.view.card.form.CardFormView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Card payments, 3-D Secure and transport failures, against the stand-in engine. */
@RunWith(RobolectricTestRunner.class)
public class CardPaymentTest {

    /**
     * Events from every button built in the test, in order; never cleared between pay calls.
     */
    private final List<QuatenixPayButton.Events> events = new ArrayList<>();
    /**
     * One handler shared by all buttons of a test; outcomes and responses line up index by index.
     */
    private final Fixtures.Answers answers = new Fixtures.Answers();
    /**
     * Container of the most recent pay call; await polls through it, and each pay call replaces
     * it.
     */
    private FrameLayout container;

    @Before
    public void startStandIn() throws Exception {
        // Started before each test; the transport test stops it part way through and restarts it
        // in a finally block.
        StandInServer.start();
        QuatenixPayButton.setListener(events::add);
    }

    @After
    public void resetListener() {
        QuatenixPayButton.setListener(event -> { });
    }

    /**
     * Builds a new button, fills it and pays in one go, returning without waiting, since the
     * answer arrives later. A given WebView is added beside the container, under the same parent,
     * and handed to the two-argument create.
     */
    private QuatenixPayButton pay(QuatenixAuthenticator authenticator, String amount, WebView webView, String number, String securityCode) {
        container = Fixtures.container();
        if (webView != null) {
            ((ViewGroup) container.getParent()).addView(webView);
        }
        QuatenixPayButton button = webView == null ? QuatenixPayButton.create(container) : QuatenixPayButton.create(container, webView);
        button.configure(authenticator, Fixtures.transaction(amount, null, null), answers);
        Fixtures.layout(container);
        Fixtures.fill(Fixtures.find(container, CardFormView.class).get(0), number, securityCode);
        button.pay();
        return button;
    }

    @Test
    public void aGoodCardIsAcceptedAndADeclinedOneGetsTheEnginesMessage() throws Exception {
        pay(Fixtures.authenticator("merchant-3"), "10.00", null, "4111111111111111", "123");
        // The first answer lands at index 0; the second pay in this test therefore waits for a
        // count of 2 and reads index 1.
        Fixtures.await(container, () -> answers.outcomes.size() == 1);
        assertEquals(Arrays.asList(QuatenixPayButton.Events.START_PAY, QuatenixPayButton.Events.VALID_CARD_FORM), events);
        assertEquals("success", answers.outcomes.get(0));
        assertTrue(answers.responses.get(0).getResult().getAccepted());

        // an AMEX needs a four-digit code: the form lets three through, the engine refuses it
        pay(Fixtures.authenticator("merchant-3"), "10.00", null, "378282246310005", "123");
        Fixtures.await(container, () -> answers.outcomes.size() == 2);
        assertEquals("failed", answers.outcomes.get(1));
        assertEquals("invalidSecurityCode", answers.responses.get(1).getMessage().getCode());
        assertEquals("Código de seguridad inválido", answers.responses.get(1).getMessage().getText());
    }

    @Test
    public void threeDSecureLoadsTheAuthenticationPageAndItsAnswerReachesTheHandler() throws Exception {
        // The WebView starts hidden; the test expects the button to show it while the
        // authentication page is open and hide it once the page answers.
        WebView webView = new WebView(Fixtures.container().getContext());
        webView.setVisibility(View.GONE);
        // The larger amount with merchant-4 is the case this test pairs with a 3-D Secure
        // challenge.
        pay(Fixtures.authenticator("merchant-4"), "1500.00", webView, "4111111111111111", "123");
        Fixtures.await(container, () -> shadowOf(webView).getLastLoadedUrl() != null);
        String url = shadowOf(webView).getLastLoadedUrl();
        String page = "https://button.paygateway.example/web/latest/authenticate.html?r=";
        assertTrue(url, url.startsWith(page));
        // The r query parameter holds a JSON object whose url is the challenge address and whose
        // uniqueIdentifier must equal parameters.MD.
        JSONObject request = new JSONObject(Uri.parse(url).getQueryParameter("r"));
        assertEquals("https://sbx.button.payments.example/acs/challenge?lang=es&channel=app", request.getString("url"));
        assertEquals(request.getString("uniqueIdentifier"), request.getJSONObject("parameters").getString("MD"));
        assertEquals(View.VISIBLE, webView.getVisibility());
        // Nothing reaches the handler while the challenge is still open.
        assertTrue(answers.outcomes.isEmpty());

        // The button is expected to register a JavaScript interface named Mobile; calling
        // mobileListener directly imitates the page posting its result.
        QuatenixWebAppInterface page3ds = (QuatenixWebAppInterface) shadowOf(webView).getJavascriptInterface("Mobile");
        assertNotNull(page3ds);
        // The JSON has data.success true and result.accepted true, which should end as a success
        // outcome.
        page3ds.mobileListener("{\"data\":{\"success\":true,\"result\":{\"accepted\":true}}}");
        Fixtures.await(container, () -> answers.outcomes.size() == 1);
        assertEquals(View.GONE, webView.getVisibility());
        assertEquals("success", answers.outcomes.get(0));
        assertTrue(answers.responses.get(0).getResult().getAccepted());
    }

    @Test
    public void transportFailuresBecomeHttpErrorAndInternalError() throws Exception {
        QuatenixAuthenticator unsigned = Fixtures.authenticator("merchant-e");
        // With an empty signature the server refuses the call; the status is expected to come back
        // as the code httpError_401 with the status reason as the text.
        unsigned.setSignature("");
        pay(unsigned, "10.00", null, "4111111111111111", "123");
        Fixtures.await(container, () -> answers.outcomes.size() == 1);
        assertEquals("failed", answers.outcomes.get(0));
        assertEquals("httpError_401", answers.responses.get(0).getMessage().getCode());
        assertEquals("Unauthorized", answers.responses.get(0).getMessage().getText());

        // With the server stopped the request cannot connect, which is expected to be reported as
        // internalError. The finally block restarts the server even if await times out, so later
        // tests still find it running.
        StandInServer.stop();
        try {
            pay(Fixtures.authenticator("merchant-e"), "10.00", null, "4111111111111111", "123");
            Fixtures.await(container, () -> answers.outcomes.size() == 2);
        } finally {
            StandInServer.start();
        }
        assertEquals("failed", answers.outcomes.get(1));
        assertEquals("internalError", answers.responses.get(1).getMessage().getCode());
    }
}
