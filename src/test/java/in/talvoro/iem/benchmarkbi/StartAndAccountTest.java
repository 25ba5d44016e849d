/*
 * Drives the app's start, account and crash-report flows under Robolectric, one screen at a time.
 * Each test sets up the sign-in state, the network state or cached files. It then builds an
 * activity, acts on its views, and checks toasts, stored preferences, files in the app's files
 * folder and the next activity started. Google and Facebook sign-in are answered through
 * receiveResult on the requests LoginActivity starts for result, using the private helpers at the
 * end. Network loss is made by clearing the shadow ConnectivityManager's active network. online()
 * puts back a connected Wi-Fi network, so a test that goes offline must call it before it expects
 * network access again.
 */
package in.talvoro.iem.benchmarkbi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.facebook.FacebookActivity;
import com.google.android.gms.auth.api.signin.GoogleSignInActivity;
import com.google.android.gms.common.api.GoogleApiClient;

import in.talvoro.iem.benchmarkbi.utils.Filler;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.acra.ACRA;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** J1-J6 and J30: start, registration, Google and Facebook sign-in, log out, intro pager, crash report. */
@RunWith(RobolectricTestRunner.class)
public class StartAndAccountTest {
    /**
     * Mail of the seed user U1001, whom the server holds as registered; the sign-in tests and the
     * duplicate-registration check all depend on that record.
     */
    private static final String ASHA = "asha.rao@example.com";
    /**
     * Exact toast text shown when no network is active; it is compared with equals, so the double
     * full stop must match.
     */
    private static final String NO_NETWORK = "Please check your Network Connection..";

    /**
     * With a stored user, LoginActivity shows no sign-in button, caches PaidMaterial and ALL_NEWS,
     * finishes and hands over to MasterActivity, which then shows a heading from the server.
     */
    @Test
    public void signedInStartFetchesNewsAndMaterialThenOpensHome() {
        Context app = AppRun.app();
        AppRun.signIn("U1001", "Asha Rao", ASHA);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertNull(login.findViewById(R.id.sign_in_bt));
        assertTrue(AppRun.waitFor(login::isFinishing));
        // PaidMaterial is waited for, but ALL_NEWS is then checked without waiting, so the news
        // cache must be written no later than the material list.
        assertTrue(AppRun.waitFor(() -> new File(app.getFilesDir(), "PaidMaterial").exists()));
        assertTrue(new File(app.getFilesDir(), "ALL_NEWS").exists());
        MasterActivity master = AppRun.follow(login);
        assertTrue(AppRun.waitFor(() -> AppRun.texts(master).contains("RBI raises repo rate by 25 basis points")));
    }

    @Test
    public void signedInStartOfflineReadsCacheOrShowsNetworkToast() throws Exception {
        Context app = AppRun.app();
        AppRun.signIn("U1001", "Asha Rao", ASHA);
        offline(app);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Offline with no news cache, the start screen only warns and stays open instead of moving
        // on.
        assertEquals(NO_NETWORK, ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());

        // A cached ALL_NEWS array is enough to start offline: the second LoginActivity still
        // finishes and starts MasterActivity with no network.
        new Filler(app).stringToFile("[{\"NEWS_ID\":\"N-1\",\"heading\":\"Cached heading\"}]", "ALL_NEWS");
        LoginActivity cached = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertTrue(AppRun.waitFor(cached::isFinishing));
        assertEquals(MasterActivity.class.getName(), next(cached).getComponent().getClassName());
    }

    @Test
    public void unreadableNewsCacheStillSetsUpHomeAndFetchesTheNews() throws Exception {
        Context app = AppRun.app();
        AppRun.signIn("U1001", "Asha Rao", ASHA);
        // Text that is not a JSON array in the news cache must not stop MasterActivity from
        // setting up its grid adapter; the test then waits until the cache holds text starting
        // with "[", meaning a fresh list replaced the broken one.
        new Filler(app).stringToFile("{not json", "ALL_NEWS");
        MasterActivity master = Robolectric.buildActivity(MasterActivity.class).setup().get();
        assertNotNull(((AdapterView<?>) master.findViewById(R.id.sub_category_grid)).getAdapter());
        File cache = new File(app.getFilesDir(), "ALL_NEWS");
        assertTrue(AppRun.waitFor(() -> new String(Files.readAllBytes(cache.toPath()), StandardCharsets.UTF_8).startsWith("[")));
    }

    @Test
    public void stoppedHomeDisconnectsItsGoogleClientAndConnectsANewOneWhenStarted() {
        AppRun.app();
        AppRun.signIn("U1001", "Asha Rao", ASHA);
        ActivityController<MasterActivity> master = Robolectric.buildActivity(MasterActivity.class).setup();
        // The first client is kept so its state can be checked after stop; after restart only the
        // field's current value is checked, whichever object it holds.
        GoogleApiClient first = master.get().mGoogleApiClient;
        // Pause before stop follows the order Android uses when a screen leaves the foreground.
        master.pause().stop();
        assertFalse(first.isConnected());
        master.restart();
        assertTrue(master.get().mGoogleApiClient.isConnected());
    }

    @Test
    public void registerWithGoogleStoresUserAndOpensHome() {
        AppRun.app();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.register_bt).performClick();
        fillForm(login, "Ravi Kumar", "9123456780");
        // The nanoTime suffix makes the mail new on every run, so the server never treats it as an
        // existing account; that would block registration, as the next test shows.
        String mail = "ravi." + System.nanoTime() + "@example.com";
        signInWithGoogle(login, mail, "Ravi K");
        assertTrue(AppRun.waitFor(login::isFinishing));
        SharedPreferences prefs = login.getSharedPreferences("LOGIN", Context.MODE_PRIVATE);
        // The id must be U followed by digits and differ from the seed user's, proving a new
        // account was created; the first argument prints the stored id if the match fails.
        assertTrue(prefs.getString("USER_ID", ""), prefs.getString("USER_ID", "").matches("U\\d+"));
        assertFalse("U1001".equals(prefs.getString("USER_ID", "")));
        // The stored name comes from the form, not from the Google answer's displayName "Ravi K".
        assertEquals("Ravi Kumar", prefs.getString("USER_NAME", ""));
        assertEquals(MasterActivity.class.getName(), next(login).getComponent().getClassName());
    }

    @Test
    public void registerFormChecksNetworkAndSecondRegistrationOfAMail() {
        Context app = AppRun.app();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.register_bt).performClick();
        EditText name = login.findViewById(R.id.user_name_et);
        EditText mobile = login.findViewById(R.id.mobile_no_et);
        View google = login.findViewById(R.id.google_login_layout);

        // Each invalid form is submitted through the Google button and must set a field error. The
        // cases run in order: an empty name, an empty mobile, then a nine-digit mobile, which gets
        // "Enter Valid No.".
        fillForm(login, "", "9123456780");
        google.performClick();
        assertEquals("Required", String.valueOf(name.getError()));
        fillForm(login, "Ravi Kumar", "");
        google.performClick();
        assertEquals("Required", String.valueOf(mobile.getError()));
        fillForm(login, "Ravi Kumar", "912345678");
        google.performClick();
        assertEquals("Enter Valid No.", String.valueOf(mobile.getError()));
        // None of the three invalid submissions may start a sign-in screen.
        assertNull(shadowOf(login).getNextStartedActivityForResult());

        // With a valid form but no network, the Facebook button only shows the toast and starts
        // nothing.
        offline(app);
        fillForm(login, "Ravi Kumar", "9123456780");
        login.findViewById(R.id.facebook_login_layout).performClick();
        assertEquals(NO_NETWORK, ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivityForResult());

        // Back online, registering with the seed user's mail must be refused by the server: no
        // user id is stored and the screen stays open.
        online(app);
        login.findViewById(R.id.facebook_login_layout).performClick();
        answerFacebook(login, ASHA);
        assertTrue(AppRun.waitFor(() -> "Account already exists. Please sign in.".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("", new Filler(app).getUserID());
        assertFalse(login.isFinishing());
    }

    @Test
    public void googleSignInOfRegisteredUserOpensHome() {
        AppRun.app();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // sign_in_bt puts the screen in sign-in mode, so the Google answer is handled as a log-in
        // rather than a registration.
        login.findViewById(R.id.sign_in_bt).performClick();
        signInWithGoogle(login, ASHA, "Asha");
        assertTrue(AppRun.waitFor(login::isFinishing));
        Filler filler = new Filler(login);
        assertEquals("U1001", filler.getUserID());
        // Name and mobile come from the server's record for the mail, not from the Google answer's
        // "Asha"; the type records which provider was used.
        assertEquals("Asha Rao", filler.getUserName());
        assertEquals("9876543210", filler.getUserNo());
        assertEquals("gmail", filler.getType());
        assertEquals(MasterActivity.class.getName(), next(login).getComponent().getClassName());
    }

    @Test
    public void signInOfUnknownAccountAsksToSignUpWithTheForm() {
        AppRun.app();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.sign_in_bt).performClick();
        // In sign-in mode the name and mobile form is hidden; an unknown mail brings it back with
        // the toast, and no user id is stored.
        assertFalse(login.findViewById(R.id.user_login_layout).isShown());
        signInWithGoogle(login, "nobody." + System.nanoTime() + "@example.com", "Nobody");
        assertTrue(AppRun.waitFor(() -> "User Account not found. Please Signup with Username and Mobile No."
                .equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(login.findViewById(R.id.user_login_layout).isShown());
        assertEquals("", new Filler(login).getUserID());
        assertFalse(login.isFinishing());
    }

    @Test
    public void facebookSignInOfRegisteredUserOpensHome() {
        AppRun.app();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The Facebook answer carries the name "Asha R", yet the stored id is the server's U1001
        // for that mail, and the type becomes facebook.
        login.findViewById(R.id.sign_in_bt).performClick();
        login.findViewById(R.id.facebook_login_layout).performClick();
        answerFacebook(login, ASHA);
        assertTrue(AppRun.waitFor(login::isFinishing));
        Filler filler = new Filler(login);
        assertEquals("U1001", filler.getUserID());
        assertEquals("facebook", filler.getType());
        assertEquals(MasterActivity.class.getName(), next(login).getComponent().getClassName());
    }

    @Test
    public void drawerLogOutOfFacebookAndGoogleUsers() throws Exception {
        Context app = AppRun.app();
        // The same log-out runs once for each stored type value; the type string labels every
        // assertion so a failure shows which pass broke.
        for (String type : new String[]{"facebook", "gmail"}) {
            AppRun.signIn("U1001", "Asha Rao", ASHA);
            Filler filler = new Filler(app);
            filler.setType(type);
            // Seeds PaidMaterial and a quiz file under QuizFolder, so the checks below show that
            // log-out removes cached material and quiz files as well as the news.
            filler.stringToFile("x", "PaidMaterial");
            File quiz = new File(app.getFilesDir(), "QuizFolder/Quiz 1");
            quiz.getParentFile().mkdirs();
            Files.write(quiz.toPath(), "{}".getBytes(StandardCharsets.UTF_8));
            MasterActivity master = Robolectric.buildActivity(MasterActivity.class).setup().get();
            // Waiting until ALL_NEWS exists means the later check that it is gone proves log-out
            // deleted it.
            assertTrue(AppRun.waitFor(() -> new File(app.getFilesDir(), "ALL_NEWS").exists()));
            master.findViewById(R.id.nav_logout_tx).performClick();
            assertTrue(type, AppRun.waitFor(master::isFinishing));
            // Every LOGIN preference must be cleared, not only the user id.
            assertTrue(type, app.getSharedPreferences("LOGIN", Context.MODE_PRIVATE).getAll().isEmpty());
            assertFalse(type, new File(app.getFilesDir(), "ALL_NEWS").exists());
            assertFalse(type, new File(app.getFilesDir(), "PaidMaterial").exists());
            assertFalse(type, quiz.exists());
            // After log-out, the screen reached is LoginActivity in its signed-out form, which
            // shows the sign-in button.
            Activity shown = AppRun.follow(master);
            assertTrue(type, shown instanceof LoginActivity);
            assertNotNull(shown.findViewById(R.id.sign_in_bt));
        }
    }

    @Test
    public void introPagerDotsFollowThePageAndLoginOpensHome() {
        AppRun.app();
        AppIntroActivity intro = Robolectric.buildActivity(AppIntroActivity.class).setup().get();
        ViewPager pager = intro.findViewById(R.id.pager_intro);
        // Three pages, each with one dot among view1 to view3.
        assertEquals(3, pager.getAdapter().getCount());
        assertTrue(AppRun.texts(intro).contains("Best Bank Exam Coaching"));
        int[] dots = {R.id.view1, R.id.view2, R.id.view3};
        for (int page = 0; page < 3; page++) {
            pager.setCurrentItem(page);
            for (int dot = 0; dot < 3; dot++) {
                int color = ((GradientDrawable) intro.findViewById(dots[dot]).getBackground()).getColor().getDefaultColor();
                // Exactly the dot whose index equals the page must be opaque white (0xFFFFFFFF):
                // the assertion compares dot == page with color == white. For example, on page 1,
                // dots 0 and 2 must not be white and dot 1 must be.
                assertEquals("page " + page + " dot " + dot, dot == page, color == 0xFFFFFFFF);
            }
        }
        // The intro's login button finishes the intro at once and opens MasterActivity, which then
        // fetches the news.
        intro.findViewById(R.id.login_button).performClick();
        assertTrue(intro.isFinishing());
        MasterActivity master = AppRun.follow(intro);
        assertTrue(AppRun.waitFor(() -> new File(master.getFilesDir(), "ALL_NEWS").exists()));
    }

    @Test
    public void crashReportReachesTheServer() {
        // READ_PHONE_STATE is never asked for at run time, so recent Android versions deny it
        shadowOf((TelephonyManager) AppRun.app().getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
        // Reports reaching the server are written as files in bugreports under its state folder;
        // the wait scans every file there for the marker.
        File reports = new File(StubServer.stateDir(), "bugreports");
        String message = "crash-" + System.nanoTime();
        // handleSilentException sends a report without ending the test; the nanoTime suffix keeps
        // the marker unique, so a report from an earlier run cannot match.
        ACRA.getErrorReporter().handleSilentException(new IllegalStateException(message));
        String marker = "IBPS Trace java.lang.IllegalStateException: " + message;
        assertTrue(AppRun.waitFor(() -> {
            File[] files = reports.listFiles();
            // listFiles gives null while the folder does not exist yet, before any report has
            // arrived.
            if (files == null) return false;
            for (File f : files) {
                if (new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8).contains(marker)) return true;
            }
            return false;
        }));
    }

    /**
     * Sets both registration fields; an empty string clears a field, which the validation cases
     * depend on.
     */
    private static void fillForm(LoginActivity login, String name, String mobile) {
        ((EditText) login.findViewById(R.id.user_name_et)).setText(name);
        ((EditText) login.findViewById(R.id.mobile_no_et)).setText(mobile);
    }

    /** Taps the Google button and answers the stand-in sign-in screen with the account. */
    private static void signInWithGoogle(LoginActivity login, String mail, String name) {
        login.findViewById(R.id.google_login_layout).performClick();
        // The Google button must have started GoogleSignInActivity for result. The OK answer
        // carries the mail, an id built from the mail's hashCode, and the display name.
        Intent request = shadowOf(login).getNextStartedActivityForResult().intent;
        assertEquals(GoogleSignInActivity.class.getName(), request.getComponent().getClassName());
        shadowOf(login).receiveResult(request, Activity.RESULT_OK,
                new Intent().putExtra("email", mail).putExtra("id", "g-" + mail.hashCode()).putExtra("displayName", name));
    }

    /** Answers the stand-in Facebook screen that the Facebook button started. */
    private static void answerFacebook(LoginActivity login, String mail) {
        Intent request = shadowOf(login).getNextStartedActivityForResult().intent;
        // The Facebook answer always carries the name "Asha R" and gender female; only the mail
        // and the id derived from it vary.
        assertEquals(FacebookActivity.class.getName(), request.getComponent().getClassName());
        shadowOf(login).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("id", "fb-" + mail.hashCode())
                .putExtra("name", "Asha R").putExtra("email", mail).putExtra("gender", "female"));
    }

    /** The activity started last. */
    private static Intent next(Activity from) {
        // The shadow removes the intent it returns, so each started activity is reported once and
        // a later call moves past it.
        return shadowOf(from).getNextStartedActivity();
    }

    @SuppressWarnings("deprecation")
    private static void offline(Context app) {
        // A null active network makes the shadow report no connection, which the app's toasts in
        // these tests show it reads as offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    @SuppressWarnings("deprecation")
    private static void online(Context app) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Restores a connected Wi-Fi network; the arguments after the type are subtype 0 and
        // isAvailable true.
        shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                android.net.NetworkInfo.State.CONNECTED));
    }
}
