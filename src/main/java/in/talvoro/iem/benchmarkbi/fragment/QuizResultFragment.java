/*
 * Scores a finished quiz from the per-question answers in the "quizIndex" argument, shows the
 * tallies, and then talks to the server through apil from Scont. calculate runs in onCreate,
 * before any view exists; onCreateView builds the helper and the views, fills them with setData,
 * and only then starts the network step. Offline, only a toast appears; a "newTest" run submits
 * first, and any other type goes straight to the rank request. Both requests are asynchronous, and
 * their callbacks write into rank_tx and participants_tx and show the server's message.
 */
package in.talvoro.iem.benchmarkbi.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;

import in.talvoro.iem.benchmarkbi.R;
import in.talvoro.iem.benchmarkbi.model.Option;
import in.talvoro.iem.benchmarkbi.model.Participants;
import in.talvoro.iem.benchmarkbi.model.QuestionIndex;
import in.talvoro.iem.benchmarkbi.model.QuizIndex;
import in.talvoro.iem.benchmarkbi.model.QuizUserIndex;
import in.talvoro.iem.benchmarkbi.utils.Constants;
import in.talvoro.iem.benchmarkbi.utils.Filler;
import in.talvoro.iem.benchmarkbi.utils.Scont;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Result page of a finished quiz: right, wrong and unanswered counts, score after penalty and time
 * taken. A new test ("newTest") is submitted first; then the user's rank is fetched.
 */
public class QuizResultFragment extends Fragment implements Scont {

    private static final String TAG = "QuizResultFragment";
    QuizIndex quizIndex;
    String type;
    Filler filler;
    TextView quiz_name_tx, score_tx, right_tx, wrong_tx, unanswered_tx, time_tx, rank_tx, participants_tx;
    /**
     * Tallies start at zero and calculate only adds to them, so it must run once per instance; a
     * second call would double every count.
     */
    int right, wrong, unanswered;
    double negativeScore;
    /**
     * Milliseconds taken: the full duration less the time left at submission.
     */
    long time;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be present: neither read is null-checked, and calculate uses quizIndex at
        // once.
        quizIndex = getArguments().getParcelable("quizIndex");
        type = getArguments().getString("type");
        // Runs before onCreateView, so the tallies, penalty and time are ready when setData
        // formats them.
        calculate();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_quiz_result, container, false);
        filler = new Filler(getContext());
        init(view);
        setData();
        // Offline, nothing is sent and no rank is asked for; rank_tx and participants_tx keep
        // their layout text.
        if (!filler.isOnline()) {
            filler.showToast(Constants.ONLINE_MESSAGE);
        } else if ("newTest".equals(type)) {
            submitQuiz();
        } else {
            getRanking();
        }
        return view;
    }

    /**
     * An answer is right when its text equals the text of the option named by the answer letter,
     * as the solution page marks it.
     */
    private void calculate() {
        List<QuestionIndex> questions = quizIndex.getQuestions();
        for (int i = 0; i < questions.size(); i++) {
            QuestionIndex questionIndex = questions.get(i);
            String userAns = questionIndex.getUserAns();
            // A null or empty answer counts as unanswered and earns no penalty.
            if (userAns == null || userAns.isEmpty()) {
                unanswered++;
            } else if (userAns.equals(getCorrectAns(questionIndex))) {
                right++;
            } else {
                wrong++;
            }
        }
        // For example, a penalty of 0.25 and 3 wrong answers give negativeScore 0.75; with 6 right
        // out of 10 questions the page then shows Score : 5.25 / 10.
        negativeScore = wrong * quizIndex.getPenalty();
        // Duration is in minutes and prevDuration in milliseconds: a 20-minute quiz with 300000 ms
        // left gives 1200000 - 300000 = 900000 ms taken.
        time = quizIndex.getDuration() * 60000 - quizIndex.getPrevDuration();
    }

    private String getCorrectAns(QuestionIndex questionIndex) {
        Option options = questionIndex.getOptions();
        // A null answer becomes the empty string because switching on a null String throws
        // NullPointerException; the empty string falls to default.
        String answer = questionIndex.getAnswer() == null ? "" : questionIndex.getAnswer();
        switch (answer) {
            case "A":
                return options.getA();
            case "B":
                return options.getB();
            case "C":
                return options.getC();
            case "D":
                return options.getD();
            case "E":
                return options.getE();
            default:
                // Any other letter, including a lower-case one, gives null, which no user answer
                // equals.
                return null;
        }
    }

    private void setData() {
        // Up to two decimals with trailing zeros dropped: 5.25 prints as 5.25 and 5.0 as 5.
        DecimalFormat format = new DecimalFormat("#.##");
        quiz_name_tx.setText(quizIndex.getQuizName());
        // The maximum is one mark per question, and the net score can go below zero when penalties
        // outweigh the right answers.
        score_tx.setText("Score : " + format.format(right - negativeScore) + " / " + quizIndex.getQuestions().size());
        right_tx.setText("Right : " + right);
        wrong_tx.setText("Wrong : " + wrong + " (-" + format.format(negativeScore) + ")");
        unanswered_tx.setText("Unanswered : " + unanswered);
        // 900000 ms shows as 15 min 0 sec; 75000 ms shows as 1 min 15 sec, the seconds being what
        // is left after whole minutes.
        time_tx.setText("Time : " + (time / 60000) + " min " + (time / 1000) % 60 + " sec");
    }

    /**
     * Sends this user's result as a gzip file; the score is one mark a right answer, the penalty
     * goes separately as NegativeScore.
     */
    private void submitQuiz() {
        Participants participant = new Participants();
        participant.setUSER_ID(filler.getUserID());
        participant.setUserName(filler.getUserName());
        participant.setMobnum(filler.getUserNo());
        participant.setMail_id(filler.getUserEmail());
        participant.setTime(time);
        // The date is today's device date, formatted as year-month-day.
        participant.setDate(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date()));
        participant.setScore(right);
        participant.setNegativeScore(negativeScore);
        List<Participants> participants = new ArrayList<>();
        participants.add(participant);

        QuizUserIndex quizUserIndex = new QuizUserIndex();
        quizUserIndex.setQuizID(quizIndex.getQuizID());
        quizUserIndex.setCategory(quizIndex.getCategory());
        quizUserIndex.setQuizName(quizIndex.getQuizName());
        quizUserIndex.setDate(quizIndex.getDate());
        quizUserIndex.setParticipantses(participants);
        try {
            // The result becomes JSON, is compressed into a file and is sent as the request body;
            // if building that file throws IOException, nothing is sent and the rank is never
            // requested.
            File file = filler.stringToZipFile(filler.pojoToJsonString(quizUserIndex), "jsonQuizResult");
            RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            apil.submitQuiz(body).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    if (response.isSuccessful() && response.body() != null) {
                        JsonObject jO = response.body();
                        // The rank is requested only when the reply carries a "result" key; the
                        // message toast is shown whether or not that key is there.
                        if (jO.has("result")) {
                            getRanking();
                        }
                        if (jO.has("message")) {
                            filler.showToast(jO.get("message").getAsString());
                        }
                    } else {
                        // A failed or empty reply is only logged, so the user sees the tallies
                        // without a rank.
                        Log.i(TAG, "onResponse: submitQuiz Failure");
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    Log.i(TAG, "submitQuiz onFailure: ");
                    t.printStackTrace();
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void getRanking() {
        // The rank is looked up by this user's ID and the ID of the quiz the tallies came from.
        apil.getUserQuizRanking(filler.getUserID(), quizIndex.getQuizID()).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful() && response.body() != null) {
                    JsonObject jO = response.body();
                    // Each key is optional; a missing one leaves the matching text as it was.
                    if (jO.has("Rank")) {
                        rank_tx.setText("Rank : " + jO.get("Rank").getAsString());
                    }
                    if (jO.has("TotalParticipants")) {
                        participants_tx.setText("Participants : " + jO.get("TotalParticipants").getAsString());
                    }
                    if (jO.has("message")) {
                        filler.showToast(jO.get("message").getAsString());
                    }
                } else {
                    Log.i(TAG, "onResponse: getUserQuizRanking Failure");
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Log.i(TAG, "getUserQuizRanking onFailure: ");
                t.printStackTrace();
            }
        });
    }

    /**
     * Must run before setData and before either request, since both write into these views.
     */
    private void init(View view) {
        quiz_name_tx = view.findViewById(R.id.quiz_name_tx);
        score_tx = view.findViewById(R.id.score_tx);
        right_tx = view.findViewById(R.id.right_tx);
        wrong_tx = view.findViewById(R.id.wrong_tx);
        unanswered_tx = view.findViewById(R.id.unanswered_tx);
        time_tx = view.findViewById(R.id.time_tx);
        rank_tx = view.findViewById(R.id.rank_tx);
        participants_tx = view.findViewById(R.id.participants_tx);
    }
}
