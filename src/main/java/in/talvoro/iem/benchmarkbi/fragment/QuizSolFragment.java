/*
 * Shows one solved quiz question: its number and text, an optional shared passage, up to five
 * answer options with coloured letter badges, and an explanation. onCreate copies the question,
 * passage list and position from the arguments. onCreateView inflates the layout, binds the views
 * in init and then fills them in setData, so init must run before setData. setData drops empty
 * options, fills the rows in order, and passes each row to setOptions with three flags worked out
 * from the stored user answer and the correct answer. setcommonData picks the passage for the
 * question, and onClick toggles that passage between a collapsed height and its full height,
 * tracked in com_data_more_clicked.
 */
package in.talvoro.iem.benchmarkbi.fragment;

import android.graphics.Color;
import android.os.Build;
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

import in.talvoro.iem.benchmarkbi.R;
import in.talvoro.iem.benchmarkbi.model.Contents;
import in.talvoro.iem.benchmarkbi.model.QuestionIndex;
import in.talvoro.iem.benchmarkbi.utils.Filler;

import java.util.ArrayList;
import java.util.List;

public class QuizSolFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = "QuizSolFragment";
    QuestionIndex questionIndex, origQuesIndex;
    /**
     * Passages that questions can share; setcommonData shows the one whose ID matches the
     * question's content ID.
     */
    List<Contents> content;
    /**
     * Zero-based index of this question; it is shown one higher, so position 0 displays as 1.
     */
    int position;
    Filler filler;

    TextView question_wv, description, question_no_tx;
    TextView answer_a_wv, answer_b_wv, answer_c_wv, answer_d_wv, answer_e_wv;
    TextView common_data_wv, view_more_tx;
    TextView option_a_tx,option_b_tx,option_c_tx,option_d_tx,option_e_tx;
    LinearLayout common_data_view_layout, answer_description_layout;
    LinearLayout answer_a_layout, answer_b_layout, answer_c_layout, answer_d_layout, answer_e_layout;

    /**
     * Holds the text of the correct option, not its letter; setData sets it on each pass of the
     * option loop and compares it with option texts and the user's answer.
     */
    String correctAns = "";
    /**
     * 0 while the passage is collapsed to 150 pixels and 1 while it is expanded; onClick flips it
     * and init resets it to 0.
     */
    int com_data_more_clicked = 0;

    public QuizSolFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All four arguments come from the fragment's Bundle; getArguments() must be non-null or
        // onCreate fails. "OrigQuesIndex" is read but never used.
        questionIndex = getArguments().getParcelable("questionIndex");
        origQuesIndex = getArguments().getParcelable("OrigQuesIndex");
        content = getArguments().getParcelableArrayList("content");
        position = getArguments().getInt("position");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_quiz_test, container, false);
        filler = new Filler(getContext());
        // init must come first, since setData writes into the views it looks up.
        init(view);
        Log.i(TAG, "onCreateView: ");
        setData(questionIndex);
        return view;
    }

    /**
     * Fills the views for the given question. When the question is null or its text is null or
     * blank, the question, passage and option views keep their layout state; the explanation is
     * still shown whenever one exists.
     */
    private void setData(QuestionIndex questionIndex) {

        if (questionIndex != null && questionIndex.getQuestionName() != null && !questionIndex.getQuestionName().trim().isEmpty()) {
            question_wv.setText(Filler.fromHTML(questionIndex.getQuestionName(), true));
            question_no_tx.setText(String.valueOf(position + 1));

            setcommonData();

            // Options are gathered in letter order A to E, so the list index matches the letter
            // until the empty ones are removed below.
            ArrayList<String> options = new ArrayList<>();
            options.add(questionIndex.getOptions().getA());
            options.add(questionIndex.getOptions().getB());
            options.add(questionIndex.getOptions().getC());
            options.add(questionIndex.getOptions().getD());
            options.add(questionIndex.getOptions().getE());

            // Removes null and blank options, stepping i back after each removal so the element
            // that shifted into slot i is checked too. Example: A, B, "", D, null becomes A, B, D,
            // and D's text is then shown in the third row, answer_c_layout.
            for (int i = 0; i < options.size(); i++) {
                String option = options.get(i);
                if (option == null) {
                    options.remove(i);
                    i--;
                } else if (option.trim().isEmpty()) {
                    options.remove(i);
                    i--;
                }
            }

            // Every row starts hidden; setOptions shows each row it fills, so rows past the last
            // option stay hidden.
            answer_a_layout.setVisibility(View.GONE);
            answer_b_layout.setVisibility(View.GONE);
            answer_c_layout.setVisibility(View.GONE);
            answer_d_layout.setVisibility(View.GONE);
            answer_e_layout.setVisibility(View.GONE);

            for (int i=0; i<options.size(); i++) {
                String option = options.get(i);
                // The flags are reset for each option; when the user gave no answer only
                // correctAnsPosition can become true.
                boolean isAnswered = false, userAnsIScorrect = false, correctAnsPosition = false;

                String userAns = questionIndex.getUserAns();
                String correctOption = questionIndex.getAnswer();

                // Turns the answer letter into the matching option's text; any other letter leaves
                // correctAns as it was on the previous pass, or as its initial empty string.
                switch (correctOption) {
                    case "A" :
                        correctAns = questionIndex.getOptions().getA();
                        break;
                    case "B" :
                        correctAns = questionIndex.getOptions().getB();
                        break;
                    case "C" :
                        correctAns = questionIndex.getOptions().getC();
                        break;
                    case "D" :
                        correctAns = questionIndex.getOptions().getD();
                        break;
                    case "E" :
                        correctAns = questionIndex.getOptions().getE();
                        break;
                }

                // Answers are compared by text, not by letter. Example: user answer "12", correct
                // answer "15": the "12" row gets isAnswered true and userAnsIScorrect false, and
                // the "15" row gets correctAnsPosition true. With no user answer, only the correct
                // row is flagged.
                if (userAns != null) {
                    if (!userAns.isEmpty()) {
                        isAnswered = option.equals(userAns);
                        userAnsIScorrect = userAns.equals(correctAns);
                        correctAnsPosition = option.equals(correctAns);
                    } else
                        correctAnsPosition = option.equals(correctAns);
                } else
                    correctAnsPosition = option.equals(correctAns);

                // The index in the compacted list, not the original letter, picks the row, so rows
                // are filled from the top with no gaps.
                switch (i) {
                    case 0 :
                        answer_a_wv.setText(Filler.fromHTML(option, false));
                        setOptions(isAnswered, userAnsIScorrect, correctAnsPosition, option_a_tx, answer_a_layout);
                        break;
                    case 1 :
                        answer_b_wv.setText(Filler.fromHTML(option, false));
                        setOptions(isAnswered, userAnsIScorrect, correctAnsPosition, option_b_tx, answer_b_layout);
                        break;
                    case 2 :
                        answer_c_wv.setText(Filler.fromHTML(option, false));
                        setOptions(isAnswered, userAnsIScorrect, correctAnsPosition, option_c_tx, answer_c_layout);
                        break;
                    case 3 :
                        answer_d_wv.setText(Filler.fromHTML(option, false));
                        setOptions(isAnswered, userAnsIScorrect, correctAnsPosition, option_d_tx, answer_d_layout);
                        break;
                    case 4 :
                        answer_e_wv.setText(Filler.fromHTML(option, false));
                        setOptions(isAnswered, userAnsIScorrect, correctAnsPosition, option_e_tx, answer_e_layout);
                        break;
                }
            }

        }

        // Runs even when the question text is blank; without a description the explanation block
        // keeps its layout visibility.
        if  (questionIndex != null && questionIndex.getDescription() != null) {
            description.setText(Filler.fromHTML(questionIndex.getDescription(), false));
            answer_description_layout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Shows the first passage whose content ID equals the question's content ID and stops there.
     * Passages with a null ID are skipped. A null or empty list, a null question content ID, or no
     * match hides the passage block. It is called only after setData has checked that
     * questionIndex is non-null.
     */
    private void setcommonData() {
        boolean hasContent = false;
        if (content != null) {
            if (content.size() > 0) {
                String quesCID = questionIndex.getContentID();
                if (quesCID != null) {
                    for (int i = 0; i < content.size(); i++) {
                        Contents contents = content.get(i);
                        if (contents.getContent_ID() != null) {
                            if (quesCID.equals(contents.getContent_ID())) {
                                common_data_wv.setText(Filler.fromHTML(contents.getContent(), true));
                                common_data_view_layout.setVisibility(View.VISIBLE);
                                hasContent = true;
                                break;
                            }
                        }
                    }
                }
                if (!hasContent)
                    common_data_view_layout.setVisibility(View.GONE);
            } else
                common_data_view_layout.setVisibility(View.GONE);
        } else
            common_data_view_layout.setVisibility(View.GONE);
    }

    /**
     * Shows one option's row and colours its letter badge. The user's pick gets the user-answer
     * style if right or the wrong-answer style if wrong; any other option gets the neutral style.
     * Then the correct option is repainted with the correct-answer style.
     */
    private void setOptions(boolean isAnswered, boolean userAnsIScorrect, boolean correctAnsPosition,
                            TextView option_tv, LinearLayout layout) {

        layout.setVisibility(View.VISIBLE);
        if (isAnswered) {
            if (userAnsIScorrect) {
                // setBackground exists from API 16 (JELLY_BEAN); older devices use the deprecated
                // setBackgroundDrawable with the same drawable.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    option_tv.setTextColor(Color.WHITE);
                    option_tv.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.user_answer_bg));
                } else {
                    option_tv.setTextColor(Color.WHITE);
                    option_tv.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.user_answer_bg));
                }
                // keep the user's correct answer from being repainted as the plain correct option
                correctAnsPosition = false;
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    option_tv.setTextColor(Color.WHITE);
                    option_tv.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.wrong_answer_bg));
                } else {
                    option_tv.setTextColor(Color.WHITE);
                    option_tv.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.wrong_answer_bg));
                }
            }
        } else {
            // A neutral badge keeps its current text colour; only the background changes.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                option_tv.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.question_options_bg));
            } else {
                option_tv.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.question_options_bg));
            }
        }

        // On the correct row the user did not pick, this replaces the background set above.
        // Example: user picked B, correct is C: B gets wrong_answer_bg, while C gets
        // question_options_bg and then correct_answer_bg.
        if (correctAnsPosition) {
            Log.i(TAG, "setOptions: background Changed");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                option_tv.setTextColor(Color.WHITE);
                option_tv.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.correct_answer_bg));
            } else {
                option_tv.setTextColor(Color.WHITE);
                option_tv.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.correct_answer_bg));
            }
        }

    }

    /**
     * Looks up every view in the inflated layout and wires the passage block's click to onClick.
     */
    private void init(View view) {

        question_wv = view.findViewById(R.id.question_wv);
        answer_a_wv = view.findViewById(R.id.answer_a_wv);
        answer_b_wv = view.findViewById(R.id.answer_b_wv);
        answer_c_wv = view.findViewById(R.id.answer_c_wv);
        answer_d_wv = view.findViewById(R.id.answer_d_wv);
        answer_e_wv = view.findViewById(R.id.answer_e_wv);
        view_more_tx = view.findViewById(R.id.view_more_tx);
        description = view.findViewById(R.id.description);
        common_data_wv = view.findViewById(R.id.common_data_wv);
        // The passage starts collapsed at 150 pixels, also in a view made again for the same
        // fragment; onClick switches between this height and wrap-content.
        common_data_wv.getLayoutParams().height = 150;
        com_data_more_clicked = 0;

        common_data_view_layout = view.findViewById(R.id.common_data_view_layout);
        answer_description_layout = view.findViewById(R.id.answer_description_layout);

        option_a_tx = view.findViewById(R.id.option_a_tx);
        option_b_tx = view.findViewById(R.id.option_b_tx);
        option_c_tx = view.findViewById(R.id.option_c_tx);
        option_d_tx = view.findViewById(R.id.option_d_tx);
        option_e_tx = view.findViewById(R.id.option_e_tx);

        question_no_tx = view.findViewById(R.id.question_no_tx);

        answer_a_layout = view.findViewById(R.id.answer_a_layout);
        answer_b_layout = view.findViewById(R.id.answer_b_layout);
        answer_c_layout = view.findViewById(R.id.answer_c_layout);
        answer_d_layout = view.findViewById(R.id.answer_d_layout);
        answer_e_layout = view.findViewById(R.id.answer_e_layout);

        // The passage block is the only view given this fragment as its click listener here.
        common_data_view_layout.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_data_view_layout:
                if (com_data_more_clicked == 0) {
                    com_data_more_clicked = 1;
                    common_data_wv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    view_more_tx.setText("less...");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        common_data_view_layout.setBackground(null);
                    } else {
                        common_data_view_layout.setBackgroundDrawable(null);
                    }
                    Log.e("Common Data", "Clicked");
                } else if (com_data_more_clicked == 1) {
                    com_data_more_clicked = 0;
                    common_data_wv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 150));
                    view_more_tx.setText("more...");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        common_data_view_layout.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.common_data_display_option_bg));
                    } else {
                        // Below API 16 the drawable comes from Resources.getDrawable instead of
                        // ContextCompat.
                        common_data_view_layout.setBackgroundDrawable(getResources().getDrawable(R.drawable.common_data_display_option_bg));
                    }
                }
                break;
            case R.id.view_more_tx:
                if (com_data_more_clicked == 0) {
                    com_data_more_clicked = 1;
                    common_data_wv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    view_more_tx.setText("less...");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        common_data_view_layout.setBackground(null);
                    } else {
                        common_data_view_layout.setBackgroundDrawable(null);
                    }
                    Log.e("Common Data", "Clicked");
                } else if (com_data_more_clicked == 1) {
                    com_data_more_clicked = 0;
                    common_data_wv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 150));
                    view_more_tx.setText("more...");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        common_data_view_layout.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.common_data_display_option_bg));
                    } else {
                        common_data_view_layout.setBackgroundDrawable(getResources().getDrawable(R.drawable.common_data_display_option_bg));
                    }
                }
                break;
        }
    }

}
