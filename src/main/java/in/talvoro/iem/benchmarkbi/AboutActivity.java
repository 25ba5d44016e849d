package in.talvoro.iem.benchmarkbi;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

/**
 * Shows the app's name and installed version, with a back arrow.
 */
public class AboutActivity extends AppCompatActivity {

    TextView app_name_tx, version_tx;
    ImageButton back_arrow;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        app_name_tx = findViewById(R.id.app_name_tx);
        version_tx = findViewById(R.id.version_tx);
        back_arrow = findViewById(R.id.back_arrow);
        back_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        app_name_tx.setText(getApplicationInfo().loadLabel(getPackageManager()));
        try {
            version_tx.setText("Version " + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
