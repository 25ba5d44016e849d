/*
 * Runs the quiz section end to end: sign-in, the drawer's Quiz item, the subject, topic and
 * full-length tabs, taking a quiz, pausing and resuming it, and reading its result and solutions.
 * quizSection builds the launcher path that most tests start from. find, tapCard, tapRow and row
 * locate shown views by their text and click the card header or list row that holds them. follow
 * and open move on to the activity the app started next, and page returns the current question's
 * view. Some tests skip the list and build QuizTestActivity straight from a QuizIndex parsed from
 * inline JSON through Filler.
 */
package in.talvoro.iem.benchmarkbi;

import static in.talvoro.iem.benchmarkbi.AppRun.texts;
import static in.talvoro.iem.benchmarkbi.AppRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import in.talvoro.iem.benchmarkbi.adapter.QuizExamPanelActivity;
import in.talvoro.iem.benchmarkbi.fragment.QuizFullLengthFragment;
import in.talvoro.iem.benchmarkbi.model.QuizIndex;
import in.talvoro.iem.benchmarkbi.utils.Filler;

@RunWith(RobolectricTestRunner.class)
public class QuizTest {
    /**
     * The paused and submitted copies of this quiz are saved under QuizFolder by this name, as the
     * pause and finish tests check.
     */
    private static final String SUBJECT_QUIZ = "Reasoning Practice Set 1";

    /** Signed in, started as the launcher does, the drawer's Quiz item tapped and its tabs filled. */
    private static ActivityController<MasterActivity> quizSection() {
        AppRun.app();
        // With a user signed in, LoginActivity is expected to finish on its own. The Intent it
        // starts is used to build MasterActivity, so that activity gets the same extras the
        // launcher path gives it.
        AppRun.signIn("U1001", "Asha Rao", "asha.rao@example.com");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertTrue(waitFor(login::isFinishing));
        Intent next = shadowOf(login).getNextStartedActivity();
        ActivityController<MasterActivity> master = Robolectric.buildActivity(MasterActivity.class, next).setup();
        // "Get Quiz" appears only once the Quiz item's tabs have filled their lists, so the wait
        // marks the section as ready.
        master.get().findViewById(R.id.nav_quiz_tx).performClick();
        assertTrue(waitFor(() -> find(master.get(), "Get Quiz") != null));
        return master;
    }

    private static ViewPager tabs(Activity master) {
        return master.findViewById(R.id.viewPager);
    }

    private static TextView find(Activity activity, String text) {
        // The search starts at the decor view, so it covers the whole window and not only the
        // content area.
        return find(activity.getWindow().getDecorView(), text);
    }

    /** The shown TextView under root that has this text. */
    private static TextView find(View root, String text) {
        // contentEquals compares against the CharSequence, so styled text matches as well. isShown
        // skips any view that is hidden itself or has a hidden ancestor.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown()) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            // The search goes depth first through the children in order, so when a text occurs
            // twice, the first match in tree order wins.
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        // Returning null when nothing matches is what the waitFor predicates here test for.
        return null;
    }

    /** Taps the card header that shows this text. */
    private static void tapCard(Activity activity, String text) {
        // The text doubles as the assertion message, so a failed wait names the card it could not
        // find.
        assertTrue(text, waitFor(() -> find(activity, text) != null));
        ((View) find(activity, text).getParent()).performClick();
    }

    /** Taps the list row that shows this text. */
    private static void tapRow(Activity activity, String text) {
        assertTrue(text, waitFor(() -> find(activity, text) != null));
        // The tap goes to the list item view that holds the text, not to the TextView itself.
        row(find(activity, text)).performClick();
    }

    /**
     * The view must sit inside an AbsListView. The loop climbs from parent to parent until the
     * next parent is the list, so it returns the list's direct child, which is the row.
     */
    private static View row(View view) {
        while (!(view.getParent() instanceof AbsListView)) view = (View) view.getParent();
        return view;
    }

    private static <T extends Activity> T follow(Activity from, Class<T> type) {
        // AppRun.follow may return null, as the recycled-row check below relies on. Here a null or
        // a different class fails with the expected type's name.
        T next = AppRun.follow(from);
        assertNotNull(type.getSimpleName(), next);
        assertEquals(type, next.getClass());
        return next;
    }

    /** Taps a quiz row and follows the QuizTestActivity opened once /getQuizById answers. */
    private static QuizTestActivity open(Activity list, String quizName) {
        tapRow(list, quizName);
        // The quiz screen may be started from the list activity or from the application, so both
        // shadows are checked. Peeking leaves the started Intent in place for follow to pick up.
        assertTrue(waitFor(() -> shadowOf(list).peekNextStartedActivity() != null
                || shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
        return follow(list, QuizTestActivity.class);
    }

    /** The current question's page. */
    private static View page(QuizTestActivity test) {
        // The adapter is asked for the item at the pager's current position. Its view stays null
        // until that fragment has been created, which is why callers wait for page(test) to be
        // non-null.
        Fragment f = (Fragment) test.viewpager.getAdapter().instantiateItem(test.viewpager, test.viewpager.getCurrentItem());
        return f.getView();
    }

    private static String status(QuizTestActivity test, int i) {
        // Statuses read by the tests include "Not Visited", "Not Answered", "Answered", "Marked
        // for Review" and "Marked for Review and Answered".
        return test.viewedQuestions.get(i).getAnsStatus();
    }

    private static void idle(Duration d) {
        // idleFor moves the main looper's clock forward and runs every task that falls due, which
        // is what drives the quiz timer.
        shadowOf(Looper.getMainLooper()).idleFor(d);
    }

    private static File quizFolder() {
        // A paused quiz is stored here under its name, and a submitted one under its name plus
        // "$Submitted".
        return new File(AppRun.app().getFilesDir(), "QuizFolder");
    }

    @Test
    public void quizSectionListsEachTabsQuizzes() {
        // The subject tab (index 0) is shown first. Topic quizzes such as "Simplification Drill"
        // must not leak into it, while the topic cards are listed.
        MasterActivity master = quizSection().get();
        List<String> texts = texts(master);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Subject Test", "Topic Test", "Full length Test")));
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList(SUBJECT_QUIZ, "Get Quiz")));
        assertFalse(texts.toString(), texts.contains("Simplification Drill"));
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Aptitude", "Reasoning Ability", "English Language")));
        // Index 2 is the full-length tab. Its quizzes stay hidden until a sector card is opened,
        // and the fetched list is cached as QUIZ_LIST.
        tabs(master).setCurrentItem(2);
        assertTrue(waitFor(() -> find(master, "BANKING") != null));
        assertFalse(texts(master).contains("IBPS PO Prelims Mock 1"));
        assertTrue(new File(master.getFilesDir(), "QUIZ_LIST").exists());
    }

    @Test
    public void topicCardsOpenTheirQuizzesOrSayNoneYet() {
        MasterActivity master = quizSection().get();
        // Index 1 is the topic tab. Aptitude has a quiz and opens QuizEmptyActivity, which lists
        // only Aptitude's quizzes.
        tabs(master).setCurrentItem(1);
        tapCard(master, "Aptitude");
        QuizEmptyActivity topic = follow(master, QuizEmptyActivity.class);
        assertTrue(waitFor(() -> texts(topic).containsAll(Arrays.asList("Aptitude", "Simplification Drill"))));
        assertFalse(texts(topic).contains("Synonyms Drill"));

        // Reasoning Ability has no quiz, so the tap shows a toast and starts no activity.
        tapCard(master, "Reasoning Ability");
        assertEquals("Sorry! No Quiz found for now. Update in progress...", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(master).getNextStartedActivity());
    }

    @Test
    public void fullLengthSectorLeadsThroughPanelExamAndTypeToItsQuiz() {
        MasterActivity master = quizSection().get();
        tabs(master).setCurrentItem(2);
        // Opening the BANKING card shows its panels. Tapping IBPS opens QuizExamPanelActivity with
        // one page per exam and a spinner of exam types.
        tapCard(master, "BANKING");
        assertTrue(waitFor(() -> find(master, "IBPS") != null));
        find(master, "IBPS").performClick();
        Activity panel = follow(master, QuizExamPanelActivity.class);
        assertTrue(waitFor(() -> texts(panel).containsAll(Arrays.asList("IBPS", "PO", "Clerk", "RRB", "SO", "Prelims"))));
        assertTrue(waitFor(() -> find(panel, "IBPS PO Prelims Mock 1") != null));

        // Clerk has no quiz yet, nor has PO Mains
        ViewPager exams = panel.findViewById(R.id.container);
        // Page 1 (Clerk) shows only its type label "Prelims" and no quiz rows.
        assertEquals(Arrays.asList("Prelims"), texts(((Fragment) exams.getAdapter().instantiateItem(exams, 1)).getView()));
        Spinner types = ((Fragment) exams.getAdapter().instantiateItem(exams, 0)).getView().findViewById(R.id.spinner);
        // Type 1 on the PO page hides the Prelims mock. Type 0 is selected again so that open can
        // find it.
        types.setSelection(1);
        assertTrue(waitFor(() -> find(panel, "IBPS PO Prelims Mock 1") == null));
        types.setSelection(0);

        // the quiz of two sections sharing a passage
        QuizTestActivity test = open(panel, "IBPS PO Prelims Mock 1");
        assertTrue(waitFor(() -> page(test) != null));
        // The first question is in English Language and shows the shared passage. After two Next
        // taps, the third question is in Quantitative Aptitude, with the passage layout hidden.
        assertEquals("English Language", ((TextView) test.findViewById(R.id.section_type)).getText().toString());
        TextView passage = page(test).findViewById(R.id.common_data_wv);
        assertTrue(passage.isShown());
        assertTrue(passage.getText().toString().startsWith("Small savings schemes"));
        test.findViewById(R.id.next_bt_layout).performClick();
        test.findViewById(R.id.next_bt_layout).performClick();
        assertTrue(waitFor(() -> page(test) != null));
        assertEquals("Quantitative Aptitude", ((TextView) test.findViewById(R.id.section_type)).getText().toString());
        assertFalse(page(test).findViewById(R.id.common_data_view_layout).isShown());
    }

    private static String fullLength(String name, String sector, String panel, String exam, String type) {
        // Builds the JSON for one full-length quiz; name fills both QuizID and QuizName. For
        // example, fullLength("CGL Mock", "SSC", "SSC CGL", "CGL", "Tier 1") gives sector SSC,
        // panel SSC CGL, exam CGL and type Tier 1.
        return "{\"QuizID\":\"" + name + "\",\"QuizName\":\"" + name + "\",\"Category\":\"Full length Test\","
                + "\"TopicName\":\"" + sector + "\",\"FullLength\":{\"ExamPanel\":\"" + panel + "\",\"Exam\":\""
                + exam + "\",\"ExamType\":\"" + type + "\"}}";
    }

    @SuppressWarnings("unchecked")
    private static ArrayList<QuizIndex> quizzes(String json) throws Exception {
        // The parsed list is copied into an ArrayList because Bundle.putParcelableArrayList takes
        // only an ArrayList.
        return new ArrayList<>((List<QuizIndex>) new Filler(AppRun.app()).stringToPojo(json, QuizIndex.class));
    }

    @Test
    public void fullLengthCardsShowTheirOwnPanelsThatFilterByPanelAndExamType() throws Exception {
        MasterActivity master = quizSection().get();
        // The fragment is given five quizzes across four sectors directly, so the test depends on
        // none of the app's fetched data.
        QuizFullLengthFragment cards = new QuizFullLengthFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList("quiz_list", quizzes("[" + fullLength("Bank PO", "BANKING", "IBPS", "PO", "Prelims")
                + "," + fullLength("LIC AAO Mock", "INSURANCE", "LIC", "LIC", "AAO")
                + "," + fullLength("LIC ADO Mock", "INSURANCE", "LIC", "LIC", "ADO")
                + "," + fullLength("NTPC Mock", "RAILWAYS", "RRB NTPC", "NTPC", "CBT 1")
                + "," + fullLength("CGL Mock", "SSC", "SSC CGL", "CGL", "Tier 1") + "]"));
        cards.setArguments(args);
        master.replaceFragment(cards);
        tapCard(master, "RAILWAYS");
        tapCard(master, "SSC");
        assertTrue(waitFor(() -> find(master, "SSC CGL") != null));
        // After RAILWAYS and then SSC are tapped, only SSC stays open: its row lists its panel SSC
        // CGL, while the RAILWAYS row shows only its header.
        assertEquals(Arrays.asList("SSC", "SSC CGL"), texts(row(find(master, "SSC"))));
        assertEquals(Arrays.asList("RAILWAYS"), texts(row(find(master, "RAILWAYS"))));

        find(master, "SSC CGL").performClick();
        QuizEmptyActivity panel = follow(master, QuizEmptyActivity.class);
        assertTrue(waitFor(() -> texts(panel).containsAll(Arrays.asList("SSC CGL", "CGL Mock"))));
        // Exactly three texts show, so no quiz from another sector or panel appears.
        assertEquals(3, texts(panel).size());

        tapCard(master, "INSURANCE");
        assertTrue(waitFor(() -> find(master, "LIC") != null));
        find(master, "LIC").performClick();
        // The LIC panel holds two exam types. Only the first type's quiz shows until the spinner
        // selects the second.
        QuizEmptyActivity lic = follow(master, QuizEmptyActivity.class);
        assertTrue(waitFor(() -> texts(lic).contains("LIC AAO Mock")));
        assertFalse(texts(lic).contains("LIC ADO Mock"));
        ((Spinner) lic.findViewById(R.id.spinner)).setSelection(1);
        assertTrue(waitFor(() -> texts(lic).contains("LIC ADO Mock") && !texts(lic).contains("LIC AAO Mock")));

        // a RAILWAYS row recycled for SSC no longer opens the railway quizzes
        ListView cardList = (ListView) row(find(master, "RAILWAYS")).getParent();
        // Passing the RAILWAYS row as the convertView makes the adapter rebind that same view for
        // position 3. The click must then start nothing, so follow returns null.
        cardList.getAdapter().getView(3, row(find(master, "RAILWAYS")), cardList).performClick();
        assertNull(AppRun.follow(master));
    }

    private static String question(String id, String section) {
        // Each question has options A = "1" and B = "2", answer A and flag "Not Visited", and its
        // name is "Q " followed by the id.
        return "{\"QuestID\":\"" + id + "\",\"Section_Title\":\"" + section + "\",\"QuestionName\":\"Q " + id
                + "\",\"Flag\":\"Not Visited\",\"Options\":{\"A\":\"1\",\"B\":\"2\"},\"Answer\":\"A\"}";
    }

    @Test
    public void sectionsOrderTheQuestionsKeepEachCountAndDropTheRest() throws Exception {
        // Sections run B(1), A(2), a blank title, then one with no title. Questions run a1, b1,
        // b2, a2, x (blank section), c (no section).
        String sections = "[{\"Section_Title\":\"B\",\"Question_Count\":1},{\"Section_Title\":\"A\",\"Question_Count\":2},"
                + "{\"Section_Title\":\" \",\"Question_Count\":1},{\"Question_Count\":1}]";
        String questions = "[" + question("a1", "A") + "," + question("b1", "B") + "," + question("b2", "B") + ","
                + question("a2", "A") + "," + question("x", " ") + "," + question("c", "C") + "]";
        QuizIndex quiz = quizzes("[{\"QuizName\":\"Split\",\"Duration\":5,\"SectionsInfos\":" + sections
                + ",\"Questions\":" + questions + "}]").get(0);
        QuizTestActivity test = Robolectric.buildActivity(QuizTestActivity.class,
                new Intent(AppRun.app(), QuizTestActivity.class).putExtra("quizIndex", quiz)).setup().get();
        List<String> order = new ArrayList<>();
        for (int i = 0; i < test.viewedQuestions.size(); i++) order.add(test.viewedQuestions.get(i).getQuestID());
        // Sections keep their listed order, and each takes its first Question_Count questions in
        // question order: B takes b1 and drops b2, A takes a1 and a2. x and c are dropped, leaving
        // 3 questions and 3 palette cells.
        assertEquals(Arrays.asList("b1", "a1", "a2"), order);
        assertEquals("B", ((TextView) test.findViewById(R.id.section_type)).getText().toString());
        assertEquals(3, test.status_grid.getAdapter().getCount());
    }

    @Test
    public void rowsAnswerWithTheOptionTheyShowAndTheQuestionLosesItsParagraphTags() throws Exception {
        // Option B is a single space, so it is skipped. Option C therefore fills the second row,
        // and tapping that row records "3".
        QuizIndex quiz = quizzes("[{\"QuizName\":\"One\",\"Duration\":5,\"Questions\":[{\"QuestID\":\"q\","
                + "\"QuestionName\":\"<p>Pick three</p>\",\"Flag\":\"Not Visited\","
                + "\"Options\":{\"A\":\"1\",\"B\":\" \",\"C\":\"3\"},\"Answer\":\"C\"}]}]").get(0);
        QuizTestActivity test = Robolectric.buildActivity(QuizTestActivity.class,
                new Intent(AppRun.app(), QuizTestActivity.class).putExtra("quizIndex", quiz)).setup().get();
        assertTrue(waitFor(() -> page(test) != null));
        assertEquals("Pick three", ((TextView) page(test).findViewById(R.id.question_wv)).getText().toString());
        page(test).findViewById(R.id.answer_b_layout).performClick(); // the second row shows option C
        assertEquals("3", test.viewedQuestions.get(0).getUserAns());
    }

    /** Leaves the quiz section by its back key, for the home feed. */
    private static void back(MasterActivity master) {
        // Back is sent as a key event to the view of the fragment in the frame.
        // executePendingTransactions applies the fragment swap at once, so the check that follows
        // sees its result.
        master.getSupportFragmentManager().findFragmentById(R.id.frame).getView()
                .dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        master.getSupportFragmentManager().executePendingTransactions();
    }

    @Test
    public void leavingTheQuizSectionTakesItsTabPagesAlong() {
        MasterActivity master = quizSection().get();
        back(master);
        // The regex removes each "{...}" part of Fragment.toString: "[HomeFragment{1a2b #3}]"
        // becomes "[HomeFragment]". Any tab page fragment still attached would show up as an extra
        // entry.
        assertEquals("[HomeFragment]", master.getSupportFragmentManager().getFragments().toString().replaceAll("\\{.*?\\}", ""));
        // The Quiz item must work again after the section's fragments were removed.
        master.findViewById(R.id.nav_quiz_tx).performClick();
        assertTrue(waitFor(() -> find(master, "Get Quiz") != null));
    }

    @Test
    public void takeQuizThenPauseAndResumeWhereLeft() {
        ActivityController<MasterActivity> master = quizSection();
        QuizTestActivity test = open(master.get(), SUBJECT_QUIZ);
        assertTrue(waitFor(() -> page(test) != null));
        assertTrue(texts(page(test)).contains("Which word does not belong with the others?"));
        // The first question counts as visited once it is shown, so it starts as Not Answered
        // rather than Not Visited.
        assertEquals("Not Answered", status(test, 0));

        // answer, change the answer, move on
        page(test).findViewById(R.id.answer_a_layout).performClick();
        assertEquals("Apple", test.viewedQuestions.get(0).getUserAns());
        // Tapping another option replaces the answer rather than adding to it.
        page(test).findViewById(R.id.answer_c_layout).performClick();
        assertEquals("Carrot", test.viewedQuestions.get(0).getUserAns());
        assertEquals("Answered", status(test, 0));
        test.findViewById(R.id.next_bt_layout).performClick();

        // answer and clear, then mark for review (moves on)
        page(test).findViewById(R.id.answer_b_layout).performClick();
        test.findViewById(R.id.clear_bt).performClick();
        assertEquals("", test.viewedQuestions.get(1).getUserAns());
        assertEquals("Not Answered", status(test, 1));
        // Marking for review also moves to the next question, index 2, the last of three, where
        // Next reads Finish.
        test.findViewById(R.id.mark_for_review_next_bt).performClick();
        assertEquals("Marked for Review", status(test, 1));
        assertEquals(2, test.viewpager.getCurrentItem());
        assertEquals("Finish", ((TextView) test.findViewById(R.id.next_bt)).getText().toString());

        // the palette jumps back to question 2
        test.findViewById(R.id.question_filter_ib).performClick();
        shadowOf(test.status_grid).performItemClick(1);
        assertEquals(1, test.viewpager.getCurrentItem());

        // 30 seconds pass before the pause, so the timer has something to carry over.
        idle(Duration.ofSeconds(30));
        test.findViewById(R.id.back_arrow).performClick();
        assertEquals("Paused", ShadowToast.getTextOfLatestToast());
        assertTrue(test.isFinishing());
        assertTrue(new File(quizFolder(), SUBJECT_QUIZ).exists());

        // Pausing and resuming MasterActivity reloads the list, which now offers Resume for the
        // saved quiz.
        master.pause().resume();
        assertTrue(waitFor(() -> find(master.get(), "Resume") != null));
        tapRow(master.get(), SUBJECT_QUIZ);
        QuizTestActivity resumed = follow(master.get(), QuizTestActivity.class);
        // The resumed quiz reopens at the question that was showing, index 1, and keeps each
        // answer and status.
        assertEquals(1, resumed.viewpager.getCurrentItem());
        assertEquals("Carrot", resumed.viewedQuestions.get(0).getUserAns());
        assertEquals(R.drawable.selected_quiz_answer_bg, background(resumed.viewpager, 0, R.id.option_c_tx));
        assertEquals("Answered", status(resumed, 0));
        assertEquals("Marked for Review", status(resumed, 1));
        idle(Duration.ofSeconds(1));
        String left = ((TextView) resumed.findViewById(R.id.timer_tx)).getText().toString();
        // The countdown goes on from where it paused. With 30 seconds used before the pause and 1
        // second after, a five-minute quiz shows 4:29, which begins with "4:2".
        assertTrue(left, left.startsWith("4:2"));
    }

    private static int tick(QuizTestActivity test, int cell) {
        // bookmark_iv is the palette cell's tick. The tests read its visibility after a short
        // idle, once the grid has redrawn.
        return test.status_grid.getChildAt(cell).findViewById(R.id.bookmark_iv).getVisibility();
    }

    @Test
    public void statusRulesOfMarkedQuestions() {
        ActivityController<MasterActivity> master = quizSection();
        QuizTestActivity test = open(master.get(), SUBJECT_QUIZ);
        assertTrue(waitFor(() -> page(test) != null));
        // Question 1 stays Not Visited until it is reached.
        assertEquals("Not Visited", status(test, 1));
        // marking an answered question keeps the answer
        page(test).findViewById(R.id.answer_a_layout).performClick();
        // Marking an answered question keeps the answer and gives the combined status. Moving on
        // makes question 1 Not Answered.
        test.findViewById(R.id.mark_for_review_next_bt).performClick();
        assertEquals("Marked for Review and Answered", status(test, 0));
        assertEquals("Not Answered", status(test, 1));
        // answering a marked question keeps the mark; clearing it keeps the mark too
        test.findViewById(R.id.mark_for_review_next_bt).performClick();
        test.viewpager.setCurrentItem(1);
        // Tapping D again, with D already chosen, removes the answer but keeps the mark.
        page(test).findViewById(R.id.answer_d_layout).performClick();
        assertEquals("Marked for Review and Answered", status(test, 1));
        idle(Duration.ofMillis(100));
        assertEquals(View.VISIBLE, tick(test, 1));
        page(test).findViewById(R.id.answer_d_layout).performClick();
        assertEquals("Marked for Review", status(test, 1));
        idle(Duration.ofMillis(100));
        assertEquals(View.GONE, tick(test, 1)); // the palette cell drops its tick
        assertEquals("", test.viewedQuestions.get(1).getUserAns());
    }

    @Test
    public void finishShowsScoreRankAndSolutionsAndTheResultLaterWithoutResubmitting() throws Exception {
        ActivityController<MasterActivity> master = quizSection();
        QuizTestActivity test = open(master.get(), SUBJECT_QUIZ);
        assertTrue(waitFor(() -> page(test) != null));
        // Of three questions, one is right, one is wrong and one is left blank, and 65 seconds
        // then pass before finishing.
        page(test).findViewById(R.id.answer_c_layout).performClick(); // right
        test.findViewById(R.id.next_bt_layout).performClick();
        page(test).findViewById(R.id.answer_a_layout).performClick(); // wrong
        idle(Duration.ofSeconds(65));

        test.findViewById(R.id.finish_tx).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button only closes the dialog; the quiz stays open. The positive button
        // then submits the quiz and closes it.
        confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertTrue(waitFor(() -> !confirm.isShowing()));
        assertFalse(test.isFinishing());
        test.findViewById(R.id.finish_tx).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(waitFor(test::isFinishing));
        // On submission the paused copy is replaced by the "$Submitted" copy.
        assertTrue(new File(quizFolder(), SUBJECT_QUIZ + "$Submitted").exists());
        assertFalse(new File(quizFolder(), SUBJECT_QUIZ).exists());

        QuizResultActivity result = follow(test, QuizResultActivity.class);
        assertTrue(waitFor(() -> texts(result).contains("Rank : 2")));
        List<String> shown = texts(result);
        // Score 0.75 comes from 1 right minus 0.25 for 1 wrong, out of 3 questions. The 65 seconds
        // show as "1 min 5 sec".
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("RESULT", "SOLUTION", SUBJECT_QUIZ,
                "Score : 0.75 / 3", "Right : 1", "Wrong : 1 (-0.25)", "Unanswered : 1",
                "Time : 1 min 5 sec", "Participants : 3")));

        // the solution marks the user's and the right options and explains each
        result.viewpager.setCurrentItem(1);
        assertTrue(waitFor(() -> find(result, "Carrot is a vegetable; the others are fruits.") != null));
        ViewPager solutions = ((Fragment) result.viewpager.getAdapter().instantiateItem(result.viewpager, 1))
                .getView().findViewById(R.id.viewpager);
        // A right pick uses user_answer_bg. A wrong pick uses wrong_answer_bg, and the right
        // option next to it uses correct_answer_bg. Options not chosen keep question_options_bg.
        assertEquals(R.drawable.user_answer_bg, background(solutions, 0, R.id.option_c_tx));
        assertEquals(R.drawable.question_options_bg, background(solutions, 0, R.id.option_a_tx));
        assertEquals(R.drawable.wrong_answer_bg, background(solutions, 1, R.id.option_a_tx));
        assertEquals(R.drawable.correct_answer_bg, background(solutions, 1, R.id.option_b_tx));
        assertEquals(View.GONE, ((Fragment) solutions.getAdapter().instantiateItem(solutions, 0)).getView()
                .findViewById(R.id.answer_e_layout).getVisibility());

        // later the list offers the result, which shows without a second submission
        File saved = new File(StubServer.stateDir(), "submissions.json");
        // The server's saved submissions are deleted. That they are still absent at the end shows
        // the result was read back without posting the quiz again.
        assertTrue(saved.delete());
        master.pause().resume();
        assertTrue(waitFor(() -> find(master.get(), "See Result") != null));
        tapRow(master.get(), SUBJECT_QUIZ);
        QuizResultActivity again = follow(master.get(), QuizResultActivity.class);
        assertTrue(waitFor(() -> texts(again).contains("Rank : 2")));
        assertTrue(texts(again).contains("Score : 0.75 / 3"));
        assertFalse(saved.exists());
    }

    private static int background(ViewPager pager, int page, int option) {
        View view = ((Fragment) pager.getAdapter().instantiateItem(pager, page)).getView();
        // getCreatedFromResId returns the drawable resource id that the option's background was
        // loaded from.
        return shadowOf(view.findViewById(option).getBackground()).getCreatedFromResId();
    }

    @Test
    public void lastPageAndTimeOutSubmitToo() {
        ActivityController<MasterActivity> master = quizSection();
        QuizTestActivity test = open(master.get(), SUBJECT_QUIZ);
        assertTrue(waitFor(() -> page(test) != null));
        test.findViewById(R.id.next_bt_layout).performClick();
        test.findViewById(R.id.next_bt_layout).performClick();
        // Finish on the last page submits without a dialog, so all three questions count as
        // unanswered.
        test.findViewById(R.id.next_bt_layout).performClick(); // Finish on the last page
        QuizResultActivity result = follow(test, QuizResultActivity.class);
        assertTrue(waitFor(() -> texts(result).contains("Unanswered : 3")));

        tabs(master.get()).setCurrentItem(1);
        tapCard(master.get(), "Aptitude");
        QuizEmptyActivity topic = follow(master.get(), QuizEmptyActivity.class);
        QuizTestActivity timed = open(topic, "Simplification Drill");
        // The 2 seconds beyond five minutes give the countdown room to run out. The submitted time
        // still reads "5 min 0 sec", not 5 min 2 sec.
        idle(Duration.ofMinutes(5).plusSeconds(2));
        assertTrue(timed.isFinishing());
        QuizResultActivity late = follow(timed, QuizResultActivity.class);
        assertTrue(waitFor(() -> texts(late).containsAll(Arrays.asList("Unanswered : 2", "Time : 5 min 0 sec"))));
    }
}
