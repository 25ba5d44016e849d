/*
 * Runs a full-screen, three-page swipeable intro and keeps three indicator views in step with the
 * page shown. Per-page content comes from parallel arrays that onCreate passes to
 * ViewPagerAdapter. The activity listens for both page changes and button clicks: onPageSelected
 * repaints the indicators, and the login button opens MasterActivity and then closes this screen.
 */
package in.talvoro.iem.benchmarkbi;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import in.talvoro.iem.benchmarkbi.adapter.ViewPagerAdapter;

public class AppIntroActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    ViewPager pager_intro;
    View view1, view2, view3;
    Button login_button, signup_button;
    ViewPagerAdapter viewPagerAdapter;

    /**
     * Index i of each of these parallel arrays feeds page i, so all six arrays hold three entries.
     * That count matches the three indicator views and the three cases in onPageSelected, so
     * adding a page means extending every array and the switch together.
     */
    int intro_img[] = {R.drawable.banking_icon, R.drawable.rrbd_icon, R.drawable.insurance_icon};

    String heading1[] = {"Best Bank Exam Coaching", "Sure Shot Success", "Easiest and Shortest"};
    String heading2[] = {"", "RRB @ BASE", "Insurance Coaching"};

    String subHeading1[] = {"Hear hundred's of Success Stories", "Coaching till Recruitment", "Most Affordable in Tamilnadu"};
    String subHeading2[] = {"from BASE Institute", "", ""};

    int intro_color[] = {R.color.intro_page1, R.color.intro_page2, R.color.intro_page3};

    /**
     * setBackground needs API 16 (Jelly Bean), and the annotation tells lint so.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, because Android rejects window
        // feature requests once content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_login);
        pager_intro = findViewById(R.id.pager_intro);

        view1 = findViewById(R.id.view1);
        view2 = findViewById(R.id.view2);
        view3 = findViewById(R.id.view3);

        // The pager opens on page 0, and onPageSelected is not called for that first page, so the
        // first indicator is marked selected here.
        view1.setBackground(ContextCompat.getDrawable(this, R.drawable.pager_indecator_selected));
        view2.setBackground(ContextCompat.getDrawable(this, R.drawable.pager_indecator_unselected));
        view3.setBackground(ContextCompat.getDrawable(this, R.drawable.pager_indecator_unselected));

        login_button = findViewById(R.id.login_button);
        signup_button = findViewById(R.id.signup_button);

        viewPagerAdapter = new ViewPagerAdapter(this,
                heading1,
                heading2,
                subHeading1,
                subHeading2,
                intro_img,
                intro_color);

        pager_intro.setAdapter(viewPagerAdapter);
        // Registering the activity itself sends page changes to onPageSelected, which is the only
        // place the indicators change after startup.
        pager_intro.addOnPageChangeListener(this);

        login_button.setOnClickListener(this);
        signup_button.setOnClickListener(this);
    }


    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onPageSelected(int position) {
        Log.e("Received Position", "" + position);
        // Exactly one indicator gets the selected drawable for each page; for example, swiping to
        // position 1 sets view2 selected and view1 and view3 unselected. A position outside 0 to 2
        // matches no case and leaves the indicators as they were.
        switch (position) {
            case 0:
                view1.setBackground(ContextCompat.getDrawable(this, R.drawable.pager_indecator_selected));
                view2.setBackground(ContextCompat.getDrawable(this, R.drawable.pager_indecator_unselected));
                view3.setBackground(ContextCompat.getDrawable(this, R.drawable.pager_indecator_unselected));
                Log.e("Position", " 0 HI");
                break;

            case 1:
                view1.setBackground(ContextCompat.getDrawable(this, R.drawable.pager_indecator_unselected));
                view2.setBackground(ContextCompat.getDrawable(this, R.drawable.pager_indecator_selected));
                view3.setBackground(ContextCompat.getDrawable(this, R.drawable.pager_indecator_unselected));
                Log.e("Position", " 1 HELLO");
                break;

            case 2:
                view1.setBackground(ContextCompat.getDrawable(this, R.drawable.pager_indecator_unselected));
                view2.setBackground(ContextCompat.getDrawable(this, R.drawable.pager_indecator_unselected));
                view3.setBackground(ContextCompat.getDrawable(this, R.drawable.pager_indecator_selected));
                Log.e("Position", " 2 SUPER");
                break;
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_button:
                Intent intent = new Intent(this, MasterActivity.class);
                startActivity(intent);
                // finish removes the intro from the back stack, so pressing back in MasterActivity
                // does not return here.
                finish();
                break;


        }
    }
}
