/*
 * Shows a pending cash or bank payment code and how to pay it, inside a custom Android view. setup
 * inflates one layout, wires every click listener and keeps the layout hidden until configure
 * fills it. The three-argument configure walks the transaction, result and payment objects through
 * null-checked chains and calls the two-argument configure to fill the summary panel. It then
 * fills the header fields, stores currency, customer name and processor code, and calls
 * initProcessorInformation, which restyles the view for the matched processor and builds the share
 * text. Two panels, main and bank instructions, are swapped by buttons. A bank selector and a
 * channel selector share the textInstruction fields: a bank sets them and a channel shows one.
 */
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
 * Only a Context constructor is declared, so the view is built in code; inflating it from XML
 * needs a constructor that also takes an AttributeSet.
 */
public class BankInstructionView extends ConstraintLayout {

    /**
     * Root of the inflated layout and this view's only child; every widget lookup in setup goes
     * through it.
     */
    private View mainView;
    private View lineHeader;
    /**
     * Header widgets that selectKashio or selectPagoEfectivo restyle and relabel.
     */
    private ImageView imageProcessor ;
    private TextView labelHeader;
    private TextView labelPaymentCode;
    private TextView paymentCode;
    private TextView labelPaymentAmount;
    private TextView paymentAmount;
    private TextView labelExpiration;

    private TextView instructionInformation;
    private ImageView imageProcessorBanks;

    /**
     * Opens a share chooser carrying textShared.
     */
    private Button buttonShare;

    // Main

    private View layoutMain;
    /**
     * Summary fields on the main panel, written only by the two-argument configure.
     */
    private TextView textAmountValue;
    private TextView textEmailValue;
    private TextView textCodeValue;
    private TextView textExpireValue;

    /**
     * The panel that btnGoBankInstructions shows and btnBackMain hides.
     */
    private View layoutBankInstructions;
    private Button btnGoBankInstructions;
    private Button btnBackMain;

    // Bank Instructions View

    private View layoutInstructionContainer;

    /**
     * The images take the taps, while the matching layouts below are the ones dimmed or
     * highlighted through alpha.
     */
    private ImageView imageBcp;
    private ImageView imageIbk;
    private ImageView imageBbva;
    private ImageView imageScotia;
    private ImageView imageKasnet;

    private View layoutBcp;
    private View layoutIbk;
    private View layoutBbva;
    private View layoutScotia;
    private View layoutKasnet;

    /**
     * Channel tap targets; their layouts are shown, hidden and highlighted per bank.
     */
    private ImageView imageMobile;
    private ImageView imageWeb;
    private ImageView imageAgent;
    private ImageView imageBank;

    private View layoutMobile;
    private View layoutWeb;
    private View layoutAgent;
    private View layoutBank;

    /**
     * Shows the text of the currently selected channel.
     */
    private TextView textInstructionValue;

    /**
     * Instruction texts for the selected bank, one per channel; resetBankButtons sets them to "",
     * so any channel a bank does not load shows empty text.
     */
    private String textInstructionMobile;
    private String textInstructionWeb;
    private String textInstructionAgent;
    private String textInstructionBank;

    /**
     * Starts as "" so the equals checks in initProcessorInformation run before configure sets a
     * value; codes other than KASHIO and PAGOEFECTIVO leave the default styling.
     */
    private String processorCode = "";
    /**
     * Set by configure and getExpireMessage, then read by the processor styling methods to build
     * the instruction and share texts.
     */
    private String textCustomerName = "";
    private String textCurrencyCode = "";
    private String textExpirationDate = "";
    /**
     * Stays "" when neither processor matches, so sharing then sends empty text.
     */
    private String textShared = "";

    public BankInstructionView(Context context) {
        super(context);
        setup();
    }

    /**
     * Order matters: the panel toggle and bank defaults are applied before the view is attached,
     * and the root stays invisible until configure fills the data.
     */
    private void setup() {
        LayoutInflater mInflater = LayoutInflater.from(getContext());
        // With a null parent the layout's own root layout params are dropped, which is why
        // MATCH_PARENT params are set by hand just below.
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
        // The clicked view supplies the Context used to start the chooser.
        buttonShare.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                sharePaymentCode(v);
            }
        });

        textAmountValue = mainView.findViewById(R.id.textAmountValue);
        textCodeValue = mainView.findViewById(R.id.textCodeValue);
        textExpireValue = mainView.findViewById(R.id.textExpireValue);
        textEmailValue = mainView.findViewById(R.id.textEmailValue);
        textInstructionValue = mainView.findViewById(R.id.textInstructionValue);

        imageBcp = mainView.findViewById(R.id.imageBcp);
        imageIbk = mainView.findViewById(R.id.imageIbk);
        imageBbva = mainView.findViewById(R.id.imageBbva);
        imageScotia = mainView.findViewById(R.id.imageScotia);
        imageKasnet = mainView.findViewById(R.id.imageKasnet);

        layoutBcp = mainView.findViewById(R.id.layoutBcp);
        layoutIbk = mainView.findViewById(R.id.layoutIbk);
        layoutBbva = mainView.findViewById(R.id.layoutBbva);
        layoutScotia = mainView.findViewById(R.id.layoutScotia);
        layoutKasnet = mainView.findViewById(R.id.layoutKasnet);

        imageMobile = mainView.findViewById(R.id.imageMobile);
        imageWeb = mainView.findViewById(R.id.imageWeb);
        imageAgent = mainView.findViewById(R.id.imageAgent);
        imageBank = mainView.findViewById(R.id.imageBank);

        layoutMobile = mainView.findViewById(R.id.layoutMobile);
        layoutWeb = mainView.findViewById(R.id.layoutWeb);
        layoutAgent = mainView.findViewById(R.id.layoutAgent);
        layoutBank = mainView.findViewById(R.id.layoutBank);

        // Bank Instructions

        layoutMain = mainView.findViewById(R.id.layoutMain);
        layoutBankInstructions = mainView.findViewById(R.id.layoutBankInstructions);
        btnGoBankInstructions = mainView.findViewById(R.id.btnGoBankInstructions);
        btnBackMain = mainView.findViewById(R.id.btnGoMain);
        // Listeners go in first, then the main panel is made the visible one.
        setupBankInstructions();
        selectMain();

        layoutInstructionContainer = mainView.findViewById(R.id.layoutInstructionContainer);

        // BCP becomes the default bank. selectBcp shows all four channels and selects the mobile
        // one.
        setupBankButtons();
        setupInstructionButtons();
        selectBcp();

        // Hidden so that no empty fields show before configure makes it VISIBLE.
        mainView.setVisibility(INVISIBLE);
        this.addView(mainView);
    }

    /**
     * payment and payment.getPaymentCode() must be non-null, because both are dereferenced without
     * checks; transaction and paymentResult may be null and then leave their fields as "".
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
                    // A non-null currency must have a non-null code, because equals is called on
                    // it. PEN maps to "S/" and USD to "USD". Any other code gets an empty symbol,
                    // so the amount begins with a space.
                    if(currencyCode.equals("PEN")) {
                        currencySymbol = "S/";
                    }else if(currencyCode.equals("USD")) {
                        currencySymbol = "USD";
                    }
                }
                // Built whenever the order exists, even without a currency. For example PEN with
                // an amount whose string form is 150.50 gives "S/ 150.50".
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
                    // Besides its return value, getExpireMessage sets textExpirationDate, which
                    // the share text later reads.
                    expire = getExpireMessage(expirationDate);
                }
            }
        }

        // A null processor code keeps the earlier value, or "" on first use.
        if(payment.getPaymentCode().getProcessorCode() != null){
            processorCode = payment.getPaymentCode().getProcessorCode();
        }

        // Fills the summary panel from the same objects; it works out the values again and shows a
        // relative countdown instead of a date.
        configure(transaction, paymentResult);

        // this. is needed because the local paymentCode shadows the TextView field.
        this.paymentCode.setText(code);
        paymentAmount.setText(amount);
        labelExpiration.setText(expire);
        // Both fields must be set before initProcessorInformation, which reads them for the
        // currency wording and the share text.
        textCurrencyCode = currencyCode;
        textCustomerName = customer != null ? customer.getName() : "";

        // Runs after the TextViews above are filled, because the share text copies their current
        // contents.
        initProcessorInformation();

        mainView.setVisibility(VISIBLE);
    }

    /**
     * Fills only the main summary panel. The email is shown here and nowhere else, and the expiry
     * is a relative countdown from getExpire.
     */
    public void configure (QuatenixTransaction transaction, QuatenixPaymentResult transactionResult) {

        String code = "";
        String expire = "";
        String email = "";
        String currencyCode = "";
        String currencySymbol = "";
        String amount = "";

        String expirationDate = "";

        QuatenixOrder order = null;
        QuatenixPerson customer = null;
        QuatenixCurrency currency = null;
        QuatenixPaymentProcessorResult processorResult = null;
        QuatenixPaymentCode paymentCode = null;

        if (transaction != null) {
            order = transaction.getOrder();
            if (order != null) {
                customer = order.getCustomer();
                currency = order.getCurrency();
                if (customer != null) {
                    email = customer.getEmail();
                }
                if (currency != null) {
                    currencyCode = currency.getCode();
                    if (currencyCode.equals("PEN")) {
                        currencySymbol = "S/";
                    } else if (currencyCode.equals("USD")) {
                        currencySymbol = "USD";
                    }
                }
                amount = currencySymbol + " " + order.getAmount();
            }
        }

        if (transactionResult != null) {
            processorResult = transactionResult.getProcessorResult();
            if (processorResult != null) {
                paymentCode = processorResult.getPaymentCode();
                if (paymentCode != null) {
                    code = paymentCode.getCode();
                    expirationDate = paymentCode.getExpirationDate();
                    expire = getExpire(expirationDate);
                }

            }
        }


        textEmailValue.setText(email);
        textCodeValue.setText(code);
        textAmountValue.setText(amount);
        textExpireValue.setText(expire);

        mainView.setVisibility(VISIBLE);

    }

    /**
     * Returns the Spanish "pay before" text. If parsing throws, the exception is swallowed and the
     * bare prefix is returned, leaving textExpirationDate unchanged.
     */
    private String getExpireMessage(String expirationDate) {
        String expireString = "Págalo antes del ";
        // The input must include milliseconds and a numeric zone offset such as -0500 to match
        // this pattern.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd\'T\'HH:mm:ss.SSSZ");
        try {
            Date expiration = sdf.parse(expirationDate);
            Long timeLeft;

            Long expirationTime = expiration.getTime();
            Long now = System.currentTimeMillis();
            timeLeft = expirationTime - now;

            // Anything due within one second, or already past, counts as expired, and
            // textExpirationDate is then not set.
            if(timeLeft <= 1000) {
                expireString = "La fecha de pago ha expirado" ;
            }else {
                // AM or PM is added by hand in the device's default zone, because hh prints a
                // 12-hour clock. For example, hour 15 prints 03 and gets PM.
                String ampm = (expiration.getHours() >= 12) ? "PM" : "AM";

                SimpleDateFormat formatter = new SimpleDateFormat("dd' de 'MMMM hh:mm ", new Locale("es","PE"));
                expireString += formatter.format(expiration) + ampm;

                formatter = new SimpleDateFormat("dd MMM hh:mm ", new Locale("es","PE"));
                // Short upper-cased form used in the share text, for example day, abbreviated
                // month and hh:mm followed by AM or PM.
                textExpirationDate = (formatter.format(expiration) + ampm).toUpperCase();
            }
        }catch(Exception e){
        }
        return expireString;
    }

    /**
     * Returns the remaining time as the largest whole unit plus one, so a partial unit rounds up;
     * it returns "" if parsing fails.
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
                // Each step uses integer division. For example 90,500 ms gives 90 s, which is not
                // under 60, then 1 minute, giving "2 minutos"; 50 hours gives 2 days, giving "3
                // días".
                timeLeftSeconds = timeLeft / 1000;

                if (timeLeftSeconds < 60) {
                    // The addition runs before the string concatenation because + is evaluated
                    // left to right, so 59 s shows as "60 segundos" and not "591 segundos".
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

    /**
     * Wraps a plain-text ACTION_SEND in a system chooser titled for sending the code, and starts
     * it from the tapped view's Context.
     */
    private void sharePaymentCode(View view) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, textShared);
        shareIntent.setType("text/plain");
        shareIntent = Intent.createChooser(shareIntent, "Enviar Código: ");
        view.getContext().startActivity(shareIntent);
    }

    /**
     * Exact, case-sensitive match; any other value leaves the layout's default labels and an empty
     * share text.
     */
    private void initProcessorInformation() {
        if(processorCode.equals("KASHIO")) {
            selectKashio();
        }else if(processorCode.equals("PAGOEFECTIVO")) {
            selectPagoEfectivo();
        }
    }

    /**
     * Applies the blue KASHIO branding. It sizes the bank-logo strip and instruction area in dp
     * and bolds the heading of the instruction resource.
     */
    private void selectKashio() {
        int processorColor = Color.parseColor("#0055AD");
        int processorContrastColor = Color.parseColor("#FFFFFF");

        lineHeader.setBackgroundColor(processorColor);

        imageProcessor.setImageResource(R.drawable.quatenix_kashio);

        labelHeader.setText("Para realizar el pago indica los siguientes datos");

        labelPaymentCode.setText("CÓDIGO DE PAGO");
        labelPaymentAmount.setText("IMPORTE A PAGAR");

        imageProcessorBanks.setImageResource(R.drawable.quatenix_kashio_banks);

        ViewGroup.LayoutParams imageProcessorBanksParams = imageProcessorBanks.getLayoutParams();
        // applyDimension turns dp into pixels for this screen, for example 60 dp at density 2.0
        // becomes 120 px.
        imageProcessorBanksParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
        imageProcessorBanks.setLayoutParams(imageProcessorBanksParams);

        // Searched from this view, which reaches the same tree as mainView because mainView is its
        // child.
        LinearLayout linearBanks = findViewById(R.id.Banks);
        ViewGroup.LayoutParams linearBanksParams = linearBanks.getLayoutParams();
        linearBanksParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 90, getResources().getDisplayMetrics());
        linearBanks.setLayoutParams(linearBanksParams);

        String text = getResources().getString(R.string.instruction_kashio);

        // The currency word is swapped in before spans are set, so the 26-character range counts
        // the substituted text. "Dólares" is two characters longer than "Soles", so the bold range
        // ends at a different place in the text for each currency.
        text = text.replace("@currency", textCurrencyCode.equals("USD") ? "Dólares" : "Soles");
        SpannableString ss = new SpannableString(text);
        // The resource text must be at least 26 characters long after replacement, or setSpan
        // throws.
        ss.setSpan(new AbsoluteSizeSpan(15, true), 0, 26, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, 26, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        instructionInformation.setText(ss);

        ViewGroup.LayoutParams textInstructionsParams = instructionInformation.getLayoutParams();
        textInstructionsParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 175, getResources().getDisplayMetrics());
        instructionInformation.setLayoutParams(textInstructionsParams);

        LinearLayout linearInstructions = findViewById(R.id.Instructions);
        ViewGroup.LayoutParams linearInstructionsParams = linearInstructions.getLayoutParams();
        linearInstructionsParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 175, getResources().getDisplayMetrics());
        linearInstructions.setLayoutParams(linearInstructionsParams);

        Drawable shape = getResources().getDrawable(R.drawable.kashio_round_button);
        buttonShare.setBackgroundDrawable(shape);
        buttonShare.setTextColor(processorContrastColor);
        buttonShare.setText("Compartir Código");

        // Reads the amount and code from the TextViews, so configure must set them first. The date
        // part is empty when the code has already expired or its date could not be parsed.
        textShared = "PAGO PENDIENTE:\n" + textCustomerName + " tu Código de Pago KASHIO por " + paymentAmount.getText() +
        " es " + paymentCode.getText() + " (vence el " + textExpirationDate + ")";
    }

    /**
     * Applies the yellow PagoEfectivo branding. Three instruction resources each get their own
     * bold, larger prefix (35, 38 and 39 characters after the currency swap), and TextUtils.concat
     * joins them with their spans kept.
     */
    private void selectPagoEfectivo() {
        int processorColor = Color.parseColor("#FAC913");
        int processorContrastColor = Color.parseColor("#282828");

        lineHeader.setBackgroundColor(processorColor);

        imageProcessor.setImageResource(R.drawable.quatenix_pagoefectivo);

        labelHeader.setText("¡Estas a punto de finalizar tu compra!");

        labelPaymentCode.setText("Código de Pago (CIP)");
        labelPaymentAmount.setText("Monto a Pagar");

        imageProcessorBanks.setImageResource(R.drawable.quatenix_pagoefectivo_banks);

        ViewGroup.LayoutParams imageProcessorBanksParams = imageProcessorBanks.getLayoutParams();
        imageProcessorBanksParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 75, getResources().getDisplayMetrics());
        imageProcessorBanks.setLayoutParams(imageProcessorBanksParams);

        LinearLayout linearBanks = findViewById(R.id.Banks);
        ViewGroup.LayoutParams linearBanksParams = linearBanks.getLayoutParams();
        linearBanksParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 110, getResources().getDisplayMetrics());
        linearBanks.setLayoutParams(linearBanksParams);

        String text = getResources().getString(R.string.instruction_pagoefectivo);
        text = text.replace("@currency", textCurrencyCode.equals("USD") ? "Dólares" : "Soles");
        SpannableString ss = new SpannableString(text);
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

        CharSequence ssResult = TextUtils.concat(ss, ss2, ss3);

        ViewGroup.LayoutParams textInstructionsParams = instructionInformation.getLayoutParams();
        // The text box and its container are both set to 750 dp to fit the three joined texts.
        textInstructionsParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 750, getResources().getDisplayMetrics());
        instructionInformation.setLayoutParams(textInstructionsParams);

        LinearLayout linearInstructions = findViewById(R.id.Instructions);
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

        // This value is the one sharePaymentCode sends.
        textShared = "PAGO PENDIENTE:\n" + textCustomerName + " tu Código CIP PAGOEFECTIVO por " + paymentAmount.getText() +
                " es " + paymentCode.getText() + " (vence el " + textExpirationDate + ")";
    }

// Bank Instructions


    private void setupBankButtons () {

        // Each bank image calls its select method; the bank then decides which channels appear and
        // which one starts selected.
        imageBcp.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                selectBcp();
            }
        });

        imageIbk.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                selectIbk();
            }
        });


        imageBbva.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                selectBbva();
            }
        });


        imageScotia.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                selectScotia();
            }
        });


        imageKasnet.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                selectKasnet();
            }
        });

    }


    private void setupInstructionButtons () {

        // Channel taps only switch the highlight and the shown text. They use whatever texts the
        // current bank loaded.
        imageMobile.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                selectInstructionMobile();
            }
        });


        imageWeb.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                selectInstructionWeb();
            }
        });


        imageAgent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                selectInstructionAgent();
            }
        });


        imageBank.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                selectInstructionBank();
            }
        });

    }


    /**
     * resetBankButtons must run first, because it dims every bank, hides every channel and clears
     * all texts; then BCP is highlighted, its four texts loaded and the mobile channel selected.
     */
    private void selectBcp() {
        resetBankButtons();
        selectBankButton(layoutBcp);
        layoutMobile.setVisibility(VISIBLE);
        layoutWeb.setVisibility(VISIBLE);
        layoutAgent.setVisibility(VISIBLE);
        layoutBank.setVisibility(VISIBLE);
        textInstructionMobile = getResources().getString(R.string.instruction_bcp_mobile);
        textInstructionWeb = getResources().getString(R.string.instruction_bcp_web);
        textInstructionAgent = getResources().getString(R.string.instruction_bcp_agent);
        textInstructionBank = getResources().getString(R.string.instruction_bcp_bank);
        selectInstructionMobile();
    }



    private void selectIbk() {
        resetBankButtons();
        selectBankButton(layoutIbk);
        layoutMobile.setVisibility(VISIBLE);
        layoutWeb.setVisibility(VISIBLE);
        layoutAgent.setVisibility(VISIBLE);
        layoutBank.setVisibility(VISIBLE);
        textInstructionMobile = getResources().getString(R.string.instruction_ibk_mobile);
        textInstructionWeb = getResources().getString(R.string.instruction_ibk_web);
        textInstructionAgent = getResources().getString(R.string.instruction_ibk_agent);
        textInstructionBank = getResources().getString(R.string.instruction_ibk_bank);
        selectInstructionMobile();
    }


    private void selectBbva() {
        resetBankButtons();
        selectBankButton(layoutBbva);
        layoutMobile.setVisibility(VISIBLE);
        layoutWeb.setVisibility(VISIBLE);
        layoutAgent.setVisibility(VISIBLE);
        layoutBank.setVisibility(VISIBLE);
        textInstructionMobile = getResources().getString(R.string.instruction_bbva_mobile);
        textInstructionWeb = getResources().getString(R.string.instruction_bbva_web);
        textInstructionAgent = getResources().getString(R.string.instruction_bbva_agent);
        textInstructionBank = getResources().getString(R.string.instruction_bbva_bank);
        selectInstructionMobile();
    }


    private void selectScotia() {
        resetBankButtons();
        selectBankButton(layoutScotia);
        layoutMobile.setVisibility(VISIBLE);
        layoutWeb.setVisibility(VISIBLE);
        layoutAgent.setVisibility(VISIBLE);
        layoutBank.setVisibility(VISIBLE);
        textInstructionMobile = getResources().getString(R.string.instruction_scotia_mobile);
        textInstructionWeb = getResources().getString(R.string.instruction_scotia_web);
        textInstructionAgent = getResources().getString(R.string.instruction_scotia_agent);
        textInstructionBank = getResources().getString(R.string.instruction_scotia_bank);
        selectInstructionMobile();
    }


    /**
     * Only the agent channel is shown and loaded; the other three stay hidden with empty text from
     * the reset, and agent starts selected.
     */
    private void selectKasnet() {
        resetBankButtons();
        selectBankButton(layoutKasnet);
        layoutAgent.setVisibility(VISIBLE);
        textInstructionAgent = getResources().getString(R.string.instruction_kasnet_agent);
        selectInstructionAgent();
    }


    /**
     * Dims all channels, highlights this one, and shows the text the current bank stored for it.
     */
    private void selectInstructionMobile() {
        resetInstructionButtons();
        selectInstructionButton(layoutMobile);
        textInstructionValue.setText(textInstructionMobile);
    }

    private void selectInstructionWeb() {
        resetInstructionButtons();
        selectInstructionButton(layoutWeb);
        textInstructionValue.setText(textInstructionWeb);
    }

    private void selectInstructionAgent() {
        resetInstructionButtons();
        selectInstructionButton(layoutAgent);
        textInstructionValue.setText(textInstructionAgent);
    }

    private void selectInstructionBank() {
        resetInstructionButtons();
        selectInstructionButton(layoutBank);
        textInstructionValue.setText(textInstructionBank);
    }



    /**
     * Alpha 0.3 marks a bank as not selected.
     */
    private void resetBankButtons () {
        layoutBcp.setAlpha(0.3f);
        layoutIbk.setAlpha(0.3f);
        layoutBbva.setAlpha(0.3f);
        layoutScotia.setAlpha(0.3f);
        layoutKasnet.setAlpha(0.3f);
        layoutMobile.setVisibility(INVISIBLE);
        layoutWeb.setVisibility(INVISIBLE);
        layoutAgent.setVisibility(INVISIBLE);
        layoutBank.setVisibility(INVISIBLE);
        textInstructionMobile = "";
        textInstructionWeb = "";
        textInstructionAgent = "";
        textInstructionBank = "";
    }

    /**
     * Public but stateless: it only sets full opacity on the given view.
     */
    public void selectBankButton(View selected) {
        selected.setAlpha(1.0f);
    }

    /**
     * Changes only alpha, not visibility, so channels hidden for the current bank stay hidden.
     */
    private void resetInstructionButtons () {
        layoutMobile.setAlpha(0.3f);
        layoutWeb.setAlpha(0.3f);
        layoutAgent.setAlpha(0.3f);
        layoutBank.setAlpha(0.3f);
    }

    public void selectInstructionButton(View selected) {
        selected.setAlpha(1.0f);
    }




    /**
     * INVISIBLE keeps the hidden panel's space in the layout, unlike GONE.
     */
    private void selectBankInstructions() {
        layoutMain.setVisibility(INVISIBLE);
        layoutBankInstructions.setVisibility(VISIBLE);
    }



    private void selectMain() {
        layoutMain.setVisibility(VISIBLE);
        layoutBankInstructions.setVisibility(INVISIBLE);
    }


    /**
     * The two buttons switch between the panels and keep no other state.
     */
    private void setupBankInstructions() {
        btnGoBankInstructions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectBankInstructions();
            }
        });
        btnBackMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectMain();
            }
        });
    }
}
