/*
 * Callback that applies spans to a SpannableStringBuilder, given the HtmlSpanner.
 */
package in.talvoro.iem.benchmarkbi.htmlspanner;

import android.text.SpannableStringBuilder;

public interface SpanCallback {
    public void applySpan(HtmlSpanner htmlSpanner, SpannableStringBuilder builder);
}
