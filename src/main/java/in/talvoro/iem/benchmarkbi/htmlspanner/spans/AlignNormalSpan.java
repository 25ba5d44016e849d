/*
 * AlignmentSpan that always reports normal alignment, so covered paragraphs start at the leading
 * edge.
 */
package in.talvoro.iem.benchmarkbi.htmlspanner.spans;

import android.text.Layout;
import android.text.style.AlignmentSpan;

public class AlignNormalSpan implements AlignmentSpan {

	@Override
	public Layout.Alignment getAlignment() {
		return Layout.Alignment.ALIGN_NORMAL;
	}

}
