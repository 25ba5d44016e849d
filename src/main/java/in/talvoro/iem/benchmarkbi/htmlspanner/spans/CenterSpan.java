/*
 * AlignmentSpan that always reports center alignment, so covered paragraphs are centered
 * horizontally.
 */
package in.talvoro.iem.benchmarkbi.htmlspanner.spans;

import android.text.Layout;
import android.text.style.AlignmentSpan;

public class CenterSpan implements AlignmentSpan {

	@Override
	public Layout.Alignment getAlignment() {
		return Layout.Alignment.ALIGN_CENTER;
	}
}
