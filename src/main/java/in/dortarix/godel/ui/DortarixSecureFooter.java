/*
 * Fills the secure footer of the browser fragment by wiring the info button to open the shared
 * safe dialog and by showing a card brand logo and a bank logo when matching drawables exist. The
 * card logo comes from a fixed brand-to-drawable map. The bank logo is looked up by a resource
 * name built from the session's "bankImage" value. Status updates arrive as event key names and
 * are kept in per-event fields.
 */
package in.dortarix.godel.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import in.dortarix.godel.R;
import in.dortarix.godel.core.EventType;
import in.dortarix.godel.ui.dialog.DortarixSafeDialogManager;
import in.dortarix.godel.util.DortarixLogger;
import in.dortarix.godel.util.SessionInfo;

public class DortarixSecureFooter {

    private final String TAG = DortarixSecureFooter.class.getName();
    private String waitingText = "Waiting...";
    private String acsState;
    private String smsState;
    private String otpState;
    private String receivedOtp;
    private String manualOtpState;
    DortarixBrowserFragment browserFragment;

    public DortarixSecureFooter(DortarixBrowserFragment fragment) {
        this.browserFragment = fragment;
    }

    /**
     * Expects the footer layout that holds the info button and the card_brand and bank views; the
     * images are set once, here at setup.
     */
    public void setupListeners(View layout) {
        ((ImageButton)layout.findViewById(R.id.dortarix_secure_info)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The manager is a singleton, so this reuses whatever instance exists, which may
                // be bound to an earlier fragment.
                DortarixSafeDialogManager.getInstance(browserFragment).showSafeDialog();
            }
        });
        showCardBrand(layout);
        showBankImage(layout);
    }

    public void showCardBrand(View layout) {
        String cardBrand = String.valueOf(browserFragment.getPaymentDetails().getCardBrand());
        if(cardBrand != null) {
            ImageView cardBrandView = layout.findViewById(R.id.card_brand);
            // An unknown brand only logs and leaves the view at its layout visibility.
            if (getCardBrandDrawable(cardBrand) != 0) {
                cardBrandView.setImageResource(getCardBrandDrawable(cardBrand));
                cardBrandView.setVisibility(View.VISIBLE);
            } else {
                DortarixLogger.log(TAG, "CardBrand image not found for " + cardBrand);
            }
        } else {
            DortarixLogger.log(TAG, "CardBrand is null");
        }
    }

    /**
     * Matches exact upper-case brand names; any other text, such as "visa", returns 0, meaning no
     * drawable.
     */
    private int getCardBrandDrawable(String cardBrand) {
        int cardBrandDrawable = 0;
        if(cardBrand.equals("VISA")) {
            cardBrandDrawable = R.drawable.dortarix_vbv;
        } else if(cardBrand.equals("MASTERCARD")) {
            cardBrandDrawable = R.drawable.dortarix_mastercard;
        } else if(cardBrand.equals("MAESTRO")) {
            cardBrandDrawable = R.drawable.dortarix_maestro;
        } else if(cardBrand.equals("DINERSCLUB")) {
            cardBrandDrawable = R.drawable.dortarix_diners_club;
        } else if(cardBrand.equals("DISCOVER")) {
            cardBrandDrawable = R.drawable.dortarix_discover;
        } else if(cardBrand.equals("JCB")) {
            cardBrandDrawable = R.drawable.dortarix_jcb;
        } else if(cardBrand.equals("AMEX")) {
            cardBrandDrawable = R.drawable.dortarix_amex;
        }

        return cardBrandDrawable;
    }

    public void showBankImage(View layout){
        String bank = browserFragment.getPaymentDetails().getBank();
        String bankImage= SessionInfo.getInstance().getValue("bankImage");
        DortarixLogger.log(TAG, "Bank Image - " + bankImage);
        // Only the bank field gates the lookup; the image name itself comes from the session, not
        // from the bank.
        if(bank != null) {
            ImageView bankView = layout.findViewById(R.id.bank);
            // For example, a bankImage of "hdfc" looks up drawable "dortarix_hdfc". A null bankImage
            // gives "dortarix_null", and usually 0.
            int bankSource = getBankDrawable("dortarix_"+bankImage);
            // 0 means no resource matched, so the view keeps its layout state.
            if(bankSource != 0) {
                bankView.setImageResource(bankSource);
                bankView.setVisibility(View.VISIBLE);
            }
        } else {
            DortarixLogger.log(TAG, "Bank is null");
        }
    }

    private int getBankDrawable(String bankName) {
        Context context = browserFragment.getFragmentContext();
        // getIdentifier returns 0 when no drawable of that lowercased name exists in the app
        // package, e.g. "dortarix_SBI" is searched as "dortarix_sbi".
        int returnSource = context.getResources().getIdentifier(bankName.toLowerCase(), "drawable", context.getPackageName());
        DortarixLogger.log(TAG, "Returning Image Source - " + returnSource);
        return returnSource;
    }

    public void updateStatus(String key, String value) {
        // The key must be an exact EventType constant name; any other string makes valueOf throw
        // IllegalArgumentException, and null throws NullPointerException.
        EventType eventType = EventType.valueOf(key);
        switch(eventType) {
            case WAITING_FRAGMENT:
                waitingText = value;
                break;
            case REACHED_ACS_STATE:
                acsState = value;
                break;
            case REACHED_SEND_SMS_STATE:
                smsState = value;
                break;
            case REACHED_OTP_STATE:
                otpState = value;
                break;
            case RECEIVED_OTP:
                receivedOtp = value;
                break;
            case REACHED_MANUAL_OTP_STATE:
                manualOtpState = value;
                break;
            default:
                break;
        }
    }
}
