package in.talvoro.iem.benchmarkbi.htmlspanner;

import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;

/**
 * Turns an HTML string into styled text; the parsing is handed on to android.text.Html.
 */
public class HtmlSpanner {

    /**
     * A null string gives empty text.
     */
    public Spannable fromHtml(String html) {
        if (html == null) {
            return new SpannableStringBuilder();
        }
        return new SpannableStringBuilder(Html.fromHtml(html));
    }
}
