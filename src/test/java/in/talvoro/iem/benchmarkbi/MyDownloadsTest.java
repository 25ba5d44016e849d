/*
 * Covers the My downloads screen of MasterActivity. downloads copies a PDF and an EPUB from the
 * StudyMaterialTest.S3 tree into the app's files dir, opens the screen from the drawer and waits
 * for both rows; row finds a laid-out row by its text, and answer drives the delete confirmation.
 * The tests check the listing with sizes, the PDF hand-off through a chooser and the FileProvider,
 * paging in the EPUB reader, and that only a confirmed delete removes the file.
 */
package in.talvoro.iem.benchmarkbi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import in.talvoro.iem.benchmarkbi.epub.MainActivityEPUB;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J25 My downloads: the list, a PDF through the FileProvider, an EPUB in the reader, delete. */
@RunWith(RobolectricTestRunner.class)
public class MyDownloadsTest {
    @Test
    public void listsDownloadsAndOpensPdf() throws Exception {
        MasterActivity master = StudyMaterialTest.master();
        master.findViewById(R.id.nav_downloads_tx).performClick();
        // Tapped before any file is copied, the screen only reports an empty folder by toast;
        // downloads then copies the files and taps again.
        assertEquals("No Downloads yet..", ShadowToast.getTextOfLatestToast());

        ListView rows = downloads(master);
        assertTrue(AppRun.texts(rows).containsAll(Arrays.asList("Indian Polity", "737 B", "World Geography", "1.7 KB")));
        row(rows, "Indian Polity").performClick();
        Intent chooser = shadowOf(master).getNextStartedActivity();
        // The app starts a chooser; the real view request is wrapped in its EXTRA_INTENT.
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        // The Uri names the provider's documents/ path, not the files dir itself, which is why the
        // next check compares the two copies byte for byte.
        assertEquals("content://in.talvoro.iem.benchmarkbi.provider/documents/Indian_Polity.pdf", view.getData().toString());
        // The viewer gets the copy in the FileProvider's documents/ folder.
        assertArrayEquals(Files.readAllBytes(new File(master.getFilesDir(), "Indian_Polity.pdf").toPath()),
                Files.readAllBytes(new File(master.getFilesDir(), "documents/Indian_Polity.pdf").toPath()));
    }

    @Test
    public void epubOpensInReader() {
        MasterActivity master = StudyMaterialTest.master();
        row(downloads(master), "World Geography").performClick();
        // The tap starts MainActivityEPUB, which follow builds from the queued Intent.
        MainActivityEPUB reader = AppRun.follow(master);
        WebView page = reader.findViewById(R.id.epub_webView);
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/World_Geography.epub/OEBPS/mountains.xhtml"));
        // The book has two chapters: the first shows "1 / 2" with previous disabled, and after
        // next, the last chapter disables next.
        assertEquals("1 / 2", ((TextView) reader.findViewById(R.id.chapter_tx)).getText().toString());
        assertFalse(reader.findViewById(R.id.previous_bt).isEnabled());
        reader.findViewById(R.id.next_bt).performClick();
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/OEBPS/rivers.xhtml"));
        assertFalse(reader.findViewById(R.id.next_bt).isEnabled());
        reader.findViewById(R.id.previous_bt).performClick();
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/OEBPS/mountains.xhtml"));
    }

    @Test
    public void deleteAsksThenRemoves() {
        MasterActivity master = StudyMaterialTest.master();
        ListView rows = downloads(master);
        File pdf = new File(master.getFilesDir(), "Indian_Polity.pdf");
        // Cancelling keeps the file and both rows; only the positive answer deletes it, after
        // which one row is left, whose texts include the Delete button label.
        answer(row(rows, "Indian Polity"), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(pdf.exists());
        assertEquals(2, rows.getCount());

        answer(row(rows, "Indian Polity"), DialogInterface.BUTTON_POSITIVE);
        assertFalse(pdf.exists());
        assertTrue(AppRun.waitFor(() -> rows.getChildCount() == 1));
        assertEquals("[World Geography, 1.7 KB, Delete]", AppRun.texts(rows).toString());
    }

    /** Taps the row's delete button and answers the question it asks. */
    static void answer(View row, int button) {
        // Assumes the latest dialog is a support AlertDialog, so the cast fails for any other
        // kind; waiting until it closes turns the main looper, so work posted by the button's
        // handler has run.
        row.findViewById(R.id.file_delete_ib).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Do you want to delete this file", ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        ask.getButton(button).performClick();
        assertTrue(AppRun.waitFor(() -> !ask.isShowing()));
    }

    static View row(ListView rows, String name) {
        // Only children currently laid out are searched, so a row out of view is not found and
        // fails with the list's visible texts.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (AppRun.texts(rows.getChildAt(i)).contains(name)) return rows.getChildAt(i);
        }
        throw new AssertionError(name + " not in " + AppRun.texts(rows));
    }

    /** Puts two downloaded files in place and opens My downloads from the drawer. */
    static ListView downloads(MasterActivity master) {
        try {
            // Only each key's file name is kept, so both files land directly in the files dir;
            // Files.copy without REPLACE_EXISTING throws if a file is already there, so this runs
            // once per test.
            for (String key : new String[] {"free_categorized/Static GK/Indian_Polity.pdf", "free_categorized/Static GK/World_Geography.epub"}) {
                File from = new File(StudyMaterialTest.S3, key);
                Files.copy(from.toPath(), new File(master.getFilesDir(), from.getName()).toPath());
            }
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        master.findViewById(R.id.nav_downloads_tx).performClick();
        assertTrue(AppRun.waitFor(() -> master.findViewById(R.id.downloads_listView) != null
                && ((ListView) master.findViewById(R.id.downloads_listView)).getChildCount() == 2));
        return master.findViewById(R.id.downloads_listView);
    }
}
