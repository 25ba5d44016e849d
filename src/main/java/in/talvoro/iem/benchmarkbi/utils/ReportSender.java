/*
 * Sends crash reports collected by ACRA to the app's server. send stores the Context, then builds
 * a JSON body holding device model, OS version, a fixed app version string, the device id and the
 * stack trace. Filler gzips that body into BugReport.gz in the files directory, and when a network
 * is active the file is uploaded through the shared apil client from Scont. The upload runs
 * asynchronously and its outcome is only logged; JSON or file errors are printed and that report
 * is dropped.
 */
package in.talvoro.iem.benchmarkbi.utils;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.acra.ReportField;
import org.acra.collector.CrashReportData;
import org.acra.sender.ReportSenderException;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReportSender implements org.acra.sender.ReportSender, Scont {
    private static final String TAG = "ReportSender";
    /**
     * Set by send before createCrashReport runs, which needs it for system services and for
     * Filler.
     */
    Context context;
    Filler filler;

    @Override
    public void send(Context context, CrashReportData report) throws ReportSenderException {
        this.context = context;
        createCrashReport(report);
    }

    private void createCrashReport(CrashReportData report) {
        Log.i("ReportSender", "createCrashReport: ");
        JSONObject body = new JSONObject();
        try {
            body.put("phone_model", report.getProperty(ReportField.BRAND)
                    + "-" + Build.MODEL);
            body.put("os_version", report.get(ReportField.ANDROID_VERSION));
            body.put("app_version", "37-1.0.37");
            TelephonyManager tele = (TelephonyManager) context.getSystemService(context.TELEPHONY_SERVICE);
            // Without the phone-state permission the report goes without the device id.
            try {
                body.put("imei", tele.getDeviceId());
            } catch (SecurityException e) {
                e.printStackTrace();
            }

            String trace = "IBPS Trace "
                            + report.getProperty(ReportField.STACK_TRACE);
            body.put("trace", trace);
            Log.e("Body",""+body);
            filler = new Filler(context);
            // Each report replaces BugReport.gz, since stringToZipFile deletes the previous copy.
            File file = filler.stringToZipFile(body.toString(), "BugReport");
            if (filler.isOnline()) {
                // The whole gzip file becomes the request body, labelled with a
                // multipart/form-data media type.
                RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                // Every report goes out with an empty user id.
                String userID = "";

                Call<ResponseBody> bugReport = apil.sendBugReport(requestBody, userID);

                // enqueue returns at once, so send finishes before the server has answered.
                bugReport.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (response.isSuccessful()) {
                            Log.i(TAG, "onResponse: Bug Sent Successfully.");
                        } else Log.i(TAG, "onResponse: Bug Not Sent");
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        Log.i(TAG, "onFailure: ");
                        t.printStackTrace();
                    }
                });
            } else {
                Log.i("Crash Report ", "createCrashReport: NO Internet Connection");
            }


        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }

    }
}
