/*
 * Exercises card storage: cards are first created through CardStorageCreateUserCardInteractor,
 * then show configures a button with a card-storage user and waits for CARDSTORAGE_LOADED before
 * returning every CardFormView in the carousel. Tests treat index 0 of that list as the new-card
 * form and the later indexes as stored cards. Each test uses its own merchant and user
 * identifiers, so cards stored by one test stay out of another's carousel. show reads the amount
 * and webView fields, so a test that needs other values sets them before calling it.
 */
package com.quatenix.pay;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.quatenix.pay.handler.cardstorage.CardStorageCreateUserCardHandler;
import com.quatenix.pay.interactor.cardstorage.CardStorageCreateUserCardInteractor;
import com.quatenix.pay.model.cardstorage.response.CardStorageCreateUserCardResponse;
import com.quatenix.pay.model.payment.QuatenixCard;
import com.quatenix.pay.model.payment.QuatenixPayment;
import com.quatenix.pay.model.payment.QuatenixPerson;
import com.quatenix.pay.model.security.QuatenixAuthenticator;
import com.quatenix.pay.stubs.StandInServer;
import com.quatenix.pay.view.card.carousel.navigator.CardCarouselNavigatorView;
import com.quatenix.pay.view.card.form.CardFormView;
import com.quatenix.pay.view.card.form.fields.PrimaryCardFieldView;
import com.quatenix.pay.view.card.form.fields.RememberFieldView;
import com.quatenix.pay.view.card.form.fields.RemoveCardFieldView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The stored cards of a merchant's user, against the stand-in card storage. */
@RunWith(RobolectricTestRunner.class)
public class CardStorageTest {

    /**
     * show clears this, so a CARDSTORAGE_LOADED left over from an earlier load cannot end its
     * wait.
     */
    private final List<QuatenixPayButton.Events> events = new ArrayList<>();
    /**
     * Accumulates across every button in a test; payAndAwait waits on the size of its outcomes.
     */
    private final Fixtures.Answers answers = new Fixtures.Answers();
    private FrameLayout container;
    private QuatenixPayButton button;
    /**
     * Amount for every transaction show builds; only the removal test raises it, to 1500.00.
     */
    private String amount = "10.00";
    /**
     * When set, show places it beside the container and creates the button with it; null means the
     * one-argument create.
     */
    private WebView webView;

    @Before
    public void startStandIn() throws Exception {
        StandInServer.start();
        QuatenixPayButton.setListener(events::add);
    }

    @After
    public void resetListener() {
        QuatenixPayButton.setListener(event -> { });
    }

    /** A card stored earlier for the user, on this device, whose security token the app never cached. */
    private void stored(QuatenixAuthenticator authenticator, String user, String number) throws Exception {
        // The card is stored with security code 123 and an expiry in December, three years after
        // the current two-digit year; the CVV test depends on that code.
        QuatenixPayment payment = new QuatenixPayment();
        payment.setCard(new QuatenixCard());
        payment.getCard().setNumber(number);
        payment.getCard().setSecurity("123");
        payment.getCard().setExpiryDate("12" + (Calendar.getInstance().get(Calendar.YEAR) % 100 + 3));
        payment.setCardholder(new QuatenixPerson());
        payment.getCardholder().setName("ANA TORRES");
        // This changes the caller's authenticator, and the same object is passed to show
        // afterwards.
        authenticator.setSignedElement("setup");
        // The interactor answers on another thread, so the latch blocks for up to 20 seconds.
        // failed never counts down, so a refused store shows up as await returning false and the
        // assertion failing.
        CountDownLatch done = new CountDownLatch(1);
        CardStorageCreateUserCardInteractor.execute(authenticator, user, payment, Fixtures.container().getContext(), new CardStorageCreateUserCardHandler() {
            @Override public void success(CardStorageCreateUserCardResponse response) { done.countDown(); }
            @Override public void failed(CardStorageCreateUserCardResponse response) { }
        });
        assertTrue(done.await(20, TimeUnit.SECONDS));
    }

    /** Shows the button for the user and waits until its cards are in the carousel. */
    private List<CardFormView> show(QuatenixAuthenticator authenticator, String user, List<String> brands) throws Exception {
        // Cleared first so the wait below only sees the load for this button.
        events.clear();
        container = Fixtures.container();
        if (webView != null) {
            ((ViewGroup) container.getParent()).addView(webView);
        }
        // The WebView, if any, sits under the activity's content frame next to the container
        // before the button is created.
        button = webView == null ? QuatenixPayButton.create(container) : QuatenixPayButton.create(container, webView);
        button.configure(authenticator, Fixtures.transaction(amount, user, brands), answers);
        // The refused-storage case also waits here, so it too is expected to raise
        // CARDSTORAGE_LOADED.
        Fixtures.await(container, () -> events.contains(QuatenixPayButton.Events.CARDSTORAGE_LOADED));
        // find walks the whole container, so it returns the forms of the pages the RecyclerView
        // currently has as children, in child order.
        return Fixtures.find(container, CardFormView.class);
    }

    /**
     * Displayed number text of each form: stored cards show masked digits, the new-card form an
     * empty string.
     */
    private static List<String> numbers(List<CardFormView> forms) {
        List<String> numbers = new ArrayList<>();
        for (CardFormView form : forms) {
            numbers.add(form.getCardNumberField().getText().toString());
        }
        return numbers;
    }

    /**
     * A field holds several images and shows one per state; clicking the visible one is what a tap
     * would hit. Throws when none is visible, so a wrong state fails at once instead of clicking
     * nothing.
     */
    private static View visibleImage(View field) {
        for (ImageView image : Fixtures.find(field, ImageView.class)) {
            if (image.getVisibility() == View.VISIBLE) {
                return image;
            }
        }
        throw new AssertionError("no image shown");
    }

    /**
     * Takes the outcome count from before the call; with 1 earlier payment it waits until the
     * count is 2.
     */
    private void payAndAwait(int answersBefore) throws InterruptedException {
        button.pay();
        Fixtures.await(container, () -> answers.outcomes.size() == answersBefore + 1);
    }

    @Test
    public void storedCardsFollowTheFormMaskedAndFilteredByBrand() throws Exception {
        QuatenixAuthenticator merchant = Fixtures.authenticator("merchant-5");
        stored(merchant, "user-5", "4111111111111111");
        stored(merchant, "user-5", "378282246310005");
        // One VISA and one AMEX card are stored; with only VISA configured, the carousel should
        // hold the new-card form plus the VISA card.
        List<CardFormView> forms = show(merchant, "user-5", Arrays.asList("VISA"));
        // Stored numbers are expected as the first six digits, four asterisks, then the last four
        // digits.
        assertEquals(Arrays.asList("", "411111****1111"), numbers(forms));
        assertFalse(forms.get(1).getCardNumberField().isEnabled());
        assertEquals("ANA TORRES", forms.get(1).getCardholderNameField().getText().toString());
        // One navigator dot per page: two here, for the new-card form and the VISA card.
        RecyclerView dots = Fixtures.find(Fixtures.find(container, CardCarouselNavigatorView.class).get(0), RecyclerView.class).get(0);
        assertEquals(2, dots.getAdapter().getItemCount());

        // the card storage refuses the call: a plain form, no remember switch
        QuatenixAuthenticator unsigned = Fixtures.authenticator("merchant-5");
        unsigned.setSignature("");
        forms = show(unsigned, "user-5", null);
        assertEquals(1, forms.size());
        assertFalse(forms.get(0).getRememberField().isShown());
    }

    @Test
    public void rememberCardStoresItAndPaysByTokenOtherwiseTheRawCard() throws Exception {
        QuatenixAuthenticator merchant = Fixtures.authenticator("merchant-6");
        CardFormView form = show(merchant, "user-6", null).get(0);
        Fixtures.fill(form, "5555555555554444", "123");
        // Tapping the visible remember image should switch it to ACTIVE, and the payment is then
        // expected to come back with a token.
        visibleImage(form.getRememberField()).performClick();
        assertEquals(RememberFieldView.State.ACTIVE, form.getRememberField().getState());
        payAndAwait(0);
        assertEquals("success", answers.outcomes.get(0));
        assertNotNull(answers.responses.get(0).getPayment().getToken());
        // stored, and its security token cached: the CVV is not asked again
        List<CardFormView> forms = show(merchant, "user-6", null);
        assertEquals(Arrays.asList("", "555555****4444"), numbers(forms));
        // The card's token is cached on this device, so no security-code field is shown.
        assertFalse(forms.get(1).getSecurityCodeField().isShown());

        // a second card remembered on this device is paid by its own token, not the first one's
        Fixtures.find(container, RecyclerView.class).get(0).scrollToPosition(0);
        Fixtures.layout(container);
        Fixtures.fill(forms.get(0), "4111111111111111", "123");
        visibleImage(forms.get(0).getRememberField()).performClick();
        payAndAwait(1);
        assertEquals("success", answers.outcomes.get(1));
        // The two token identifiers must differ, showing that the second payment did not reuse the
        // first card's token.
        assertNotEquals(answers.responses.get(0).getPayment().getToken().getIdentifier(), answers.responses.get(1).getPayment().getToken().getIdentifier());

        // A new user who does not tap remember: no token is returned, and a reload for that user
        // shows only the new-card form.
        form = show(merchant, "user-6b", null).get(0);
        Fixtures.fill(form, "5555555555554444", "123");
        payAndAwait(2);
        assertEquals("success", answers.outcomes.get(2));
        assertNull(answers.responses.get(2).getPayment().getToken());
        assertEquals(1, show(merchant, "user-6b", null).size());
    }

    @Test
    public void aStoredCardAsksTheCvvOnceThenPaysByToken() throws Exception {
        QuatenixAuthenticator merchant = Fixtures.authenticator("merchant-7");
        stored(merchant, "user-7", "4111111111111111");
        // This card was stored without the device caching its token, so its CVV field is shown.
        CardFormView card = show(merchant, "user-7", null).get(1);
        assertTrue(card.getSecurityCodeField().isShown());

        // 999 is not the code 123 the card was stored with; the storage is expected to refuse it,
        // show the error on the first line and send nothing to the handler.
        Fixtures.type(card.getSecurityCodeField(), "999");
        button.pay();
        Fixtures.await(container, () -> "No se pudo registrar el CVV2, Intente con otra tarjeta".equals(Fixtures.text(card.getFirstLineErrorDisplayer())));
        assertTrue(answers.outcomes.isEmpty());

        // Correcting the code to 123 lets the CVV register, and the payment goes through by token.
        card.getSecurityCodeField().setText("123");
        payAndAwait(0);
        assertEquals("success", answers.outcomes.get(0));
        assertNotNull(answers.responses.get(0).getPayment().getToken());

        // After that success, the reloaded page hides the CVV field, and paying again succeeds
        // without it.
        CardFormView again = show(merchant, "user-7", null).get(1);
        assertFalse(again.getSecurityCodeField().isShown());
        payAndAwait(1);
        assertEquals("success", answers.outcomes.get(1));
    }

    @Test
    public void scrolledThroughTheStoredCardsTheNewCardFormStillTakesANewCard() throws Exception {
        QuatenixAuthenticator merchant = Fixtures.authenticator("merchant-5b");
        // Six stored cards make seven pages, with the new-card form at position 0.
        for (String number : new String[]{"4111111111111111", "4012888888881881", "4242424242424242",
                "5555555555554444", "4000056655665556", "5105105105105100"}) {
            stored(merchant, "user-5b", number);
        }
        show(merchant, "user-5b", null);
        RecyclerView cards = Fixtures.find(container, RecyclerView.class).get(0);
        // the user swipes card by card to the last one and back to the new-card form
        for (int position : new int[]{2, 3, 4, 5, 6, 5, 4, 3, 2, 1, 0}) {
            cards.scrollToPosition(position);
            Fixtures.layout(container);
        }
        // Looked up by adapter position rather than by child order, because after scrolling the
        // children no longer line up with positions.
        CardFormView form = Fixtures.find(cards.getLayoutManager().findViewByPosition(0), CardFormView.class).get(0);
        assertEquals("", form.getCardNumberField().getText().toString());
        Fixtures.fill(form, "5105105105105100", "123");
        payAndAwait(0);
        assertEquals("success", answers.outcomes.get(0));
        // Remember was never tapped, so no token is expected.
        assertNull(answers.responses.get(0).getPayment().getToken());
    }

    @Test
    public void removingAStoredCardReloadsTheCarouselWithoutIt() throws Exception {
        QuatenixAuthenticator merchant = Fixtures.authenticator("merchant-8");
        stored(merchant, "user-8", "4111111111111111");
        // The larger amount and a WebView are both set before show, so the 3-D Secure step at the
        // end has a page to load.
        amount = "1500.00";
        webView = new WebView(Fixtures.container().getContext());
        CardFormView card = show(merchant, "user-8", null).get(1);
        // Cleared so the wait below sees only the reload caused by the removal.
        events.clear();
        visibleImage(Fixtures.find(card, RemoveCardFieldView.class).get(0)).performClick();
        Fixtures.await(container, () -> events.contains(QuatenixPayButton.Events.CARDSTORAGE_LOADED));
        // After the reload only the empty new-card form remains.
        assertEquals(Arrays.asList(""), numbers(Fixtures.find(container, CardFormView.class)));
        // the reloaded carousel still hands the WebView given at create to 3-D Secure
        Fixtures.fill(Fixtures.find(container, CardFormView.class).get(0), "4111111111111111", "123");
        button.pay();
        // The wait ends only when the WebView loads a page, showing that the reloaded carousel
        // still uses it.
        Fixtures.await(container, () -> shadowOf(webView).getLastLoadedUrl() != null);
    }

    @Test
    public void makingAStoredCardPrimaryReloadsWithItMarked() throws Exception {
        QuatenixAuthenticator merchant = Fixtures.authenticator("merchant-9");
        stored(merchant, "user-9", "4111111111111111");
        stored(merchant, "user-9", "5555555555554444");
        List<CardFormView> forms = show(merchant, "user-9", null);
        // subList(1, 3) covers the two stored pages; the first stored card is expected to start as
        // primary.
        assertEquals(Arrays.asList(true, false), primary(forms.subList(1, 3)));
        events.clear();
        // Tapping the second card's marker is expected to store the change and reload the
        // carousel.
        visibleImage(forms.get(2).getPrimaryCardFieldView()).performClick();
        Fixtures.await(container, () -> events.contains(QuatenixPayButton.Events.CARDSTORAGE_LOADED));
        forms = Fixtures.find(container, CardFormView.class);
        // The stored cards keep their order after the reload; only the primary marker moves.
        assertEquals(Arrays.asList("411111****1111", "555555****4444"), numbers(forms.subList(1, 3)));
        assertEquals(Arrays.asList(false, true), primary(forms.subList(1, 3)));
    }

    /** The marker shows its active image first when the card is primary. */
    private static List<Boolean> primary(List<CardFormView> forms) {
        List<Boolean> primary = new ArrayList<>();
        for (CardFormView form : forms) {
            PrimaryCardFieldView marker = form.getPrimaryCardFieldView();
            // Only child 0 is read; the marker's other images are not checked.
            primary.add(marker.getChildAt(0).getVisibility() == View.VISIBLE);
        }
        return primary;
    }
}
