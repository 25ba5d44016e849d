package in.dortarix.godel.example;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import in.dortarix.godel.ui.DortarixBrowserFragment;
import in.dortarix.godel.util.SessionInfo;

/**
 * Example host of the godel library: shows a DortarixBrowserFragment for the extras "cardBrand",
 * "bank" and "bankImage" of its Intent.
 */
public class GodelExampleActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SessionInfo.getInstance().setValue("bankImage", getIntent().getStringExtra("bankImage"));
        if (savedInstanceState == null) {
            DortarixBrowserFragment fragment = new DortarixBrowserFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        }
    }
}
