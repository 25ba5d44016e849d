/*
 * Shows one quiz question and reports the chosen option to the host activity. onCreate reads the
 * question, a list of shared passages and a zero-based position from the arguments. onCreateView
 * inflates the layout, and init binds the views, registers this fragment as the click listener and
 * takes the host as the QuizQuestionData callback. onStart then renders through setData, which
 * fills the question, its number, the matching passage and up to five option rows, and highlights
 * the row whose text equals the stored user answer. onClick toggles the passage between a
 * collapsed and an expanded height, and turns row taps into submit or clearCheck calls on the
 * host, kept in step with five selection flags.
 */
package in.talvoro.iem.benchmarkbi.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.talvoro.iem.benchmarkbi.QuizTestActivity;
import in.talvoro.iem.benchmarkbi.R;
import in.talvoro.iem.benchmarkbi.model.Contents;
import in.talvoro.iem.benchmarkbi.model.QuestionIndex;
import in.talvoro.iem.benchmarkbi.utils.Filler;
import in.talvoro.iem.benchmarkbi.utils.QuizQuestionData;

import java.util.ArrayList;
import java.util.List;

/**
 * One listener serves all five answer rows and the passage panel; onClick tells them apart by view
 * id.
 */
public class QuizTestFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = "QuizTestFragment";

    /**
     * The *_wv views hold the question, option and passage text, while the option_*_tx badges
     * beside each row show selection through their background and text color.
     */
    TextView question_wv, common_data_wv, view_more_tx, option_a_tx, option_b_tx, option_c_tx,
            option_d_tx, option_e_tx, question_no_tx;
    /**
     * The answer_*_layout rows are the tap targets for options a to e, and common_data_view_layout
     * is the passage panel that expands and collapses.
     */
    LinearLayout common_data_view_layout, answer_a_layout, answer_b_layout, answer_c_layout,
            answer_d_layout, answer_e_layout;
    /**
     * Selection state for rows a to e. Only onClick changes the flags, and each of its row cases
     * leaves at most one of them true. setData doesn't set them from the stored answer.
     */
    boolean aIsSelected = false, bIsSelected = false, cIsSelected = false, dIsSelected = false, eIsSelected = false;
    TextView answer_a_wv, answer_b_wv, answer_c_wv, answer_d_wv, answer_e_wv;

    /**
     * The question being shown, read once in onCreate; setData renders from it on every onStart.
     */
    QuestionIndex questionIndex;
    /**
     * The options shown, row a first: setData drops blank options, and a tap on a row submits the
     * option at that row's index.
     */
    ArrayList<String> options;
    /**
     * Shared passages, each linked to questions by content ID; setcommonData looks up this
     * question's passage here.
     */
    List<Contents> content;
    /**
     * Zero-based slot of this question, shown one-based. A missing argument reads as 0 and shows
     * as 1.
     */
    int position;
    /**
     * Passage panel state: 0 is collapsed at 120 pixels and 1 is expanded to fit its text. onClick
     * only ever stores these two values.
     */
    int com_data_more_clicked=0;

    /**
     * Same object as quizQuestionData, kept with its concrete type; both are set together in init.
     */
    QuizTestActivity quizTestActivity;
    QuizQuestionData quizQuestionData;

    /**
     * getArguments() is null for a fragment created without a bundle, so whoever creates this
     * fragment must supply one with these three keys.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing question comes back null, and setData then renders nothing.
        questionIndex = getArguments().getParcelable("questionIndex");
        // A missing list comes back null; setcommonData checks for that and leaves the panel
        // hidden.
        content = getArguments().getParcelableArrayList("content");
        position = getArguments().getInt("position");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_quiz_test, container, false);
        init(rootView);
        return rootView;
    }

    /**
     * Renders again each time the fragment starts, so returning to it restores the highlight from
     * the question's stored answer rather than from the selection flags.
     */
    @Override
    public void onStart() {
        super.onStart();
        setData(questionIndex);
    }


    private void setData(QuestionIndex questionIndex) {
        // Nothing is rendered when there is no question or its name is blank after trimming. The
        // inflated layout then keeps its own text and row visibility.
        if (questionIndex != null && !questionIndex.getQuestionName().trim().isEmpty()) {
            question_wv.setText(Filler.fromHTML(questionIndex.getQuestionName(), true));

            // Zero-based to one-based: position 0 shows "1".
            question_no_tx.setText(String.valueOf(position + 1));
            // Runs after the null check above, which setcommonData relies on because it reads
            // questionIndex without checking.
            setcommonData();
            // Rebuilt on every call, so a repeat onStart starts from the five raw fields and
            // doesn't pile up entries.
            options = new ArrayList<>();
            options.add(questionIndex.getOptions().getA());
            options.add(questionIndex.getOptions().getB());
            options.add(questionIndex.getOptions().getC());
            options.add(questionIndex.getOptions().getD());
            options.add(questionIndex.getOptions().getE());

            // drop missing or blank options; step back so the shifted next item is checked too
            for (int i = 0; i < options.size(); i++) {
                String option = options.get(i);
                // Trace with a, null, blank, d, e: at i=1 the null is removed and i drops to 0,
                // the loop moves back to 1, where the blank now sits, and removes it the same way.
                // Index 1 then holds d, so the list ends as a, d, e.
                if (option == null) options.remove(i--);
                else if (option.trim().isEmpty()) options.remove(i--);
            }

            // List index i fills row i, whatever letter the option had. Example: a="2", b=null,
            // c="4", d=" ", e="6" leaves 2, 4, 6. Row a shows 2, row b shows 4 and row c shows 6,
            // while rows d and e stay hidden. A stored answer of "4" highlights the badge on row
            // b.
            for (int i = 0; i < options.size(); i++) {
                String option = options.get(i);
                boolean isAnswered = false;
                String userAns = questionIndex.getUserAns();
                // Exact, case-sensitive match on the untrimmed option text. option is non-null
                // here because nulls were dropped above. A null or empty stored answer leaves
                // every row unhighlighted.
                if (userAns != null && !userAns.isEmpty()) isAnswered = option.equals(userAns);

                // Only indexes 0 to 4 can occur, because the list starts with five entries and
                // only shrinks.
                switch (i){
                    case 0:
                        // Row a is never hidden by this method. The first pass hides rows b to e,
                        // and each later index switches its own row back on. If every option was
                        // dropped this loop doesn't run, and the rows keep the visibility they
                        // already had.
                        answer_b_layout.setVisibility(View.GONE);
                        answer_c_layout.setVisibility(View.GONE);
                        answer_d_layout.setVisibility(View.GONE);
                        answer_e_layout.setVisibility(View.GONE);

                        // Option text goes through Filler.fromHTML with false, while the question
                        // text above is passed true.
                        answer_a_wv.setText(Filler.fromHTML(option, false));
                        if (isAnswered){
                            Log.i(TAG, "setData: answered "+option);
                            // setBackground exists only from API 16 (JELLY_BEAN), so older devices
                            // take the deprecated setBackgroundDrawable. Both branches set the
                            // same drawable and color: white on the selected background, as
                            // onClick uses.
                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                                option_a_tx.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.selected_quiz_answer_bg));
                                option_a_tx .setTextColor(Color.WHITE);
                            }
                            else {
                                option_a_tx.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.selected_quiz_answer_bg));
                                option_a_tx .setTextColor(Color.WHITE);
                            }
                        }else {
                            // Reset explicitly rather than left alone, since the view can outlive
                            // a stop and still carry a highlight from an earlier tap or render.
                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                                option_a_tx.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.question_options_bg));
                                option_a_tx .setTextColor(Color.BLACK);
                            }
                            else {
                                option_a_tx.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.question_options_bg));
                                option_a_tx .setTextColor(Color.BLACK);
                            }
                        }
                    break;
                    case 1:
                        // Shown again because case 0 hid it earlier in this same pass. It only
                        // comes back when the list holds a second option.
                        answer_b_layout.setVisibility(View.VISIBLE);

                        answer_b_wv.setText(Filler.fromHTML(option, false));

                        // Same highlight rule as row a, applied to the second surviving option.
                        if (isAnswered){
                            Log.i(TAG, "setData: answered "+option);
                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                                option_b_tx.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.selected_quiz_answer_bg));
                                option_b_tx .setTextColor(Color.WHITE);
                            }
                            else {
                                option_b_tx.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.selected_quiz_answer_bg));
                                option_b_tx .setTextColor(Color.WHITE);
                            }
                        }else {
                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                                option_b_tx.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.question_options_bg));
                                option_b_tx .setTextColor(Color.BLACK);
                            }
                            else {
                                option_b_tx.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.question_options_bg));
                                option_b_tx .setTextColor(Color.BLACK);
                            }
                        }
                    break;
                    case 2:
                        // Index 2 exists only when at least three options survived filtering.
                        answer_c_layout.setVisibility(View.VISIBLE);

                        answer_c_wv.setText(Filler.fromHTML(option, false));

                        // Badge c is highlighted only when the third surviving option equals the
                        // stored answer.
                        if (isAnswered){
                            Log.i(TAG, "setData: answered "+option);
                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                                option_c_tx.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.selected_quiz_answer_bg));
                                option_c_tx .setTextColor(Color.WHITE);
                            }
                            else {
                                option_c_tx.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.selected_quiz_answer_bg));
                                option_c_tx .setTextColor(Color.WHITE);
                            }
                        }else {
                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                                option_c_tx.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.question_options_bg));
                                option_c_tx .setTextColor(Color.BLACK);
                            }
                            else {
                                option_c_tx.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.question_options_bg));
                                option_c_tx .setTextColor(Color.BLACK);
                            }
                        }
                    break;
                    case 3:
                        // Reached only with four or more surviving options; otherwise row d stays
                        // hidden from case 0.
                        answer_d_layout.setVisibility(View.VISIBLE);

                        answer_d_wv.setText(Filler.fromHTML(option, false));

                        // Same highlight rule, for the fourth surviving option.
                        if (isAnswered){
                            Log.i(TAG, "setData: answered "+option);
                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                                option_d_tx.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.selected_quiz_answer_bg));
                                option_d_tx .setTextColor(Color.WHITE);
                            }
                            else {
                                option_d_tx.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.selected_quiz_answer_bg));
                                option_d_tx .setTextColor(Color.WHITE);
                            }
                        }else {
                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                                option_d_tx.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.question_options_bg));
                                option_d_tx .setTextColor(Color.BLACK);
                            }
                            else {
                                option_d_tx.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.question_options_bg));
                                option_d_tx .setTextColor(Color.BLACK);
                            }
                        }
                    break;
                    case 4:
                        // Reached only when all five options survived, so row e is the last row
                        // shown.
                        answer_e_layout.setVisibility(View.VISIBLE);

                        answer_e_wv.setText(Filler.fromHTML(option, false));

                        // Same highlight rule, for the fifth option.
                        if (isAnswered){
                            Log.i(TAG, "setData: answered "+option);
                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                                option_e_tx.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.selected_quiz_answer_bg));
                                option_e_tx .setTextColor(Color.WHITE);
                            }
                            else {
                                option_e_tx.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.selected_quiz_answer_bg));
                                option_e_tx .setTextColor(Color.WHITE);
                            }
                        }else {
                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                                option_e_tx.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.question_options_bg));
                                option_e_tx .setTextColor(Color.BLACK);
                            }
                            else {
                                option_e_tx.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.question_options_bg));
                                option_e_tx .setTextColor(Color.BLACK);
                            }
                        }
                    break;
                }
            }
        }
    }

    /**
     * Shows the passage whose content ID equals the question's. Because of the break, the first
     * match wins and any later entries with the same ID are ignored.
     */
    private void setcommonData(){
        boolean isCommon = false;
        // With a null or empty list, the panel's visibility is left untouched. On the first render
        // that means GONE, as init set it.
        if (content!=null && content.size()>0) {
            String quesCID = questionIndex.getContentID();
            // A question with a null content ID skips the search, so isCommon stays false and the
            // panel is hidden below.
            if (quesCID!=null) {
                for (int i = 0; i < content.size(); i++) {
                    Contents contents = content.get(i);

                    // The question's ID is the receiver, so a passage with a null ID simply
                    // doesn't match.
                    if (quesCID.equals(contents.getContent_ID())) {
                        common_data_wv.setText(Filler.fromHTML(contents.getContent(), true));
                        common_data_view_layout.setVisibility(View.VISIBLE);
                        isCommon = true;
                        break;
                    }
                }
            }

            // Hides the panel when nothing matched, so a passage shown by an earlier render
            // doesn't stay on screen.
            if (!isCommon) common_data_view_layout.setVisibility(View.GONE);
        }
    }

    /**
     * Binds every view by id. It must run before setData and onClick, which write to these fields
     * directly.
     */
    private void init(View v) {
        question_wv = v.findViewById(R.id.question_wv);
        answer_a_wv = v.findViewById(R.id.answer_a_wv);
        answer_b_wv = v.findViewById(R.id.answer_b_wv);
        answer_c_wv = v.findViewById(R.id.answer_c_wv);
        answer_d_wv = v.findViewById(R.id.answer_d_wv);
        answer_e_wv = v.findViewById(R.id.answer_e_wv);
        common_data_wv = v.findViewById(R.id.common_data_wv);
        view_more_tx = v.findViewById(R.id.view_more_tx);
        common_data_view_layout = v.findViewById(R.id.common_data_view_layout);
        option_a_tx = v.findViewById(R.id.option_a_tx);
        option_b_tx = v.findViewById(R.id.option_b_tx);
        option_c_tx = v.findViewById(R.id.option_c_tx);
        option_d_tx = v.findViewById(R.id.option_d_tx);
        option_e_tx = v.findViewById(R.id.option_e_tx);
        question_no_tx = v.findViewById(R.id.question_no_tx);
        answer_a_layout = v.findViewById(R.id.answer_a_layout);
        answer_b_layout = v.findViewById(R.id.answer_b_layout);
        answer_c_layout = v.findViewById(R.id.answer_c_layout);
        answer_d_layout = v.findViewById(R.id.answer_d_layout);
        answer_e_layout = v.findViewById(R.id.answer_e_layout);

        // Hidden until setcommonData finds a passage for this question.
        common_data_view_layout.setVisibility(View.GONE);
        answer_a_layout.setOnClickListener(this);
        answer_b_layout.setOnClickListener(this);
        answer_c_layout.setOnClickListener(this);
        answer_d_layout.setOnClickListener(this);
        answer_e_layout.setOnClickListener(this);
        // view_more_tx isn't given a listener in this method.
        common_data_view_layout.setOnClickListener(this);

        // Sets the collapsed height of 120 pixels on the existing params before the first layout.
        // onClick uses the same 120 when collapsing, so the two values must change together.
        common_data_wv.getLayoutParams().height=120;

        // quizQuestionData is assigned only when the view's context is a QuizTestActivity, which
        // the assignment shows implements QuizQuestionData. Otherwise both fields stay null.
        if (v.getContext() instanceof QuizTestActivity) {
            quizTestActivity = (QuizTestActivity) v.getContext();
            quizQuestionData=quizTestActivity;
        }
    }

    /**
     * Deselects on both sides: the host first drops the recorded answer, then all five badges
     * return to the plain look, hidden rows included. It doesn't touch the selection flags, so
     * onClick resets those itself before calling here.
     */
    public void clearData(){
        // Runs before the repaint, so the host has cleared the answer even if redrawing fails.
        quizQuestionData.clearCheck();
        // Same API split as in setData, applied to all five badges at once.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            option_a_tx.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.question_options_bg));
            option_a_tx .setTextColor(Color.BLACK);
            option_b_tx.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.question_options_bg));
            option_b_tx .setTextColor(Color.BLACK);
            option_c_tx.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.question_options_bg));
            option_c_tx .setTextColor(Color.BLACK);
            option_d_tx.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.question_options_bg));
            option_d_tx .setTextColor(Color.BLACK);
            option_e_tx.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.question_options_bg));
            option_e_tx .setTextColor(Color.BLACK);
        }
        else {
            option_a_tx.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.question_options_bg));
            option_a_tx .setTextColor(Color.BLACK);
            option_b_tx.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.question_options_bg));
            option_b_tx .setTextColor(Color.BLACK);
            option_c_tx.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.question_options_bg));
            option_c_tx .setTextColor(Color.BLACK);
            option_d_tx.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.question_options_bg));
            option_d_tx .setTextColor(Color.BLACK);
            option_e_tx.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.question_options_bg));
            option_e_tx .setTextColor(Color.BLACK);
        }
    }

    /**
     * Two kinds of taps. The passage panel toggles between collapsed and expanded, and each answer
     * row either selects its option or, when it is already selected, clears the answer.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_data_view_layout:
                // Collapsed, so expand: full text height, the label changes to "less...", and the
                // panel background is removed.
                if (com_data_more_clicked==0){
                    com_data_more_clicked=1;
                    // A new LayoutParams replaces the one from the layout, so any margins or
                    // weight the view carried are reset to LinearLayout defaults.
                    common_data_wv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    view_more_tx.setText("less...");
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN)
                        common_data_view_layout.setBackground(null);
                    else common_data_view_layout.setBackgroundDrawable(null);

                    Log.e("Common Data", "Clicked");
                }else if (com_data_more_clicked==1){
                    // Expanded, so collapse: back to the 120 pixels set in init, with the
                    // "more..." label and the panel background restored.
                    com_data_more_clicked=0;
                    common_data_wv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 120));
                    view_more_tx.setText("more...");
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN)
                        common_data_view_layout.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.common_data_display_option_bg));
                    else common_data_view_layout.setBackgroundDrawable(getResources().getDrawable(R.drawable.common_data_display_option_bg));
                }
                break;
            // Same toggle as the panel case. It reads and writes the same counter, so both stay in
            // step whichever view is tapped.
            case R.id.view_more_tx:
                if (com_data_more_clicked==0){
                    com_data_more_clicked=1;
                    common_data_wv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    view_more_tx.setText("less...");
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN)
                        common_data_view_layout.setBackground(null);
                    else common_data_view_layout.setBackgroundDrawable(null);

                    Log.e("Common Data", "Clicked");
                }else if (com_data_more_clicked==1){
                    com_data_more_clicked=0;
                    common_data_wv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 120));
                    view_more_tx.setText("more...");
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN)
                        common_data_view_layout.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.common_data_display_option_bg));
                    else common_data_view_layout.setBackgroundDrawable(getResources().getDrawable(R.drawable.common_data_display_option_bg));
                }
                break;
            // Row a stands for index 0 of the filtered list. A first tap selects it; a tap while
            // it is selected clears the answer instead.
            case R.id.answer_a_layout:
                // The flags start false and setData never sets them, so the first tap on a row
                // that setData highlighted from a stored answer submits it again rather than
                // clearing it.
                if (!aIsSelected) {
                    aIsSelected = true;
                    bIsSelected = false;
                    cIsSelected = false;
                    dIsSelected = false;
                    eIsSelected = false;
                    // submit runs before the highlight changes, so the host sees the new answer
                    // even if redrawing fails. The value sent is the raw text of the option this
                    // row shows, not the index of the row.
                    quizQuestionData.submit(options.get(0));
                    // All five badges are repainted, not just the old and new ones, because the
                    // flags don't record which badge setData highlighted from a stored answer.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                        option_a_tx.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.selected_quiz_answer_bg));
                        option_b_tx.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.question_options_bg));
                        option_c_tx.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.question_options_bg));
                        option_d_tx.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.question_options_bg));
                        option_e_tx.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.question_options_bg));

                        option_a_tx .setTextColor(Color.WHITE);
                        option_b_tx .setTextColor(Color.BLACK);
                        option_c_tx .setTextColor(Color.BLACK);
                        option_d_tx .setTextColor(Color.BLACK);
                        option_e_tx .setTextColor(Color.BLACK);
                    }
                    else {
                        option_a_tx.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.selected_quiz_answer_bg));
                        option_b_tx.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.question_options_bg));
                        option_c_tx.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.question_options_bg));
                        option_d_tx.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.question_options_bg));
                        option_e_tx.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.question_options_bg));

                        option_a_tx .setTextColor(Color.WHITE);
                        option_b_tx .setTextColor(Color.BLACK);
                        option_c_tx .setTextColor(Color.BLACK);
                        option_d_tx .setTextColor(Color.BLACK);
                        option_e_tx .setTextColor(Color.BLACK);
                    }
                } else {
                    // Second tap on the selected row: all flags are cleared, and clearData resets
                    // the badges and tells the host.
                    aIsSelected = false;
                    bIsSelected = false;
                    cIsSelected = false;
                    dIsSelected = false;
                    eIsSelected = false;
                    clearData();
                }
                break;
            // Row b works like row a, for index 1 of the filtered list.
            case R.id.answer_b_layout:
                if (!bIsSelected) {
                    aIsSelected = false;
                    bIsSelected = true;
                    cIsSelected = false;
                    dIsSelected = false;
                    eIsSelected = false;
                    // Index 1 is the second surviving option. It may have been option c or later
                    // if earlier options were blank.
                    quizQuestionData.submit(options.get(1));
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                        option_a_tx.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.question_options_bg));
                        option_b_tx.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.selected_quiz_answer_bg));
                        option_c_tx.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.question_options_bg));
                        option_d_tx.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.question_options_bg));
                        option_e_tx.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.question_options_bg));

                        option_a_tx .setTextColor(Color.BLACK);
                        option_b_tx .setTextColor(Color.WHITE);
                        option_c_tx .setTextColor(Color.BLACK);
                        option_d_tx .setTextColor(Color.BLACK);
                        option_e_tx .setTextColor(Color.BLACK);
                    }
                    else {
                        option_a_tx.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.question_options_bg));
                        option_b_tx.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.selected_quiz_answer_bg));
                        option_c_tx.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.question_options_bg));
                        option_d_tx.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.question_options_bg));
                        option_e_tx.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.question_options_bg));

                        option_a_tx .setTextColor(Color.BLACK);
                        option_b_tx .setTextColor(Color.WHITE);
                        option_c_tx .setTextColor(Color.BLACK);
                        option_d_tx .setTextColor(Color.BLACK);
                        option_e_tx .setTextColor(Color.BLACK);
                    }
                } else{
                    // Deselect path, the same as for row a.
                    bIsSelected = false;
                    aIsSelected = false;
                    cIsSelected = false;
                    dIsSelected = false;
                    eIsSelected = false;
                    clearData();
                }
                break;
            // Row c, for index 2 of the filtered list.
            case R.id.answer_c_layout:
                if (!cIsSelected) {
                    cIsSelected = true;
                    bIsSelected = false;
                    aIsSelected = false;
                    dIsSelected = false;
                    eIsSelected = false;
                    // Sends the third surviving option's raw text.
                    quizQuestionData.submit(options.get(2));
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                        option_a_tx.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.question_options_bg));
                        option_b_tx.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.question_options_bg));
                        option_c_tx.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.selected_quiz_answer_bg));
                        option_d_tx.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.question_options_bg));
                        option_e_tx.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.question_options_bg));

                        option_a_tx .setTextColor(Color.BLACK);
                        option_b_tx .setTextColor(Color.BLACK);
                        option_c_tx .setTextColor(Color.WHITE);
                        option_d_tx .setTextColor(Color.BLACK);
                        option_e_tx .setTextColor(Color.BLACK);
                    }
                    else {
                        option_a_tx.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.question_options_bg));
                        option_b_tx.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.question_options_bg));
                        option_c_tx.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.selected_quiz_answer_bg));
                        option_d_tx.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.question_options_bg));
                        option_e_tx.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.question_options_bg));

                        option_a_tx .setTextColor(Color.BLACK);
                        option_b_tx .setTextColor(Color.BLACK);
                        option_c_tx .setTextColor(Color.WHITE);
                        option_d_tx .setTextColor(Color.BLACK);
                        option_e_tx .setTextColor(Color.BLACK);
                    }
                } else {
                    cIsSelected = false;
                    bIsSelected = false;
                    aIsSelected = false;
                    dIsSelected = false;
                    eIsSelected = false;
                    clearData();
                }
                break;
            // Row d, for index 3 of the filtered list.
            case R.id.answer_d_layout:
                if (!dIsSelected) {
                    dIsSelected = true;
                    bIsSelected = false;
                    cIsSelected = false;
                    aIsSelected = false;
                    eIsSelected = false;
                    // Sends the fourth surviving option's raw text.
                    quizQuestionData.submit(options.get(3));
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                        option_a_tx.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.question_options_bg));
                        option_b_tx.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.question_options_bg));
                        option_c_tx.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.question_options_bg));
                        option_d_tx.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.selected_quiz_answer_bg));
                        option_e_tx.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.question_options_bg));

                        option_a_tx .setTextColor(Color.BLACK);
                        option_b_tx .setTextColor(Color.BLACK);
                        option_c_tx .setTextColor(Color.BLACK);
                        option_d_tx .setTextColor(Color.WHITE);
                        option_e_tx .setTextColor(Color.BLACK);
                    }
                    else {
                        option_a_tx.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.question_options_bg));
                        option_b_tx.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.question_options_bg));
                        option_c_tx.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.question_options_bg));
                        option_d_tx.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.selected_quiz_answer_bg));
                        option_e_tx.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.question_options_bg));

                        option_a_tx .setTextColor(Color.BLACK);
                        option_b_tx .setTextColor(Color.BLACK);
                        option_c_tx .setTextColor(Color.BLACK);
                        option_d_tx .setTextColor(Color.WHITE);
                        option_e_tx .setTextColor(Color.BLACK);
                    }
                } else {
                    dIsSelected = false;
                    bIsSelected = false;
                    cIsSelected = false;
                    aIsSelected = false;
                    eIsSelected = false;
                    clearData();
                }
                break;
            // Row e, for index 4, which exists only when all five options survived filtering.
            case R.id.answer_e_layout:
                if (!eIsSelected) {
                    eIsSelected = true;
                    bIsSelected = false;
                    cIsSelected = false;
                    dIsSelected = false;
                    aIsSelected = false;
                    // With five options nothing was dropped, so this sends option e itself.
                    quizQuestionData.submit(options.get(4));
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                        option_a_tx.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.question_options_bg));
                        option_b_tx.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.question_options_bg));
                        option_c_tx.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.question_options_bg));
                        option_d_tx.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.question_options_bg));
                        option_e_tx.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.selected_quiz_answer_bg));

                        option_a_tx .setTextColor(Color.BLACK);
                        option_b_tx .setTextColor(Color.BLACK);
                        option_c_tx .setTextColor(Color.BLACK);
                        option_d_tx .setTextColor(Color.BLACK);
                        option_e_tx .setTextColor(Color.WHITE);
                    }
                    else {
                        option_a_tx.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.question_options_bg));
                        option_b_tx.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.question_options_bg));
                        option_c_tx.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.question_options_bg));
                        option_d_tx.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.question_options_bg));
                        option_e_tx.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.selected_quiz_answer_bg));

                        option_a_tx .setTextColor(Color.BLACK);
                        option_b_tx .setTextColor(Color.BLACK);
                        option_c_tx .setTextColor(Color.BLACK);
                        option_d_tx .setTextColor(Color.BLACK);
                        option_e_tx .setTextColor(Color.WHITE);
                    }
                } else {
                    // Deselect path, the same as for the other rows.
                    eIsSelected = false;
                    bIsSelected = false;
                    cIsSelected = false;
                    dIsSelected = false;
                    aIsSelected = false;
                    clearData();
                }
                break;
        }
    }
}
