/*
 * AlignmentSpan that always reports opposite alignment, so covered paragraphs sit at the trailing
 * edge.
 */
package in.talvoro.iem.benchmarkbi.htmlspanner.spans;

import android.text.Layout;
import android.text.style.AlignmentSpan;

public class AlignOppositeSpan implements AlignmentSpan {

	@Override
	public Layout.Alignment getAlignment() {
		return Layout.Alignment.ALIGN_OPPOSITE;
	}

}
