/*
 * Callback pair: submit passes a string, clearCheck takes nothing.
 */
package in.talvoro.iem.benchmarkbi.utils;

public interface QuizQuestionData {
    public void submit(String s);
    public void clearCheck();
}
