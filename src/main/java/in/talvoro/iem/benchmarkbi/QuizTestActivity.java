/*
 * Runs a timed quiz. It reads a QuizIndex from the launching intent and regroups its questions by
 * section. It shows one question per ViewPager page and keeps a status grid in a right-side drawer
 * that mirrors each question's answer status. The lists viewedQuestions and statusList are
 * index-aligned with the pager pages, and submit, clearCheck, setStatus and setMarkedStatus keep
 * both lists in step. Pausing writes the progress, remaining time and page into a JSON file under
 * the quiz folder and closes the screen. Finishing, either by the user or when the timer runs out,
 * writes a "$Submitted" file, deletes the in-progress file and opens QuizResultActivity.
 */
package in.talvoro.iem.benchmarkbi;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.talvoro.iem.benchmarkbi.adapter.QuizTestPagerAdapter;
import in.talvoro.iem.benchmarkbi.adapter.StatusGridAdapter;
import in.talvoro.iem.benchmarkbi.fragment.QuizTestFragment;
import in.talvoro.iem.benchmarkbi.model.QuestionIndex;
import in.talvoro.iem.benchmarkbi.model.QuizIndex;
import in.talvoro.iem.benchmarkbi.model.SectionInfo;
import in.talvoro.iem.benchmarkbi.utils.Constants;
import in.talvoro.iem.benchmarkbi.utils.Filler;
import in.talvoro.iem.benchmarkbi.utils.QuizQuestionData;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Receives the QuizQuestionData callbacks submit and clearCheck, which always act on the pager's
 * current page, and handles clicks for the toolbar and bottom buttons.
 */
public class QuizTestActivity extends AppCompatActivity implements QuizQuestionData, View.OnClickListener {
    private static final String TAG = "QuizTestActivity";
    /**
     * These five labels are compared with QuestionIndex.getAnsStatus() in switches and equals
     * checks, so they must match the stored status text exactly.
     */
    private static final String not_visited = "Not Visited";
    private static final String answered = "Answered";
    private static final String not_answered = "Not Answered";
    private static final String markedReview = "Marked for Review";
    private static final String markedReviewAnswd = "Marked for Review and Answered";
    ImageButton back_arrow;
    TextView timer_tx,finish_tx;
    StatusGridAdapter statusGridAdapter;
    QuizIndex quizIndex;
    /**
     * Holds the remaining milliseconds from the latest timer tick. It is saved as prevDuration so
     * that a resumed quiz restarts from this point.
     */
    long prevTime;
    LinearLayout mark_for_review_next_bt;
    TextView next_bt;
    LinearLayout next_bt_layout;
    TextView clear_bt;
    ViewPager viewpager ;
    public DrawerLayout drawer_layout ;
    TextView section_type;
    GridView status_grid;
    /**
     * Holds one status per question, at the same index as viewedQuestions, and feeds the status
     * grid.
     */
    List<String> statusList ;
    /**
     * Points to the quiz's question list after setListData, so status changes made through it are
     * the ones stored on quizIndex when saving.
     */
    List<QuestionIndex> viewedQuestions;
    LinearLayout timer_layout;
    CountDownTimer timer;
    Filler filler ;
    ImageButton question_filter_ib;
    /**
     * Holds the page to reopen, read from the saved quiz. A value of 0 means start at the first
     * page.
     */
    long lastQuePosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.ques_status_list);
        // Must be called before init and splitSectionList, because both read quizIndex at once.
        quizIndex = getIntent().getParcelableExtra("quizIndex");
        filler = new Filler(this);
        Log.i(TAG, "onCreate: full string "+filler.pojoToJsonString(quizIndex));
        Log.i(TAG, "onCreate: size of index "+quizIndex.getQuestions().size());
        // Binds the views first, because the adapters and the timer below write to them. The order
        // after that matters: questions are regrouped by section before the status list and the
        // pager are built from them.
        init();

        splitSectionList();
        setListData();
        setStatusAdapter();
        settingAdapter();

        long duration;
        // A fresh quiz stores its duration in minutes, for example 30 becomes 30*60*1000 =
        // 1,800,000 ms. A paused quiz stores the remaining milliseconds taken from prevTime, so
        // that value is used as it is.
        if (quizIndex.getPrevDuration() <=0) {
            duration = quizIndex.getDuration();
            startTimer(duration*60*1000);
        }else {
            duration = quizIndex.getPrevDuration();
            startTimer(duration);
        }
        Log.i(TAG, "onCreate: duration "+duration);
    }

    /**
     * Rebuilds the question list in the order of the sections. Each section contributes the
     * questions whose section title matches its own, in their original order.
     */
    private void splitSectionList() {
        Log.i(TAG, "splitSectionList: ");
        List<QuestionIndex> fullySortedQuesIndice = new ArrayList<>();
        if (quizIndex.getSectionInfos() != null){
            List<SectionInfo> sectionInfos = quizIndex.getSectionInfos();
            for (int sectionIndex = 0 ; sectionIndex < sectionInfos.size() ; sectionIndex++){
                SectionInfo sectionInfo = sectionInfos.get(sectionIndex);
                // Sections with a missing or blank title are skipped, so their questions never
                // enter the new list.
                if (sectionInfo != null && sectionInfo.getSection_Title() != null && !sectionInfo.getSection_Title().trim().isEmpty()){
                    List<QuestionIndex> secViceSortQuesIndice = getSectViseQuesIndices(sectionInfo);
                    long maxQuesInSectionCount = sectionInfo.getQuestion_Count();
                    int availableQuesCount = secViceSortQuesIndice.size();
                    // Caps the section at its Question_Count. For example, a count of 5 with 8
                    // matching questions keeps the first 5, while a count of 8 or more keeps all
                    // of them.
                    if (maxQuesInSectionCount<availableQuesCount){
                        List<QuestionIndex> tempFiltQues = new ArrayList<>();
                        for (int j=0;j<maxQuesInSectionCount;j++){
                            QuestionIndex index = secViceSortQuesIndice.get(j);
                            tempFiltQues.add(index);
                        }
                        secViceSortQuesIndice.clear();
                        secViceSortQuesIndice.addAll(tempFiltQues);
                    }
                    fullySortedQuesIndice.addAll(secViceSortQuesIndice);
                    Log.i(TAG, "splitSectionList: sectionTitle "+sectionInfo.getSection_Title());
                    Log.i(TAG, "splitSectionList: Question Size in Section "+maxQuesInSectionCount);
                    Log.i(TAG, "splitSectionList: question Size "+secViceSortQuesIndice.size());

                }
            }
        }else {
            Log.i(TAG, "splitSectionList: sectionInfo "+quizIndex.getSectionInfos());
        }

        List<QuizIndex> indices = new ArrayList<>();

        // The list is replaced only if at least one question matched a titled section. Otherwise
        // the original list stays, and so do questions that belong to no listed section.
        if (fullySortedQuesIndice.size()>0){
            quizIndex.setQuestions(fullySortedQuesIndice);
        }
        indices.add(quizIndex);
        try {
            // Writes the reordered quiz as a one-element JSON list under the quiz name. A write
            // failure is only printed, and the quiz still runs from memory.
            filler.stringToFile(filler.pojoToJsonString(indices),quizIndex.getQuizName());
        } catch (IOException e) {
            e.printStackTrace();
        }



    }

    @NonNull
    private List<QuestionIndex> getSectViseQuesIndices(SectionInfo sectionInfo) {
        List<QuestionIndex> secViceSortQuesIndice = new ArrayList<>();
        List<QuestionIndex> questions = quizIndex.getQuestions();
        for (int quesPos = 0;quesPos<questions.size();quesPos++){
            QuestionIndex questionIndex = questions.get(quesPos);
            Log.i(TAG, "getSectViseQuesIndices: questionIndex.getSection_Title() "+questionIndex.getSection_Title());
            // A missing question title becomes "", and section titles were already checked to be
            // non-blank, so untitled questions never match. The comparison is exact and
            // case-sensitive.
            String quesSectionTitle = (questionIndex.getSection_Title())==null ? "" : questionIndex.getSection_Title();
            if (sectionInfo.getSection_Title().equals(quesSectionTitle)){
                secViceSortQuesIndice.add(questionIndex);
            }
        }
        return secViceSortQuesIndice;
    }

    private void setListData() {
            // Runs after splitSectionList, so viewedQuestions is replaced by the regrouped list
            // that init's earlier assignment did not yet hold.
            lastQuePosition = quizIndex.getLastQuePosition();
            viewedQuestions = quizIndex.getQuestions();
            statusList = new ArrayList<>(viewedQuestions.size());
            for (int i = 0;i<viewedQuestions.size();i++){
                QuestionIndex questionIndex = viewedQuestions.get(i);
                statusList.add(questionIndex.getAnsStatus());
            }
    }

    private void setStatusAdapter() {
        statusGridAdapter = new StatusGridAdapter(this,statusList);
        status_grid.setAdapter(statusGridAdapter);
        // Tapping a grid cell jumps to the question at the same index, which only works while the
        // grid and the pager share one order, and closes the drawer if it is open.
        status_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                viewpager.setCurrentItem(position);
                if(drawer_layout.isDrawerOpen(Gravity.RIGHT)) {
                    drawer_layout.closeDrawer(Gravity.RIGHT);

                }
            }
        });
    }

    private void settingAdapter() {
        final QuizTestPagerAdapter adapter = new QuizTestPagerAdapter(getSupportFragmentManager(), quizIndex);
        viewpager.setAdapter(adapter);

        setSectionTitle(quizIndex);

        clear_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks the pager adapter for the item at the current position and casts it to
                // QuizTestFragment, so every page must be of that type.
                QuizTestFragment fragment = (QuizTestFragment) viewpager.getAdapter().instantiateItem(viewpager, viewpager.getCurrentItem());
                fragment.clearData();

            }
        });
        // Restores the saved page. If the page shown first is the last page (also in a quiz of one
        // question), the next button becomes Finish, because onPageSelected is registered later
        // and does not fire for this jump.
        if (lastQuePosition>0){
            viewpager.setCurrentItem((int) lastQuePosition);
        }
        int lastPos = adapter.getCount()-1;
        if (lastPos==lastQuePosition){
            next_bt.setText(getString(R.string.Finish));
        }
        // The listener below does not fire for the first page, so that page's status is set here.
        int currentItem = viewpager.getCurrentItem();
        setStatus(currentItem);
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                setStatus(position);
                int lastPos = adapter.getCount()-1;
                if (lastPos==position){
                    next_bt.setText(getString(R.string.Finish));
                }else if (next_bt.getText().equals(getString(R.string.Finish))){
                    adapter.notifyDataSetChanged();
                    next_bt.setText(R.string.next);
                }
                // Runs on every page change, so the header follows the section of the page now
                // shown.
                setSectionTitle(quizIndex);

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                Log.i(TAG, "onPageScrollStateChanged: state "+state);

            }
        });

    }

    private void setSectionTitle(QuizIndex quizIndex) {
        int item = viewpager.getCurrentItem();
        List<QuestionIndex> questions = quizIndex.getQuestions();
        // Does nothing when the page is beyond the question list. A blank title keeps the label
        // already shown.
        if (questions.size()>item){
            String section_title = questions.get(item).getSection_Title();
            if (section_title!= null && !section_title.trim().isEmpty()){
                section_type.setText(section_title);
            }
        }
    }

    private void setStatus(int position) {
        String status;
        // Assumes the position is within viewedQuestions. An empty list leaves the grid and the
        // button colour unchanged.
        if (viewedQuestions.size()>0){
            status = viewedQuestions.get(position).getAnsStatus();
            switch (status){
                // Opening an unvisited question counts as seeing it, so Not Visited is stored back
                // on the question as Not Answered.
                case not_visited:
                    status = not_answered;
                    viewedQuestions.get(position).setAnsStatus(status);
                    mark_for_review_next_bt.setBackgroundColor( ContextCompat.getColor(this,R.color.nav_view_1));

                    break;
                case answered:
                    mark_for_review_next_bt.setBackgroundColor(ContextCompat.getColor(this,R.color.nav_view_1));
                    break;
                case not_answered:
                    mark_for_review_next_bt.setBackgroundColor(ContextCompat.getColor(this,R.color.nav_view_1));
                    break;
                // Both marked states colour the mark-for-review button with card_4_dark, and every
                // other status uses nav_view_1.
                case markedReview:
                    mark_for_review_next_bt.setBackgroundColor(ContextCompat.getColor(this,R.color.card_4_dark));
                    break;
                case markedReviewAnswd:
                    mark_for_review_next_bt.setBackgroundColor(ContextCompat.getColor(this,R.color.card_4_dark));
                    break;
                default:
                    mark_for_review_next_bt.setBackgroundColor(ContextCompat.getColor(this,R.color.nav_view_1));
                    break;

            }
            // Mirrors the final status into the grid list, so the grid reflects the change from
            // Not Visited as well.
            statusList.set(position,status);

            statusGridAdapter.updateStatus(statusList);
            Log.i(TAG, "submit: position "+position+" Status "+viewedQuestions.get(position).getAnsStatus());

        }

    }


    private void init() {
        // Holds the pre-split list only until setListData assigns the regrouped one.
        viewedQuestions = quizIndex.getQuestions();
        viewpager = findViewById(R.id.viewpager);
        mark_for_review_next_bt = findViewById(R.id.mark_for_review_next_bt);
        next_bt = findViewById(R.id.next_bt);
        clear_bt = findViewById(R.id.clear_bt);
        section_type = findViewById(R.id.section_type);
        drawer_layout = findViewById(R.id.drawer_layout);
        status_grid = findViewById(R.id.status_grid);
        timer_tx = findViewById(R.id.timer_tx);
        timer_layout = findViewById(R.id.timer_layout);
        finish_tx = findViewById(R.id.finish_tx);
        next_bt_layout = findViewById(R.id.next_bt_layout);
        back_arrow = findViewById(R.id.back_arrow);
        question_filter_ib = findViewById(R.id.question_filter_ib);




        // All six views share the activity's onClick, which tells them apart by view id.
        mark_for_review_next_bt.setOnClickListener(this);
        timer_tx.setOnClickListener(this);
        finish_tx.setOnClickListener(this);
        next_bt_layout.setOnClickListener(this);
        back_arrow.setOnClickListener(this);
        question_filter_ib.setOnClickListener(this);
    }

    @Override
    public void submit(String answer) {
        if (viewpager!=null) {
            int currentPosition = viewpager.getCurrentItem();
            String status;
            Log.i(TAG, "submit: created status answered");

            if (viewedQuestions != null) {
                if (viewedQuestions.size() > 0) {
                    status = viewedQuestions.get(currentPosition).getAnsStatus();
                    Log.i(TAG, "submit: answer " + answer);
                    viewedQuestions.get(currentPosition).setUserAns(answer);

                    // Answering keeps a review mark: Marked for Review becomes Marked for Review
                    // and Answered. Every other status becomes Answered.
                    if (status.equals(markedReview)){
                        viewedQuestions.get(currentPosition).setAnsStatus(markedReviewAnswd);
                    }else {
                        viewedQuestions.get(currentPosition).setAnsStatus(answered);

                    }
                    Log.i(TAG, "submit: Status " + viewedQuestions.get(currentPosition).getAnsStatus());
                }
                statusList.set(currentPosition, viewedQuestions.get(currentPosition).getAnsStatus());
                statusGridAdapter.updateStatus(statusList);

            }
        }
    }


    @Override
    public void clearCheck() {
        if (viewpager!=null) {
            int currentPosition = viewpager.getCurrentItem();
            String status;
            Log.i(TAG, "submit: created status answered");

            if (viewedQuestions != null) {
                if (viewedQuestions.size() > 0) {
                    status = viewedQuestions.get(currentPosition).getAnsStatus();

                    // Clearing stores an empty answer. Marked for Review and Answered falls back
                    // to Marked for Review, and every other status becomes Not Answered.
                    viewedQuestions.get(currentPosition).setUserAns("");
                    if (status.equals(markedReviewAnswd)){
                        viewedQuestions.get(currentPosition).setAnsStatus(markedReview);
                    }else {
                        viewedQuestions.get(currentPosition).setAnsStatus(not_answered);
                    }
                    Log.i(TAG, "clearCheck: Status " + viewedQuestions.get(currentPosition).getAnsStatus());
                }
                statusList.set(currentPosition, viewedQuestions.get(currentPosition).getAnsStatus());
                statusGridAdapter.updateStatus(statusList);

            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_arrow:
                // Pausing also saves and closes the screen, because saveToFile calls finish.
                pauseTimer();
                break;
            case R.id.timer_tx:
                if (timer_tx != null){
                    timer_tx.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_play_arrow_orange_18dp,0,0,0);

                    pauseTimer();
                }
                break;
            case R.id.finish_tx:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                // RESUME has no listener, so it only dismisses the dialog, and the timer keeps
                // running meanwhile.
                builder.setMessage("Are you sure you want to finish this test? You can't edit once you submit.");
                builder.setPositiveButton("FINISH", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        submitQuiz();
                    }
                });
                builder.setNegativeButton("RESUME",null);
                builder.show();
                break;
            case R.id.question_filter_ib:
                if(drawer_layout.isDrawerOpen(Gravity.RIGHT)) {
                    drawer_layout.closeDrawer(Gravity.RIGHT);

                } else {
                    drawer_layout.openDrawer(Gravity.RIGHT);
                }
                break;
            case R.id.mark_for_review_next_bt:
                if (viewpager != null){
                    int currentItem = viewpager.getCurrentItem();
                    setMarkedStatus(currentItem);
                    // Marks the question and moves one page forward. On the last page the target
                    // index is past the end, and ViewPager clamps it to the last page.
                    viewpager.setCurrentItem(currentItem+1);

                }
                break;
            case R.id.next_bt_layout:
                if (viewpager != null) {

                    // The mode is read from the label text, which is set to Finish only on the
                    // last page, so the label and this check must use the same string resource.
                    if (!next_bt.getText().equals(getString(R.string.Finish))) {
                        int currentItem = viewpager.getCurrentItem();
                        viewpager.setCurrentItem(currentItem + 1);
                    }else {
                        submitQuiz();
                    }
                }
        }
    }

    private void submitQuiz() {
        // Requires the timer created in onCreate. Without it, submitting does nothing.
        if (timer != null) {
            timer.cancel();
            // Stores the remaining time, the current page and the answered questions on quizIndex.
            // The same object is then serialised and passed to the result screen.
            quizIndex.setPrevDuration(prevTime);
            quizIndex.setLastQuePosition(viewpager.getCurrentItem());
            quizIndex.setQuestions(viewedQuestions);
            List<QuizIndex> quizIndices = new ArrayList<>();
            quizIndices.add(quizIndex);


            // The submitted copy gets a separate file name. The in-progress file, named after the
            // quiz alone, is then deleted so the quiz is not offered again as paused.
            String filename = quizIndex.getQuizName()+"$Submitted";
            File folder = new File(getFilesDir() + File.separator + Constants.QUIZ_FOLDER);
            if (folder.exists()) {
                filler.stringToFile(filler.pojoToJsonString(quizIndices),filename,folder);
                Log.i(TAG, "submitQuiz: Folder Exist");
                File file = new File(folder,quizIndex.getQuizName());
                if (file.exists()){
                    if (file.delete()) {
                        Log.i(TAG, "submitQuiz: Deleted");
                    } else {
                        Log.i(TAG, "submitQuiz: file not deleted");
                    }
                }else {
                    Log.i(TAG, "submitQuiz: file not exist");
                }


            } else if (folder.mkdir()) {
                Log.i(TAG, "submitQuiz: Folder created");
                filler.stringToFile(filler.pojoToJsonString(quizIndices),filename,folder);
            }
            Intent intent = new Intent(this, QuizResultActivity.class);
            intent.putExtra("quizIndex", quizIndex);
            Log.i(TAG, "submitQuiz: questionIndex "+filler.pojoToJsonString(quizIndex.getQuestions()));
            // The "newTest" extra is set on every submission from this screen.
            intent.putExtra("newTest","newTest");


            startActivity(intent);
            Log.i(TAG, "submitQuiz: activityStarted");
            finish();


        }
    }



    @Override
    protected void onResume() {
        super.onResume();
        if (statusGridAdapter != null){
            // Redraws the grid on return, in case statuses changed while the screen was away.
            statusGridAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Only runs once the timer exists. It cancels the countdown and records prevTime, so the next
     * launch resumes with that much time left.
     */
    private void pauseTimer() {
        if (timer !=null){
            timer.cancel();
            filler.showToast("Paused");

            quizIndex.setPrevDuration(prevTime);
            quizIndex.setLastQuePosition(viewpager.getCurrentItem());
            quizIndex.setQuestions(viewedQuestions);

            //debugging
            for (int i = 0;i<viewedQuestions.size();i++){
                QuestionIndex questionIndex = viewedQuestions.get(i);
                Log.i(TAG, "pauseTimer: Status "+questionIndex.getAnsStatus());

            }

            // Saving ends the activity, so the timer is never restarted from this screen.
            saveToFile();

        }
    }

    private void saveToFile() {
        List<QuizIndex> quizIndices = new ArrayList<>();
        quizIndices.add(quizIndex);
        File folder = new File(getFilesDir() + File.separator + Constants.QUIZ_FOLDER);

        // Creates the quiz folder when it is missing. If mkdir fails, nothing is saved, but the
        // screen still closes below.
        if (!folder.exists()){
            if (folder.mkdir()) {
                Log.i(TAG, "saveToFile: FolderLocation "+folder.getAbsolutePath());
                File file = filler.stringToFile(filler.pojoToJsonString(quizIndices),quizIndex.getQuizName(),folder);
                Log.i(TAG, "saveToFile: file location "+file.getAbsolutePath());

                if (file.exists()){
                    Log.i(TAG, "saveToFile: FileSaved "+file.getAbsolutePath());
                }else {
                    Log.i(TAG, "saveToFile: folder not exist Not Saved");
                }
            }
        }
        else {
            Log.i(TAG, "saveToFile: FolderLocation "+folder.getAbsolutePath());
            createFile(quizIndices,folder);
        }

        // Runs after every save attempt, so back, the back arrow and the timer label all leave the
        // quiz.
        finish();

    }

    private void createFile(List<QuizIndex> quizIndices,File folder) {
        // Overwrites the quiz's in-progress file in the folder with the current state, as a
        // one-element JSON list.
        File file = filler.stringToFile(filler.pojoToJsonString(quizIndices),quizIndex.getQuizName(),folder);
        Log.i(TAG, "saveToFile: file location "+file.getAbsolutePath());

        if (file.exists()){
            Log.i(TAG, "saveToFile: FileSaved "+file.getAbsolutePath());
        }else {
            Log.i(TAG, "saveToFile: folder exist Not Saved");
        }
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back action. Back saves progress and closes through pauseTimer and
        // does not call super.
        pauseTimer();


    }

    private void startTimer(final long milliseconds) {
        // Ticks once a second. The timer field must be set here, because pauseTimer and submitQuiz
        // check it before acting.
        timer = new CountDownTimer(milliseconds, 1000) {

            public void onTick(long millisUntilFinished) {

                long min = millisUntilFinished / (1000*60);
                // For example, 125,000 ms gives min 2 and sec 125 - 120 = 5. Seconds are not
                // zero-padded, so the label reads "2:5".
                long sec = (millisUntilFinished/1000) - (60*min);
                prevTime = millisUntilFinished;
                String display_time = Long.toString(min)+":"+Long.toString(sec);
                timer_tx.setText(display_time);
            }

            public void onFinish() {
                timer_tx.setText("Finished");
                // Running out of time submits automatically, and records zero time left.
                prevTime = 0;
                submitQuiz();
            }

        };
        timer.start();
    }

    private void setMarkedStatus(int currentItem) {
        // Answered becomes Marked for Review and Answered, and Not Answered becomes Marked for
        // Review. Any other status stays as it is but is still copied to the grid list.
        String status = viewedQuestions.get(currentItem).getAnsStatus();
        switch (status){

            case answered:
                status = markedReviewAnswd;
                viewedQuestions.get(currentItem).setAnsStatus(status);
                break;
            case not_answered:
                status = markedReview;
                viewedQuestions.get(currentItem).setAnsStatus(status);
                break;
        }
        statusList.set(currentItem,status);

        // The review colour is applied whatever the status, even when the status did not change.
        mark_for_review_next_bt.setBackgroundColor(ContextCompat.getColor(this,R.color.card_4_dark));
        statusGridAdapter.updateStatus(statusList);
        Log.i(TAG, "submit: position "+currentItem+" Status "+viewedQuestions.get(currentItem).getAnsStatus());
    }

}
