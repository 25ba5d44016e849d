package in.talvoro.iem.benchmarkbi;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;

import in.talvoro.iem.benchmarkbi.adapter.NotifyPagerAdapter;
import in.talvoro.iem.benchmarkbi.model.NotifyIndex;

import java.util.List;

/**
 * Shows the notifications passed in the intent in a swipeable pager and opens it at the passed
 * position. Without a list, or with an empty one, no adapter is set and the pager stays blank.
 */
public class NotifyItemActivity extends AppCompatActivity {
    private static final String TAG = "NotifyItemActivity";

    ViewPager viewpager;
    List<NotifyIndex> notifyIndices;

    /**
     * getIntExtra overwrites this with 0 when no position is sent, and only values above 0 move
     * the pager; for example, position 2 opens on the third notification.
     */
    int position = -1;

    ImageButton back_arrow;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_notify_item);
        notifyIndices = getIntent().getParcelableArrayListExtra("notifyIndices");
        position = getIntent().getIntExtra("position", 0);
        // init runs before setAdap because setAdap needs the pager that init looks up.
        init();
        if (notifyIndices != null && notifyIndices.size() > 0) {
            setAdap();
        }
    }

    private void init() {
        viewpager = findViewById(R.id.viewpager);
        back_arrow = findViewById(R.id.back_arrow);
        back_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void setAdap() {
        Log.i(TAG, "setAdap: ");
        NotifyPagerAdapter adapter =
                new NotifyPagerAdapter(this, notifyIndices);
        viewpager.setAdapter(adapter);
        if (position > 0) {
            viewpager.setCurrentItem(position);
        }
    }
}
