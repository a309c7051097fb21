package com.quatenix.pay.view.bank.instruction;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.quatenix.pay.R;
import com.quatenix.pay.model.payment.QuatenixCurrency;
import com.quatenix.pay.model.payment.QuatenixOrder;
import com.quatenix.pay.model.payment.QuatenixPaymentCode;
import com.quatenix.pay.model.payment.QuatenixPaymentProcessorResult;
import com.quatenix.pay.model.payment.QuatenixPaymentResult;
import com.quatenix.pay.model.payment.QuatenixPerson;
import com.quatenix.pay.model.payment.QuatenixTransaction;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Payment-code screen with two panels: a summary of amount, email, code and time left, and
 * per-bank payment instructions. It stays invisible until configure() fills it.
 */
public class BankInstructionView extends ConstraintLayout {


    private View layoutView;

    // Main

    private View layoutMain;
    private TextView textAmountValue;
    private TextView textEmailValue;
    private TextView textCodeValue;
    private TextView textExpireValue;

    private View layoutBankInstructions;
    private Button btnGoBankInstructions;
    private Button btnBackMain;

    // Bank Instructions View

    private View layoutInstructionContainer;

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

    private ImageView imageMobile;
    private ImageView imageWeb;
    private ImageView imageAgent;
    private ImageView imageBank;

    private View layoutMobile;
    private View layoutWeb;
    private View layoutAgent;
    private View layoutBank;

    private TextView textInstructionValue;

    private String textInstructionMobile;
    private String textInstructionWeb;
    private String textInstructionAgent;
    private String textInstructionBank;


    public BankInstructionView(Context context) {
        super(context);
        setup();
    }



    private void setup () {

        LayoutInflater mInflater;
        mInflater = LayoutInflater.from(getContext());
        // Inflated with no parent, so the root's XML layout params are not applied. They are set
        // by hand just below to fill this view.
        layoutView = mInflater.inflate(R.layout.bank_instruction_layout, null, false);
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT);
        layoutView.setLayoutParams(layoutParams);

        textAmountValue = layoutView.findViewById(R.id.textAmountValue);
        textCodeValue = layoutView.findViewById(R.id.textCodeValue);
        textExpireValue = layoutView.findViewById(R.id.textExpireValue);
        textEmailValue = layoutView.findViewById(R.id.textEmailValue);
        textInstructionValue = layoutView.findViewById(R.id.textInstructionValue);

        imageBcp = layoutView.findViewById(R.id.imageBcp);
        imageIbk = layoutView.findViewById(R.id.imageIbk);
        imageBbva = layoutView.findViewById(R.id.imageBbva);
        imageScotia = layoutView.findViewById(R.id.imageScotia);
        imageKasnet = layoutView.findViewById(R.id.imageKasnet);

        layoutBcp = layoutView.findViewById(R.id.layoutBcp);
        layoutIbk = layoutView.findViewById(R.id.layoutIbk);
        layoutBbva = layoutView.findViewById(R.id.layoutBbva);
        layoutScotia = layoutView.findViewById(R.id.layoutScotia);
        layoutKasnet = layoutView.findViewById(R.id.layoutKasnet);

        imageMobile = layoutView.findViewById(R.id.imageMobile);
        imageWeb = layoutView.findViewById(R.id.imageWeb);
        imageAgent = layoutView.findViewById(R.id.imageAgent);
        imageBank = layoutView.findViewById(R.id.imageBank);

        layoutMobile = layoutView.findViewById(R.id.layoutMobile);
        layoutWeb = layoutView.findViewById(R.id.layoutWeb);
        layoutAgent = layoutView.findViewById(R.id.layoutAgent);
        layoutBank = layoutView.findViewById(R.id.layoutBank);

        // Bank Instructions

        layoutMain = layoutView.findViewById(R.id.layoutMain);
        // The panel views must be looked up before setupBankInstructions() and selectMain() use
        // them.
        layoutBankInstructions = layoutView.findViewById(R.id.layoutBankInstructions);
        btnGoBankInstructions = layoutView.findViewById(R.id.btnGoBankInstructions);
        btnBackMain = layoutView.findViewById(R.id.btnGoMain);
        setupBankInstructions();
        // Opens on the summary panel.
        selectMain();

        layoutInstructionContainer = layoutView.findViewById(R.id.layoutInstructionContainer);

        setupBankButtons();
        setupInstructionButtons();
        // BCP is the default bank. selectBcp() needs the bank and channel views and
        // textInstructionValue already found above.
        selectBcp();

        // Hidden until configure() has filled in the transaction data.
        layoutView.setVisibility(INVISIBLE);
        this.addView(layoutView);

    }


    /**
     * Any null link in either chain leaves its fields empty instead of failing. The view is shown
     * only after all four texts are set.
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
                    // Only PEN and USD get a symbol. Any other code leaves the symbol empty, so
                    // the amount starts with a space, as in " 25.0".
                    if (currencyCode.equals("PEN")) {
                        currencySymbol = "S/";
                    } else if (currencyCode.equals("USD")) {
                        currencySymbol = "USD";
                    }
                }
                // Built whenever an order exists, even with no currency. If transaction or order
                // is null, amount stays empty.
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

        layoutView.setVisibility(VISIBLE);

    }

    private String getExpire(String expirationDate) {

        String expireString = "";

        // Expects an explicit numeric offset such as -0500. A null or unparseable date is caught
        // below and yields an empty string, so the expiry field is left blank.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        try {
            Date expiration = sdf.parse(expirationDate);
            Long expirationTime = expiration.getTime();

            Long now = System.currentTimeMillis();

            // The time left is measured once, when configure() runs. The label does not count down
            // on its own afterwards.
            Long timeLeft = expirationTime - now;
            Long timeLeftSeconds = 0L;
            Long timeLeftMinutes = 0L;
            Long timeLeftHours = 0L;
            Long timeLeftDays = 0L;

            // Anything up to one second left, or already past, shows "Expirado" rather than "0
            // segundos".
            if (timeLeft > 1000) {

                // Each unit is truncated and then one is added, so partial units round up. For
                // example, 90 000 ms gives 90 s, which is 1 min, shown as "2 minutos". 3 601 000
                // ms gives 60 min, which is 1 h, shown as "2 horas".
                timeLeftSeconds = timeLeft / 1000;
                if (timeLeftSeconds < 60) {
                    expireString = (timeLeftSeconds + 1) + " segundos";
                } else {
                    timeLeftMinutes = timeLeftSeconds / 60;
                    if (timeLeftMinutes < 60) {
                        expireString = (timeLeftMinutes + 1) + " minutos";
                    } else {
                        timeLeftHours = timeLeftMinutes / 60;
                        if (timeLeftHours < 24) {
                            expireString = (timeLeftHours + 1) + " horas";
                        } else {
                            // Days are the last unit, so long spans stay in days. For example, 72
                            // h gives 3 days, shown as "4 días".
                            timeLeftDays = timeLeftHours / 24;
                            expireString = (timeLeftDays + 1) + " días";
                        }
                    }
                }

            } else {
                expireString = "Expirado";
            }


        } catch (Exception e) {

        }

        return expireString;

    }



// Bank Instructions


    private void setupBankButtons () {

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


    /**
     * Each channel icon shows the stored text for that channel of the selected bank.
     */
    private void setupInstructionButtons () {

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
     * Same steps for each bank. Reset first, then highlight this bank. Show all four channels,
     * load this bank's texts, and open the mobile channel.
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
     * Kasnet only offers the agent channel. Because resetBankButtons() hid and cleared the rest,
     * mobile, web and bank stay invisible with empty texts, and agent opens by default.
     */
    private void selectKasnet() {
        resetBankButtons();
        selectBankButton(layoutKasnet);
        layoutAgent.setVisibility(VISIBLE);
        textInstructionAgent = getResources().getString(R.string.instruction_kasnet_agent);
        selectInstructionAgent();
    }


    /**
     * Shows whatever text the current bank set for this channel. Empty if the bank has none.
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
     * Dims every bank to 0.3 alpha, hides all four channels and clears their texts. A select
     * method then restores only what its bank provides, so nothing carries over from the previous
     * bank.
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
     * Full opacity marks the selected bank against the 0.3 dimming from resetBankButtons().
     */
    public void selectBankButton(View selected) {
        selected.setAlpha(1.0f);
    }

    /**
     * Only dims the channels. Visibility is left to the bank selection.
     */
    private void resetInstructionButtons () {
        layoutMobile.setAlpha(0.3f);
        layoutWeb.setAlpha(0.3f);
        layoutAgent.setAlpha(0.3f);
        layoutBank.setAlpha(0.3f);
    }

    /**
     * Full opacity marks the active channel against the 0.3 dimming from
     * resetInstructionButtons().
     */
    public void selectInstructionButton(View selected) {
        selected.setAlpha(1.0f);
    }




    /**
     * The two panels are exclusive. INVISIBLE rather than GONE keeps the hidden panel's space in
     * the layout.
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
     * Wires the buttons that switch between the summary and the instructions panel.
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
