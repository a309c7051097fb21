/*
 * Checks that configuring a bank pay button against StandInServer reports a success to the answers
 * collector and renders the returned payment code, the amount with an "S/ " prefix and an expiry
 * ending in " horas". The test waits for both an outcome and a visible code view before asserting.
 */
package com.quatenix.pay;

import android.widget.FrameLayout;
import android.widget.TextView;

import com.quatenix.pay.model.payment.QuatenixPaymentCode;
import com.quatenix.pay.stubs.StandInServer;
import com.quatenix.pay.view.bank.instruction.BankInstructionView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The bank button asks the stand-in engine for a payment code and shows it. */
@RunWith(RobolectricTestRunner.class)
public class BankButtonTest {

    @Test
    public void configureShowsTheEnginesPaymentCode() throws Exception {
        StandInServer.start();
        Fixtures.Answers answers = new Fixtures.Answers();
        FrameLayout container = Fixtures.container();
        QuatenixPayButton.createWithBanks(container).configure(Fixtures.authenticator("merchant-10"), Fixtures.transaction("25.50", null, null), answers);
        // Waiting on both conditions keeps the assertions from running before the asynchronous
        // response arrives and its view is shown.
        Fixtures.await(container, () -> !answers.outcomes.isEmpty() && Fixtures.find(container, BankInstructionView.class).get(0).findViewById(R.id.paymentCode).isShown());

        assertEquals("success", answers.outcomes.get(0));
        // The expected code is read from the response, so the view check holds for whatever code
        // the server returns.
        QuatenixPaymentCode code = answers.responses.get(0).getResult().getProcessorResult().getPaymentCode();
        assertEquals("KASHIO", code.getProcessorCode());
        BankInstructionView view = Fixtures.find(container, BankInstructionView.class).get(0);
        assertEquals(code.getCode(), ((TextView) view.findViewById(R.id.paymentCode)).getText().toString());
        // The "25.50" given to the transaction appears here as "S/ 25.50".
        assertEquals("S/ 25.50", ((TextView) view.findViewById(R.id.paymentAmount)).getText().toString());
        assertTrue(((TextView) view.findViewById(R.id.textExpireValue)).getText().toString().endsWith(" horas"));
    }
}
