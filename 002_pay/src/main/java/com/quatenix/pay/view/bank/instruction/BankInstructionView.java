package com.quatenix.pay.view.bank.instruction;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.constraint.ConstraintLayout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quatenix.pay.R;
import com.quatenix.pay.model.payment.QuatenixCurrency;
import com.quatenix.pay.model.payment.QuatenixOrder;
import com.quatenix.pay.model.payment.QuatenixPayment;
import com.quatenix.pay.model.payment.QuatenixPaymentCode;
import com.quatenix.pay.model.payment.QuatenixPaymentProcessorResult;
import com.quatenix.pay.model.payment.QuatenixPaymentResult;
import com.quatenix.pay.model.payment.QuatenixPerson;
import com.quatenix.pay.model.payment.QuatenixTransaction;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Card that shows the payment code, amount and due time for a cash or bank payment, branded for
 * KASHIO or PAGOEFECTIVO. The content stays hidden until configure() has filled it.
 */
public class BankInstructionView extends ConstraintLayout {

    private View mainView;
    private View lineHeader;
    private ImageView imageProcessor ;
    private TextView labelHeader;
    private TextView labelPaymentCode;
    private TextView paymentCode;
    private TextView labelPaymentAmount;
    private TextView paymentAmount;
    private TextView labelExpiration;

    private TextView instructionInformation;
    private ImageView imageProcessorBanks;

    private Button buttonShare;

    /**
     * These fields keep their values across configure() calls. A later call that lacks a processor
     * code or a valid expiration keeps the earlier values.
     */
    private String processorCode = "";
    private String textCustomerName = "";
    private String textCurrencyCode = "";
    private String textExpirationDate = "";
    private String textShared = "";

    public BankInstructionView(Context context) {
        super(context);
        setup();
    }

    private void setup() {
        LayoutInflater mInflater = LayoutInflater.from(getContext());
        // With a null root, the layout's own root params are dropped, so MATCH_PARENT params are
        // set explicitly below.
        mainView = mInflater.inflate(R.layout.bank_instruction_layout,null,false);

        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT, // width
                ConstraintLayout.LayoutParams.MATCH_PARENT // height
        );
        mainView.setLayoutParams(layoutParams);

        lineHeader = mainView.findViewById(R.id.lineHeader);

        imageProcessor = mainView.findViewById(R.id.imageProcessor);
        labelHeader = mainView.findViewById(R.id.labelHeader);

        labelPaymentCode = mainView.findViewById(R.id.labelPaymentCode);
        paymentCode = mainView.findViewById(R.id.paymentCode);

        labelPaymentAmount = mainView.findViewById(R.id.labelPaymentAmount);
        paymentAmount = mainView.findViewById(R.id.paymentAmount);

        labelExpiration = mainView.findViewById(R.id.labelExpiration);

        imageProcessorBanks = mainView.findViewById(R.id.imageProcessorBanks);
        instructionInformation = mainView.findViewById(R.id.instructionInformation);

        buttonShare = mainView.findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                sharePaymentCode(v);
            }
        });

        // INVISIBLE rather than GONE, so the card keeps its space while empty.
        mainView.setVisibility(INVISIBLE);
        this.addView(mainView);
    }

    /**
     * transaction and paymentResult are walked with null checks, and any missing part leaves its
     * text empty. The texts are set before initProcessorInformation() because the processor setup
     * reads them back.
     */
    public void configure(QuatenixTransaction transaction, QuatenixPaymentResult paymentResult, QuatenixPayment payment) {
        String email = "";
        String currencyCode = "";
        String currencySymbol = "";
        String amount = "";

        String code = "";
        String expire = "";

        String expirationDate = "";

        QuatenixOrder order = null;
        QuatenixPerson customer = null;
        QuatenixCurrency currency = null;
        QuatenixPaymentProcessorResult processorResult = null;
        QuatenixPaymentCode paymentCode = null;

        if(transaction != null) {
            order = transaction.getOrder();
            if(order != null) {
                customer = order.getCustomer();
                currency = order.getCurrency();
                if(customer != null) {
                    email = customer.getEmail();
                }
                if(currency != null) {
                    currencyCode = currency.getCode();
                    // Only PEN and USD get a symbol. Any other code leaves it empty, so the amount
                    // starts with a bare space.
                    if(currencyCode.equals("PEN")) {
                        currencySymbol = "S/";
                    }else if(currencyCode.equals("USD")) {
                        currencySymbol = "USD";
                    }
                }
                // For example, PEN with an order amount of 25.0 gives "S/ 25.0".
                amount = currencySymbol + " " + order.getAmount();
            }
        }

        if(paymentResult != null) {
            processorResult = paymentResult.getProcessorResult();
            if(processorResult != null) {
                paymentCode = processorResult.getPaymentCode();
                if(paymentCode != null) {
                    code = paymentCode.getCode();

                    expirationDate = paymentCode.getExpirationDate();
                    expire = getExpireMessage(expirationDate);
                }
            }
        }

        // The processor code is only overwritten when the new one is non-null.
        if(payment.getPaymentCode().getProcessorCode() != null){
            processorCode = payment.getPaymentCode().getProcessorCode();
        }

        this.paymentCode.setText(code);
        paymentAmount.setText(amount);
        labelExpiration.setText(expire);
        textCurrencyCode = currencyCode;
        textCustomerName = order.getCustomer().getName();

        // Must run after the texts, textCurrencyCode and textCustomerName are set, because the
        // share text is built from them.
        initProcessorInformation();

        mainView.setVisibility(VISIBLE);
    }

    /**
     * Returns the Spanish due-time sentence. As a side effect it sets textExpirationDate for the
     * share text, but only when the code has not expired yet.
     */
    private String getExpireMessage(String expirationDate) {
        String expireString = "Págalo antes del ";
        // The expected input looks like 2000-01-01T10:00:00.000-0500. Any parse failure, including
        // null, is swallowed and returns the bare prefix.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd\'T\'HH:mm:ss.SSSZ");
        try {
            Date expiration = sdf.parse(expirationDate);
            Long timeLeft;

            Long expirationTime = expiration.getTime();
            Long now = System.currentTimeMillis();
            timeLeft = expirationTime - now;

            // Anything with one second or less left counts as expired.
            if(timeLeft <= 1000) {
                expireString = "La fecha de pago ha expirado" ;
            }else {
                // "hh" is 12-hour with no marker, so AM/PM is added by hand. For example, 15:30
                // formats as "03:30 " plus "PM".
                String ampm = (expiration.getHours() >= 12) ? "PM" : "AM";

                SimpleDateFormat formatter = new SimpleDateFormat("dd' de 'MMMM hh:mm ", new Locale("es","PE"));
                expireString += formatter.format(expiration) + ampm;

                formatter = new SimpleDateFormat("dd MMM hh:mm ", new Locale("es","PE"));
                // Short uppercase form used only inside the shared message.
                textExpirationDate = (formatter.format(expiration) + ampm).toUpperCase();
            }
        }catch(Exception e){
        }
        return expireString;
    }

    /**
     * Remaining time in the largest whole unit, rounded up by adding one. For example, 90 s
     * truncates to 1 minute and shows "2 minutos".
     */
    private String getExpire(String expirationDate) {
        String expireString = "";
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd\'T\'HH:mm:ss.SSSZ");
        try {
            Date expiration = sdf.parse(expirationDate);
            Long timeLeft;
            Long timeLeftSeconds = 0L;
            Long timeLeftMinutes = 0L;
            Long timeLeftHours = 0L;
            Long timeLeftDays = 0L;

            Long expirationTime = expiration.getTime();

            Long now = System.currentTimeMillis();

            timeLeft = expirationTime - now;

            if(timeLeft <= 1000) {
                expireString = "Expirado" ;
            }else {
                timeLeftSeconds = timeLeft / 1000;

                if (timeLeftSeconds < 60) {
                    // Long + int is evaluated numerically before the string is appended, so 59
                    // gives "60 segundos", not "591".
                    expireString = timeLeftSeconds + 1 + " segundos";
                }else {
                    timeLeftMinutes = timeLeftSeconds / 60;
                    if(timeLeftMinutes < 60) {
                        expireString = timeLeftMinutes + 1 + " minutos";
                    }else {
                        timeLeftHours = timeLeftMinutes / 60;
                        if(timeLeftHours < 24) {
                            expireString = timeLeftHours + 1 + " horas";
                        }else {
                            timeLeftDays = timeLeftHours / 24;
                            expireString = timeLeftDays + 1 + " días";
                        }
                    }
                }
            }
        }catch (Exception e){
        }
        return expireString;
    }

    private void sharePaymentCode(View view) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, textShared);
        shareIntent.setType("text/plain");
        // Wraps the send intent so the user always picks the target app.
        shareIntent = Intent.createChooser(shareIntent, "Enviar Código: ");
        view.getContext().startActivity(shareIntent);
    }

    /**
     * Any other code leaves the layout defaults in place and textShared empty.
     */
    private void initProcessorInformation() {
        if(processorCode.equals("KASHIO")) {
            selectKashio();
        }else if(processorCode.equals("PAGOEFECTIVO")) {
            selectPagoEfectivo();
        }
    }

    private void selectKashio() {
        int processorColor = Color.parseColor("#0055AD");
        int processorContrastColor = Color.parseColor("#FFFFFF");

        lineHeader.setBackgroundColor(processorColor);

        imageProcessor.setImageResource(R.drawable.quatenix_kashio);

        labelHeader.setText("Para realizar el pago indica los siguientes datos");

        labelPaymentCode.setText("CÓDIGO DE PAGO");
        labelPaymentAmount.setText("IMPORTE A PAGAR");

        imageProcessorBanks.setImageResource(R.drawable.quatenix_kashio_banks);

        // This local shadows the field. It refers to the same view, found through mainView, which
        // is a child of this layout.
        ImageView imageProcessorBanks = (ImageView) findViewById(R.id.imageProcessorBanks);
        ViewGroup.LayoutParams imageProcessorBanksParams = imageProcessorBanks.getLayoutParams();
        // Converts dp to pixels. For example, 60 dp at density 2.0 gives 120 px.
        imageProcessorBanksParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
        imageProcessorBanks.setLayoutParams(imageProcessorBanksParams);

        LinearLayout linearBanks = (LinearLayout) findViewById(R.id.Banks);
        ViewGroup.LayoutParams linearBanksParams = linearBanks.getLayoutParams();
        linearBanksParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 90, getResources().getDisplayMetrics());
        linearBanks.setLayoutParams(linearBanksParams);

        String text = getResources().getString(R.string.instruction_kashio);

        // Every currency other than USD, including an empty code, reads as "Soles".
        text = text.replace("@currency", textCurrencyCode.equals("USD") ? "Dólares" : "Soles");
        SpannableString ss = new SpannableString(text);
        // Bolds and enlarges the first 26 characters, which assumes the string is at least that
        // long after replacement. Otherwise setSpan throws.
        ss.setSpan(new AbsoluteSizeSpan(15, true), 0, 26, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, 26, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        instructionInformation.setText(ss);

        TextView textInstructions = (TextView) findViewById(R.id.instructionInformation);
        ViewGroup.LayoutParams textInstructionsParams = textInstructions.getLayoutParams();
        textInstructionsParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 175, getResources().getDisplayMetrics());
        textInstructions.setLayoutParams(textInstructionsParams);

        LinearLayout linearInstructions = (LinearLayout) findViewById(R.id.Instructions);
        ViewGroup.LayoutParams linearInstructionsParams = linearInstructions.getLayoutParams();
        linearInstructionsParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 175, getResources().getDisplayMetrics());
        linearInstructions.setLayoutParams(linearInstructionsParams);

        Drawable shape = getResources().getDrawable(R.drawable.kashio_round_button);
        buttonShare.setBackgroundDrawable(shape);
        buttonShare.setTextColor(processorContrastColor);
        buttonShare.setText("Compartir Código");

        // Reads the amount and code back from the TextViews, so configure() must set them first.
        textShared = "PAGO PENDIENTE:\n" + textCustomerName + " tu Código de Pago KASHIO por " + paymentAmount.getText() +
        " es " + paymentCode.getText() + " (vence el " + textExpirationDate + ")";
    }

    private void selectPagoEfectivo() {
        int processorColor = Color.parseColor("#FAC913");
        int processorContrastColor = Color.parseColor("#282828");

        lineHeader.setBackgroundColor(processorColor);

        imageProcessor.setImageResource(R.drawable.quatenix_pagoefectivo);

        labelHeader.setText("¡Estas a punto de finalizar tu compra!");

        labelPaymentCode.setText("Código de Pago (CIP)");
        labelPaymentAmount.setText("Monto a Pagar");

        imageProcessorBanks.setImageResource(R.drawable.quatenix_pagoefectivo_banks);

        ImageView imageProcessorBanks = (ImageView) findViewById(R.id.imageProcessorBanks);
        ViewGroup.LayoutParams imageProcessorBanksParams = imageProcessorBanks.getLayoutParams();
        imageProcessorBanksParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 75, getResources().getDisplayMetrics());
        imageProcessorBanks.setLayoutParams(imageProcessorBanksParams);

        LinearLayout linearBanks = (LinearLayout) findViewById(R.id.Banks);
        ViewGroup.LayoutParams linearBanksParams = linearBanks.getLayoutParams();
        linearBanksParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 110, getResources().getDisplayMetrics());
        linearBanks.setLayoutParams(linearBanksParams);

        String text = getResources().getString(R.string.instruction_pagoefectivo);
        text = text.replace("@currency", textCurrencyCode.equals("USD") ? "Dólares" : "Soles");
        SpannableString ss = new SpannableString(text);
        // Each span is applied to its own part before concatenation, so the 35, 38 and 39 limits
        // count from the start of each part. Each part must be at least that long.
        ss.setSpan(new AbsoluteSizeSpan(15, true), 0, 35, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, 35, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        String text2 = getResources().getString(R.string.instruction_pagoefectivo_text2);
        text2 = text2.replace("@currency", textCurrencyCode.equals("USD") ? "Dólares" : "Soles");
        SpannableString ss2 = new SpannableString(text2);
        ss2.setSpan(new AbsoluteSizeSpan(15, true), 0, 38, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss2.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, 38, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        String text3 = getResources().getString(R.string.instruction_pagoefectivo_text3);
        text3 = text3.replace("@currency", textCurrencyCode.equals("USD") ? "Dólares" : "Soles");
        SpannableString ss3 = new SpannableString(text3);
        ss3.setSpan(new AbsoluteSizeSpan(15, true), 0, 39, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss3.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, 39, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // TextUtils.concat keeps the spans of its Spanned arguments.
        CharSequence ssResult = TextUtils.concat(ss, ss2, ss3);

        TextView textInstructions = (TextView) findViewById(R.id.instructionInformation);
        ViewGroup.LayoutParams textInstructionsParams = textInstructions.getLayoutParams();
        // Text and container share the same fixed height so the three paragraphs fit.
        textInstructionsParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 750, getResources().getDisplayMetrics());
        textInstructions.setLayoutParams(textInstructionsParams);

        LinearLayout linearInstructions = (LinearLayout) findViewById(R.id.Instructions);
        ViewGroup.LayoutParams linearInstructionsParams = linearInstructions.getLayoutParams();
        linearInstructionsParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 750, getResources().getDisplayMetrics());
        linearInstructions.setLayoutParams(linearInstructionsParams);

        instructionInformation.setText(ssResult);

        Drawable shape = getResources().getDrawable(R.drawable.pagoefectivo_round_button);
        buttonShare.setBackgroundDrawable(shape);
        buttonShare.setTextColor(processorContrastColor);
        buttonShare.setText("Compartir Código (CIP)");

        textShared = "PAGO PENDIENTE\n" + textCustomerName + " paga el código CIP " + paymentCode.getText() + " por " + paymentAmount.getText() +
                " antes del " + textExpirationDate + " ¿Donde pagar? https://pay-locations.example/";

        // This assignment is the one that takes effect for the share button.
        textShared = "PAGO PENDIENTE:\n" + textCustomerName + " tu Código CIP PAGOEFECTIVO por " + paymentAmount.getText() +
                " es " + paymentCode.getText() + " (vence el " + textExpirationDate + ")";
    }
}
