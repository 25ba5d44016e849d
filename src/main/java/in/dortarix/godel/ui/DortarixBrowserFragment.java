package in.dortarix.godel.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import in.dortarix.godel.R;
import in.dortarix.godel.ui.dialog.DortarixSafeDialogManager;

/**
 * Payment page fragment with the secure footer. The card brand and the bank come from the
 * arguments "cardBrand" and "bank".
 */
public class DortarixBrowserFragment extends Fragment {

    private PaymentDetails paymentDetails;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dortarix_browser_fragment, container, false);
        // The safe dialog manager is bound to the fragment now showing.
        DortarixSafeDialogManager.resetInstance(this);
        new DortarixSecureFooter(this).setupListeners(view);
        return view;
    }

    public PaymentDetails getPaymentDetails() {
        if (paymentDetails == null) {
            Bundle args = getArguments() != null ? getArguments() : new Bundle();
            paymentDetails = new PaymentDetails(args.getString("cardBrand"), args.getString("bank"));
        }
        return paymentDetails;
    }

    /** The hosting activity, or null once the fragment is detached. */
    public Context getFragmentContext() {
        return getActivity();
    }

    /** This fragment while it is shown, else null. */
    public Fragment getVisibleFragment() {
        return isVisible() ? this : null;
    }

    public static class PaymentDetails {
        private final String cardBrand;
        private final String bank;

        public PaymentDetails(String cardBrand, String bank) {
            this.cardBrand = cardBrand;
            this.bank = bank;
        }

        public String getCardBrand() {
            return cardBrand;
        }

        public String getBank() {
            return bank;
        }
    }
}
