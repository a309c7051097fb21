/*
 * Checks four rules with plain assertions: card brand, Luhn and length checks; the MM/YY expiry
 * check; the JSON encode and decode round trip on the payment models; and the grouping mask on the
 * card number field. Each test builds its own objects, so no state is shared between tests. Only
 * the mask test needs a Robolectric activity, because the field is an Android view.
 */
package com.quatenix.pay.util;

import android.app.Activity;

import com.quatenix.pay.model.payment.QuatenixAuthentication;
import com.quatenix.pay.model.payment.QuatenixOrder;
import com.quatenix.pay.model.payment.QuatenixPayment;
import com.quatenix.pay.model.payment.QuatenixPaymentResult;
import com.quatenix.pay.model.payment.QuatenixSettings;
import com.quatenix.pay.model.payment.request.QuatenixAuthorizeRequest;
import com.quatenix.pay.model.payment.response.QuatenixAuthorizeResponse;
import com.quatenix.pay.util.cardvalidator.CardValidator;
import com.quatenix.pay.util.json.JSONDecoder;
import com.quatenix.pay.util.json.JSONEncoder;
import com.quatenix.pay.view.card.form.fields.CardNumberFieldView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules the card form and the network calls rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void cardValidatorFollowsTheAcceptOrderLuhnAndLengths() {
        // a BIN both brands claim resolves to the first accepted one
        assertEquals("VISA", new CardValidator(Arrays.asList("VISA", "BCRI")).validate("4500001").getCardType().getCode());
        // Swapping the list order for the same digits gives BCRI, so the order of the
        // constructor's list decides a tie, not a fixed brand order.
        assertEquals("BCRI", new CardValidator(Arrays.asList("BCRI", "VISA")).validate("4500001").getCardType().getCode());

        // With a null list, no brand filter is expected: numbers starting with 4 and 37 both come
        // out valid below.
        CardValidator all = new CardValidator(null);
        // The spaces are tolerated, so the check runs on the digits only.
        assertTrue(all.validate("4111 1111 1111 1111").getIsValid());
        // Luhn trace: 4111111111111111 sums to 30, which passes; changing the last digit to 2
        // makes the sum 31, which fails.
        CardValidator.Result badLuhn = all.validate("4111111111111112");
        assertFalse(badLuhn.getIsLuhnValid());
        // The 16 digits still fit the brand's length, so only the Luhn flag drops.
        assertTrue(badLuhn.getIsLengthValid());
        assertTrue(all.validate("378282246310005").getIsValid());
        // The 15-digit number with one more digit added is too long for AMEX.
        CardValidator.Result amexTooLong = all.validate("3782822463100055");
        assertFalse(amexTooLong.getIsLengthValid());
        // A one-digit prefix gives both candidates, in this order.
        assertEquals(Arrays.asList("AMEX", "DINC"), all.validate("3").getPossibleCardCodes());

        // a brand the merchant does not accept is never valid
        CardValidator visaOnly = new CardValidator(Collections.singletonList("VISA"));
        // This number has no VISA prefix, and the filter rejects it even though its Luhn check and
        // length may be fine.
        assertFalse(visaOnly.validate("5555555555554444").getIsValid());
        // The filter applies to prefix candidates too, not only to full numbers.
        assertTrue(visaOnly.validate("5").getPossibleCardCodes().isEmpty());
    }

    @Test
    public void expiryDateMustBeAMonthFromNowOnInMMYY() {
        Calendar now = Calendar.getInstance();
        // Calendar.MONTH is zero-based, hence the +1. The year modulo 100 gives YY, so this builds
        // the current month, which must count as valid.
        String thisMonth = String.format("%02d/%02d", now.get(Calendar.MONTH) + 1, now.get(Calendar.YEAR) % 100);
        assertTrue(ExpiryDateValidator.validate(thisMonth).getValid());
        // Month 13 is reported as a bad month even with a future year.
        assertEquals("invalidMonth", ExpiryDateValidator.validate("13/40").getCode());
        assertEquals("mustFutureDay", ExpiryDateValidator.validate("12/20").getCode());
        // The month must have two digits; "1/30" fails the format check before any date logic
        // runs.
        assertEquals("invalidFormat", ExpiryDateValidator.validate("1/30").getCode());
        // Null gives a format code instead of an exception.
        assertEquals("invalidFormat", ExpiryDateValidator.validate(null).getCode());
    }

    @Test
    public void jsonRoundTripKeepsNestedModelsListsMapsAndBooleans() {
        QuatenixAuthorizeRequest request = new QuatenixAuthorizeRequest();
        request.setOrder(new QuatenixOrder());
        request.getOrder().setNumber("ORD-1");
        request.getOrder().setAmount("10.00");
        request.setSettings(new QuatenixSettings());
        request.getSettings().setBrands(Arrays.asList("VISA", "AMEX"));
        request.setPayment(new QuatenixPayment());
        request.getPayment().setAuthentication(new QuatenixAuthentication());
        request.getPayment().getAuthentication().setParameters(Collections.singletonMap("PaReq", "abc"));

        // Encode then decode: nested objects, the brand list and the parameter map must all
        // survive.
        QuatenixAuthorizeRequest back = JSONDecoder.decode(QuatenixAuthorizeRequest.class, JSONEncoder.encode(request));
        assertEquals("ORD-1", back.getOrder().getNumber());
        assertEquals("10.00", back.getOrder().getAmount());
        assertEquals(Arrays.asList("VISA", "AMEX"), back.getSettings().getBrands());
        assertEquals("abc", back.getPayment().getAuthentication().getParameters().get("PaReq"));
        // Features was never set, so it must come back null, not as an empty object.
        assertNull(back.getFeatures());

        // "accepted" arrives as the string "false" and must decode to a boolean.
        QuatenixAuthorizeResponse response = JSONDecoder.decode(QuatenixAuthorizeResponse.class, "{\"success\":true,\"result\":{\"accepted\":\"false\"}}");
        assertTrue(response.getSuccess());
        assertFalse(response.getResult().getAccepted());
        // Input that is not JSON makes decode return null instead of throwing.
        assertNull(JSONDecoder.decode(QuatenixPaymentResult.class, "not json"));
    }

    @Test
    public void editTextMaskKeepsTheCursorAfterTheSameDigits() {
        // A started Robolectric activity gives the view a real context.
        CardNumberFieldView field = new CardNumberFieldView(Robolectric.buildActivity(Activity.class).setup().get());
        field.setText("41111");
        // A space goes in after every four digits: 41111 becomes "4111 1".
        assertEquals("4111 1", field.getText().toString());
        field.setSelection(6);
        // Typing at the end: the cursor moves from 6 to 7, past the new digit.
        field.getText().insert(6, "2");
        assertEquals("4111 12", field.getText().toString());
        assertEquals(7, field.getSelectionStart());
        // a digit typed in the middle shifts the rest over the separator
        field.setSelection(2);
        // Trace: inserting 9 at index 2 gives digits 4191112, which regroup as "4191 112". The
        // cursor stays after the third digit, at index 3.
        field.getText().insert(2, "9");
        assertEquals("4191 112", field.getText().toString());
        assertEquals(3, field.getSelectionStart());
        // deleting before a separator keeps the groups of four
        field.getText().delete(0, 1);
        // Removing the leading 4 leaves digits 191112, which regroup as "1911 12".
        assertEquals("1911 12", field.getText().toString());
    }
}
