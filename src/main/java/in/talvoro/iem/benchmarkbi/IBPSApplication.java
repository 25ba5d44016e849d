/*
 * Application class with multidex support that initialises Facebook app events, Branch and ACRA at
 * process start. ACRA runs in SILENT mode with its report sender replaced by the app's own.
 */
package in.talvoro.iem.benchmarkbi;

import android.support.multidex.MultiDexApplication;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;

import io.branch.referral.Branch;

import org.acra.ACRA;
import org.acra.ReportingInteractionMode;
import org.acra.annotation.ReportsCrashes;
import org.acra.sender.ReportSender;

@ReportsCrashes(
        formUri = ""
        , mode = ReportingInteractionMode.SILENT

)
public class IBPSApplication extends MultiDexApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
        Branch.getAutoInstance(this);
        ACRA.init(this);
        // The fully qualified name keeps the app's sender class apart from the imported ACRA
        // ReportSender interface it is assigned to.
        ReportSender sender = new in.talvoro.iem.benchmarkbi.utils.ReportSender();
        ACRA.getErrorReporter().setReportSender(sender);

    }
}
