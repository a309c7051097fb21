/*
 * Drives BankInstructionView with a transaction, a payment result and a payment built in
 * configure, then reads the texts it shows and the text it shares. The processor name travels on
 * the payment, while the code and due date travel in the result's processorResult. The due date is
 * set relative to now, so a code can be checked as still due or as expired. Sharing is read back
 * from the chooser intent that Robolectric records on the test activity.
 */
package com.quatenix.pay.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.quatenix.pay.Fixtures;
import com.quatenix.pay.R;
import com.quatenix.pay.model.payment.QuatenixPayment;
import com.quatenix.pay.model.payment.QuatenixPaymentCode;
import com.quatenix.pay.model.payment.QuatenixPaymentProcessorResult;
import com.quatenix.pay.model.payment.QuatenixPaymentResult;
import com.quatenix.pay.model.payment.QuatenixTransaction;
import com.quatenix.pay.view.bank.instruction.BankInstructionView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the bank button shows once the engine has answered. */
@RunWith(RobolectricTestRunner.class)
public class BankInstructionViewTest {

    /**
     * The view is built on this activity, so shadowOf(activity) sees the intents its buttons
     * start.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private BankInstructionView configure(String processor, String currency, long dueInMillis, boolean withCustomer) {
        QuatenixTransaction transaction = Fixtures.transaction("10.00", null, null);
        if (!withCustomer) {
            // Without a customer, the email field and the name at the start of the shared text
            // come out empty.
            transaction.getOrder().setCustomer(null);
        }
        // The currency code decides the amount prefix: PEN shows "S/ 10.00", USD shows "USD
        // 10.00".
        transaction.getOrder().getCurrency().setCode(currency);
        QuatenixPaymentCode code = new QuatenixPaymentCode();
        code.setCode("4815162342");
        // The due date uses the same pattern the engine's answers use. A negative dueInMillis puts
        // it in the past.
        code.setExpirationDate(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").format(new Date(System.currentTimeMillis() + dueInMillis)));
        QuatenixPaymentResult result = new QuatenixPaymentResult();
        result.setProcessorResult(new QuatenixPaymentProcessorResult());
        result.getProcessorResult().setPaymentCode(code);
        QuatenixPayment payment = new QuatenixPayment();
        payment.setPaymentCode(new QuatenixPaymentCode());
        // Only the processor code is set on the payment; the displayed code comes from the result.
        payment.getPaymentCode().setProcessorCode(processor);

        BankInstructionView view = new BankInstructionView(activity);
        // The view is attached first because isShown needs every ancestor up to the window to be
        // visible.
        activity.setContentView(view);
        view.configure(transaction, result, payment);
        Fixtures.layout(view);
        return view;
    }

    private static String text(View view, int id) {
        // Each id passed here must belong to a TextView, or the cast fails.
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private String shared(View view) {
        // The click starts a chooser. getNextStartedActivity removes it from the recorded queue,
        // so each click is read once.
        view.findViewById(R.id.buttonShare).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual send intent, whose EXTRA_TEXT carries the message.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        return send.getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void kashioShowsCodeAmountDueTimeAndSharesThem() {
        // 5 * 3600 * 1000 = 18,000,000 ms ahead, which is expected to read "5 horas".
        BankInstructionView view = configure("KASHIO", "PEN", 5 * 3600 * 1000L, true);
        assertTrue(view.findViewById(R.id.paymentCode).isShown());
        assertEquals("4815162342", text(view, R.id.paymentCode));
        assertEquals("S/ 10.00", text(view, R.id.paymentAmount));
        assertTrue(text(view, R.id.labelExpiration).startsWith("Págalo antes del "));
        assertEquals("CÓDIGO DE PAGO", text(view, R.id.labelPaymentCode));
        assertEquals("S/ 10.00", text(view, R.id.textAmountValue));
        assertEquals("4815162342", text(view, R.id.textCodeValue));
        assertEquals("ana@example.com", text(view, R.id.textEmailValue));
        assertEquals("5 horas", text(view, R.id.textExpireValue));
        assertTrue(text(view, R.id.instructionInformation).contains("Soles"));
        String shared = shared(view);
        // The check stops at "(vence el " because the date after it depends on the current time.
        assertTrue(shared, shared.startsWith("PAGO PENDIENTE:\nAna Torres tu Código de Pago KASHIO por S/ 10.00 es 4815162342 (vence el "));
    }

    @Test
    public void pagoEfectivoInDollarsAndAnExpiredCodeForAnOrderWithoutCustomer() {
        // -60000 ms puts the due date one minute in the past, so expired texts are expected.
        BankInstructionView view = configure("PAGOEFECTIVO", "USD", -60000L, false);
        assertEquals("Código de Pago (CIP)", text(view, R.id.labelPaymentCode));
        assertEquals("USD 10.00", text(view, R.id.paymentAmount));
        assertEquals("La fecha de pago ha expirado", text(view, R.id.labelExpiration));
        assertEquals("Expirado", text(view, R.id.textExpireValue));
        assertTrue(text(view, R.id.instructionInformation).contains("Dólares"));
        assertEquals("", text(view, R.id.textEmailValue));
        // The share text starts with a space, where the customer name would go.
        assertTrue(shared(view).startsWith("PAGO PENDIENTE:\n tu Código CIP PAGOEFECTIVO por USD 10.00 es 4815162342"));
    }

    @Test
    public void bankAndChannelButtonsSwitchTheInstructions() {
        BankInstructionView view = configure("KASHIO", "PEN", 3600 * 1000L, true);
        View main = view.findViewById(R.id.layoutMain);
        View banks = view.findViewById(R.id.layoutBankInstructions);
        assertTrue(main.isShown());
        assertFalse(banks.isShown());

        view.findViewById(R.id.btnGoBankInstructions).performClick();
        assertFalse(main.isShown());
        assertTrue(banks.isShown());
        // Opening the bank panel first shows the BCP mobile instruction.
        assertEquals(activity.getString(R.string.instruction_bcp_mobile), text(view, R.id.textInstructionValue));

        // Picking IBK and then the Web channel must replace the instruction text.
        view.findViewById(R.id.imageIbk).performClick();
        view.findViewById(R.id.imageWeb).performClick();
        assertEquals(activity.getString(R.string.instruction_ibk_web), text(view, R.id.textInstructionValue));

        // Kasnet has agents only
        view.findViewById(R.id.imageKasnet).performClick();
        assertEquals(activity.getString(R.string.instruction_kasnet_agent), text(view, R.id.textInstructionValue));
        // Choosing Kasnet from the Web channel switches to the agent text and hides the mobile
        // option.
        assertFalse(view.findViewById(R.id.layoutMobile).isShown());

        view.findViewById(R.id.btnGoMain).performClick();
        assertTrue(main.isShown());
    }
}
