/*
 * Exercises the Study material screens against the server started by StubServer. The tests cover
 * category lists, downloads through DownloadService and the transfer service it starts, buying a
 * paid file through the payment screen, and share texts. Static helpers build the screens (master,
 * list, openCategory) and prepare server or cache state (buyer, cacheOthers, credited). Other
 * helpers run started services by hand (runServices) and answer the payment request (pay).
 * Robolectric only records startService calls, so a test that expects a downloaded file must call
 * runServices. Downloaded bytes are compared with the copies under S3.
 */
package in.talvoro.iem.benchmarkbi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.IntentService;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.instamojo.android.activities.PaymentDetailsActivity;

import in.talvoro.iem.benchmarkbi.utils.Constants;
import in.talvoro.iem.benchmarkbi.utils.Filler;
import in.talvoro.iem.benchmarkbi.utils.Scont;
import in.talvoro.iem.benchmarkbi.utils.download.DownloadService;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.zip.GZIPInputStream;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** J20 study material lists, J22 downloads, J23 buying from Study material, J24 sharing. */
@RunWith(RobolectricTestRunner.class)
public class StudyMaterialTest {
    /**
     * Folder holding the files that the server serves for the bucket; assertSameFile reads the
     * expected bytes from here by key.
     */
    static final File S3 = new File(System.getProperty("basedir", System.getProperty("user.dir")),
            "stubs/server/data/s3/benchmark-app");

    @Test
    public void categoryListsItsFiles() {
        MasterActivity master = master();
        master.findViewById(R.id.nav_study_material_tx).performClick();
        // Position 0 of the categories is Static GK; its list holds two free files, with sizes
        // shown as 737 B and 1.7 KB.
        StudyMatListActivity list = openCategory(master, 0);
        assertTrue(AppRun.waitFor(() -> rows(list).getChildCount() == 2));
        assertEquals("[Static GK, Indian Polity, 737 B, Free, World Geography, 1.7 KB, Free]",
                AppRun.texts(list).toString());
    }

    @Test
    public void categoryWithoutFilesSaysSo() {
        MasterActivity master = master();
        master.findViewById(R.id.nav_study_material_tx).performClick();
        // Position 2 has no files: the list only toasts and keeps zero rows.
        StudyMatListActivity list = openCategory(master, 2);
        assertTrue(AppRun.waitFor(() -> "No updates for Material".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(0, rows(list).getCount());
    }

    @Test
    public void othersListsTheCachedMaterial() {
        MasterActivity master = master();
        master.findViewById(R.id.nav_study_material_tx).performClick();
        // Position 9 is Others, which lists the PaidMaterial cache written at start, including the
        // Rs. 49 Banking Capsule.
        StudyMatListActivity list = openCategory(master, 9);
        assertTrue(AppRun.waitFor(() -> rows(list).getChildCount() == 2));
        assertEquals("[Others, Banking Capsule 2018, 707 B, Rs. 49, Current Affairs May 2018, 729 B, Free]",
                AppRun.texts(list).toString());

        // Without the cached list "Others" stays empty; nothing is fetched for it.
        new File(master.getFilesDir(), "PaidMaterial").delete();
        // The same home screen opens the list again, now with the cache file gone.
        StudyMatListActivity empty = openCategory(master, 9);
        assertEquals("[Others]", AppRun.texts(empty).toString());
    }

    @Test
    public void freeFileDownloads() throws Exception {
        StudyMatListActivity list = list("Static GK", null);
        assertTrue(AppRun.waitFor(() -> rows(list).getChildCount() == 2));
        // Tapping a free row starts DownloadService with no payment step; runServices runs it and
        // the transfer until the completion toast appears.
        rows(list).getChildAt(0).performClick();
        Intent service = runServices(() -> "Download Complete.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("free_categorized/Static GK/Indian_Polity.pdf", service.getStringExtra("Key"));
        assertSameFile("free_categorized/Static GK/Indian_Polity.pdf", new File(list.getFilesDir(), "Indian_Polity.pdf"));
        // Progress reached the row through the Otto bus; its last value may be any, as the AWS
        // library can report a stale one after the end, so the row's status is what counts.
        assertTrue(AppRun.waitFor(() -> AppRun.texts(list).toString().equals(
                "[Static GK, Indian Polity, 737 B, Downloaded, World Geography, 1.7 KB, Free]")));
    }

    @Test
    public void failedDownloadSaysSoAfterItsRetry() {
        Context app = AppRun.app();
        // Starts DownloadService by hand with every extra a list would pass, and a key the bucket
        // does not hold, so the download cannot succeed.
        app.startService(new Intent(app, DownloadService.class).putExtra("DownloadFilePath", app.getFilesDir() + "/Missing.pdf")
                .putExtra("Bucket", Constants.BUCKET).putExtra("Key", "free_categorized/Static GK/Missing.pdf")
                .putExtra("aK", "key").putExtra("sAK", "secret"));
        // The assertion inside runServices fails the test if the failure toast never shows.
        runServices(() -> "Download Failed.".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void deepLinkedFileStartsItsOwnDownload() throws Exception {
        // A fileName extra makes the list start that file's download by itself, with no tap.
        StudyMatListActivity list = list("Static GK", "World_Geography.epub");
        // 1781 bytes is the whole World_Geography.epub, which the row shows as 1.7 KB (1781 / 1024
        // ≈ 1.74).
        Intent service = runServices(() -> new File(list.getFilesDir(), "World_Geography.epub").length() == 1781);
        assertEquals("free_categorized/Static GK/World_Geography.epub", service.getStringExtra("Key"));
        assertEquals(list.getFilesDir() + "/World_Geography.epub", service.getStringExtra("DownloadFilePath"));
        assertTrue(AppRun.waitFor(() -> AppRun.texts(list).toString().equals(
                "[Static GK, Indian Polity, 737 B, Free, World Geography, 1.7 KB, Downloaded]")));

        // A linked name that is not in the list downloads nothing.
        StudyMatListActivity other = list("Static GK", "Unknown.pdf");
        assertTrue(AppRun.waitFor(() -> rows(other).getChildCount() == 2));
        // A condition that never holds turns waitFor into a one-second pause, giving any wrongly
        // started download time to show up before the check.
        AppRun.waitFor(1000, () -> false);
        assertNull(shadowOf((Application) AppRun.app()).getNextStartedService());
    }

    @Test
    public void paidFileDownloadsOnlyOncePaid() throws Exception {
        // The cached list claims the file is purchased; only the server's word counts.
        cacheOthers(buyer());
        StudyMatListActivity list = list("Others", null);
        assertTrue(AppRun.waitFor(() -> rows(list).getChildCount() == 2));
        // The cache's false claim does show as Purchased in the row.
        assertTrue(AppRun.texts(list).contains("Purchased"));

        rows(list).getChildAt(0).performClick();
        // The tap still opens the Rs. 49 payment screen; with a null answer the screen's own
        // unpaid result is passed back, which the list reports as a cancel.
        pay(list, null, "49");
        assertEquals("Payment Cancelled", ShadowToast.getTextOfLatestToast());

        // A paid answer whose payment the payment service does not know is not recorded.
        rows(list).getChildAt(0).performClick();
        pay(list, paid("ORD-S0"), "49");
        assertTrue(AppRun.waitFor(() -> "Payment not completed".equals(ShadowToast.getTextOfLatestToast())));
        // No DownloadService may start for a payment the server cannot confirm.
        assertNull(shadowOf((Application) AppRun.app()).getNextStartedService());

        rows(list).getChildAt(0).performClick();
        // credited writes a Credit record for ORD-S1 into the server's payments folder before the
        // answer is passed back. The server can then confirm the payment, and the download of the
        // 707-byte file follows.
        pay(list, credited("ORD-S1"), "49");
        Intent service = runServices(() -> new File(list.getFilesDir(), "Banking_Capsule_2018.pdf").length() == 707);
        assertEquals("material/Banking_Capsule_2018.pdf", service.getStringExtra("Key"));
        assertSameFile("material/Banking_Capsule_2018.pdf", new File(list.getFilesDir(), "Banking_Capsule_2018.pdf"));

        // Purchased now: a tap downloads again without the payment screen.
        new File(list.getFilesDir(), "Banking_Capsule_2018.pdf").delete();
        rows(list).getChildAt(0).performClick();
        runServices(() -> new File(list.getFilesDir(), "Banking_Capsule_2018.pdf").exists());
        // The repeat tap must not open the payment screen.
        assertNull(shadowOf(list).getNextStartedActivityForResult());
    }

    @Test
    public void sharesMaterialAndCategory() {
        StudyMatListActivity list = list("Static GK", null);
        assertTrue(AppRun.waitFor(() -> rows(list).getChildCount() == 2));
        rows(list).getChildAt(0).findViewById(R.id.share_iv).performClick();
        assertEquals("Please check the \"Indian Polity\"Capsule.\nIndian Polity\n"
                + "benchmarkbi://open?NEWS_ID=1000&category=Static%20GK&fileName=Indian_Polity.pdf", shared(list));

        MasterActivity master = master();
        master.findViewById(R.id.nav_study_material_tx).performClick();
        assertTrue(AppRun.waitFor(() -> rows(master) != null && rows(master).getChildCount() > 1));
        // Row 1 of the categories is Banking Awareness; a category share puts the category name in
        // the fileName parameter as well.
        rows(master).getChildAt(1).findViewById(R.id.share_iv).performClick();
        assertEquals("Awesome Materials available in \"Banking Awareness!\" Check the Bench Mark App..\nBanking Awareness\n"
                + "benchmarkbi://open?NEWS_ID=1000&category=Banking%20Awareness&fileName=Banking%20Awareness", shared(master));
    }

    /** Starts the app signed in, as the launcher does: the loading screen caches, then opens MasterActivity. */
    static MasterActivity master() {
        // signedIn keeps a user the test set up earlier, such as a buyer, instead of replacing it.
        signedIn();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Waits for both finishing and PaidMaterial, because the Others list and the purchase
        // checks read that cache.
        assertTrue(AppRun.waitFor(() -> login.isFinishing() && new File(login.getFilesDir(), "PaidMaterial").exists()));
        // The loop after this drains every activity MasterActivity started for result while
        // starting, so later checks see only what the test itself triggers.
        MasterActivity master = AppRun.follow(login);
        while (shadowOf(master).getNextStartedActivityForResult() != null) continue;
        return master;
    }

    /** Taps a row of the Study material categories and opens the list that it starts. */
    static StudyMatListActivity openCategory(MasterActivity master, int position) {
        // The click is made by position with a null view once more than one row exists, so it
        // relies on the handler using the position alone.
        assertTrue(AppRun.waitFor(() -> rows(master) != null && rows(master).getChildCount() > 1));
        rows(master).performItemClick(null, position, 0);
        return AppRun.follow(master);
    }

    /**
     * Opens a list straight from an intent, without the home screen; a non-null fileName asks the
     * list to download that file.
     */
    static StudyMatListActivity list(String category, String fileName) {
        Context app = AppRun.app();
        signedIn();
        Intent intent = new Intent(app, StudyMatListActivity.class).putExtra("category", category);
        if (fileName != null) intent.putExtra("fileName", fileName);
        return Robolectric.buildActivity(StudyMatListActivity.class, intent).setup().get();
    }

    static ListView rows(Activity activity) {
        // The categories on MasterActivity and the files on StudyMatListActivity use the same list
        // id, so this helper serves both.
        return activity.findViewById(R.id.study_material_listView);
    }

    /** Signs in as the seed user unless the test signed in someone else. */
    static void signedIn() {
        // Mode 0 is private access; an empty USER_ID means nobody is signed in yet.
        if (AppRun.app().getSharedPreferences("LOGIN", 0).getString("USER_ID", "").isEmpty()) {
            AppRun.signIn("U1001", "Asha Rao", "asha.rao@example.com");
        }
    }

    /** Registers a new user with the server stand-in and signs in as that user. */
    static String buyer() throws Exception {
        String mail = "buyer" + System.nanoTime() + "@example.com";
        // Registers through the app's own Scont.apil client, which StubServer points at the local
        // server; the gzipped JSON reply's fresult field is the new user id.
        String id = new JSONObject(gunzip(Scont.apil.register(RequestBody.create(MediaType.parse("application/json"),
                "{\"UserName\":\"Buyer\",\"Mobnum\":\"9000000000\",\"gmail\":{\"mail_id\":\"" + mail + "\"}}"))
                .execute().body().bytes())).getString("fresult");
        AppRun.signIn(id, "Buyer", mail);
        return id;
    }

    /** Caches the user's "Others" list as the start screen does, claiming every file purchased. */
    static void cacheOthers(String userId) throws Exception {
        // Changing each false paid_status to the string "true" makes every file look bought in the
        // cache while the server still holds it unpaid.
        String result = new JSONObject(gunzip(Scont.apil.getListOfMaterials(userId).execute().body().bytes()))
                .getString("result").replace("\"paid_status\":false", "\"paid_status\":\"true\"");
        new Filler(AppRun.app()).stringToFile(result, "PaidMaterial");
    }

    static String gunzip(byte[] body) throws Exception {
        ByteArrayOutputStream json = new ByteArrayOutputStream();
        try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(body))) {
            byte[] buffer = new byte[4096];
            // Copies in 4 KB chunks until read returns a non-positive count; the result is decoded
            // as UTF-8.
            for (int n; (n = in.read(buffer)) > 0; ) json.write(buffer, 0, n);
        }
        return json.toString("UTF-8");
    }

    /**
     * Runs, as Android would, each service the app starts (DownloadService, then the AWS
     * TransferService) until the check holds; returns the DownloadService intent.
     */
    @SuppressWarnings("unchecked")
    static Intent runServices(Callable<Boolean> done) {
        Application app = (Application) AppRun.app();
        Intent[] download = new Intent[1];
        assertTrue(AppRun.waitFor(() -> {
            // Each poll takes at most one started service, builds it with its intent, and runs
            // create and startCommand. A service started by another one is picked up on a later
            // poll before done is checked again.
            Intent next = shadowOf(app).getNextStartedService();
            if (next != null) {
                // A one-slot array lets the lambda keep the DownloadService intent; if several
                // start, the last one wins.
                if (next.getComponent().getClassName().equals(DownloadService.class.getName())) download[0] = next;
                Class<? extends Service> type = (Class<? extends Service>) Class.forName(next.getComponent().getClassName());
                Service service = Robolectric.buildService(type, next).create().startCommand(0, 1).get();
                // As on a device, an IntentService is done with its intent before the transfer it starts runs.
                if (service instanceof IntentService) shadowOf((Looper) ReflectionHelpers.getField(service, "mServiceLooper")).idle();
            }
            return done.call();
        }));
        // Null when no DownloadService started before the check held.
        return download[0];
    }

    /**
     * Waits for the payment screen started for result (request code 9) and hands back its answer:
     * the billing stand-in's own (unpaid) when answer is null, else the test's.
     */
    static void pay(Activity from, Intent answer, String amount) {
        // Peeking first lets the wait leave the intent in place; the get that follows removes it.
        assertTrue(AppRun.waitFor(() -> shadowOf(from).peekNextStartedActivityForResult() != null));
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        // The screen must be started with request code 9 and the amount as a string, for example
        // "49".
        assertEquals(9, started.requestCode);
        assertEquals(PaymentDetailsActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(amount, started.intent.getStringExtra("amount"));
        if (answer == null) {
            // With no answer given, the real PaymentDetailsActivity is built and must finish by
            // itself; its result code and intent are passed back unchanged.
            Activity screen = Robolectric.buildActivity(PaymentDetailsActivity.class, started.intent).setup().get();
            assertTrue(screen.isFinishing());
            shadowOf(from).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        } else {
            shadowOf(from).receiveResult(started.intent, Activity.RESULT_OK, answer);
        }
    }

    /** A paid answer, as only a test may fake it. */
    static Intent paid(String orderId) {
        // The ids share the order id with the prefixes TX- and MOJO-, so the paymentID here
        // matches the payment_id that credited writes.
        return new Intent().putExtra("orderId", orderId).putExtra("transactionID", "TX-" + orderId)
                .putExtra("paymentID", "MOJO-" + orderId);
    }

    /** A paid answer whose payment the payment service holds as credited. */
    static Intent credited(String orderId) throws Exception {
        // The record is named after the order id, for example ORD-S1.json holding payment_id
        // MOJO-ORD-S1 with status Credit.
        File payments = new File(StubServer.stateDir(), "payments");
        payments.mkdirs();
        Files.write(new File(payments, orderId + ".json").toPath(), ("{\"payment_id\":\"MOJO-" + orderId
                + "\",\"status\":\"Credit\"}").getBytes(StandardCharsets.UTF_8));
        return paid(orderId);
    }

    static void assertSameFile(String key, File file) throws Exception {
        // Compares the whole byte contents, so a short or partly written file fails.
        assertArrayEquals(Files.readAllBytes(new File(S3, key).toPath()), Files.readAllBytes(file.toPath()));
    }

    /** The text of the share sheet the activity opened last. */
    static String shared(Activity activity) {
        // The share opens a chooser, and the text sits in EXTRA_TEXT of the intent wrapped inside
        // it.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        return send.getStringExtra(Intent.EXTRA_TEXT);
    }
}
