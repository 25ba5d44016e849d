/*
 * Checks, under Robolectric, which card-brand and bank images the footer of
 * DortarixBrowserFragment shows for the Intent extras that GodelExampleActivity passes on as
 * fragment arguments. open builds and fully starts that host for one set of extras, and
 * GodelUtilTest reuses it to get a live activity; shownImage reads back the drawable resource of
 * an image view.
 */
package in.dortarix.godel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import in.dortarix.godel.example.GodelExampleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DortarixSecureFooterTest {

    static GodelExampleActivity open(String cardBrand, String bank, String bankImage) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GodelExampleActivity.class)
                .putExtra("cardBrand", cardBrand).putExtra("bank", bank).putExtra("bankImage", bankImage);
        return Robolectric.buildActivity(GodelExampleActivity.class, intent).setup().get();
    }

    /**
     * Returns the resource id the view's drawable was inflated from, or 0 when the view or any
     * ancestor is hidden, so a hidden image fails any comparison with a real drawable id.
     */
    private static int shownImage(Activity activity, int id) {
        ImageView view = (ImageView) activity.findViewById(id);
        return view.isShown() ? shadowOf(view.getDrawable()).getCreatedFromResId() : 0;
    }

    @Test
    public void footerShowsCardBrandAndBankImages() {
        String[] brands = {"VISA", "MASTERCARD", "MAESTRO", "DINERSCLUB", "DISCOVER", "JCB", "AMEX"};
        // Paired by index with brands: brands[3], "DINERSCLUB", must show dortarix_diners_club,
        // and the brand name becomes the failure message.
        int[] images = {R.drawable.dortarix_vbv, R.drawable.dortarix_mastercard, R.drawable.dortarix_maestro,
                R.drawable.dortarix_diners_club, R.drawable.dortarix_discover, R.drawable.dortarix_jcb,
                R.drawable.dortarix_amex};
        for (int i = 0; i < brands.length; i++) {
            Activity activity = open(brands[i], "HDFC Bank", "hdfc");
            assertEquals(brands[i], images[i], shownImage(activity, R.id.card_brand));
            assertEquals(R.drawable.dortarix_hdfc, shownImage(activity, R.id.bank));
        }
        // An unrecognised brand and bank image hide both image views, yet the secure-info block
        // keeps its own VISIBLE flag; getVisibility ignores parents.
        Activity unknown = open("RUPAY", "Some Bank", "somebank");
        assertFalse(unknown.findViewById(R.id.card_brand).isShown());
        assertFalse(unknown.findViewById(R.id.bank).isShown());
        assertEquals(View.VISIBLE, unknown.findViewById(R.id.dortarix_secure_info).getVisibility());
    }
}
