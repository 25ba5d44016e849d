/*
 * Drives the exam-prep tips screen of MasterActivity, opened from the drawer by examPrep, which
 * waits for its two rows. One test checks the listed titles, the free tip and the price; the other
 * buys the paid tip through the shared payment helpers of StudyMaterialTest, first cancelling and
 * then crediting, and checks that only the credited payment starts the download service and saves
 * the file.
 */
package in.talvoro.iem.benchmarkbi;

import static in.talvoro.iem.benchmarkbi.StudyMaterialTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J21 exam-prep tips and J23 buying one: the payment result reaches the list through MasterActivity. */
@RunWith(RobolectricTestRunner.class)
public class ExamPrepTest {
    @Test
    public void examPrepListsTips() {
        MasterActivity master = examPrep();
        assertTrue(AppRun.texts(master).toString(), AppRun.texts(master).containsAll(java.util.Arrays.asList(
                "Exam Prep Tips", "IBPS PO Strategy", "Free", "SBI Clerk Interview Tips", "Rs. 29")));
    }

    @Test
    public void paidTipDownloadsOnlyOncePaid() throws Exception {
        StudyMaterialTest.buyer();
        MasterActivity master = examPrep();
        File file = new File(master.getFilesDir(), "SBI_Clerk_Interview_Tips.pdf");
        // Row 1 is the paid tip, listed at Rs. 29.
        rows(master).getChildAt(1).performClick();
        StudyMaterialTest.pay(master, null, "29");
        assertEquals("Payment Cancelled", ShadowToast.getTextOfLatestToast());
        // A cancelled payment must start no service, so nothing is fetched.
        assertNull(shadowOf((Application) AppRun.app()).getNextStartedService());

        rows(master).getChildAt(1).performClick();
        StudyMaterialTest.pay(master, StudyMaterialTest.credited("ORD-E1"), "29");
        // Waits until the saved file reaches its expected size, then checks the service was asked
        // for the examprep key and wrote the same bytes as the source.
        Intent service = StudyMaterialTest.runServices(() -> file.length() == 710);
        assertEquals("examprep/SBI_Clerk_Interview_Tips.pdf", service.getStringExtra("Key"));
        StudyMaterialTest.assertSameFile("examprep/SBI_Clerk_Interview_Tips.pdf", file);
    }

    static MasterActivity examPrep() {
        MasterActivity master = StudyMaterialTest.master();
        master.findViewById(R.id.nav_exam_prep_tips_tx).performClick();
        // The rows arrive after later looper work; exactly two, the free and the paid tip, mark
        // the list as loaded.
        assertTrue(AppRun.waitFor(() -> rows(master) != null && rows(master).getChildCount() == 2));
        return master;
    }
}
