/*
 * Groups the app's helper routines around a stored Context: SharedPreferences getters and setters,
 * toasts, dialogs, vibration, connectivity checks, date and size formatting, and moving JSON text
 * between strings, plain or gzip files and Jackson-mapped lists. Most instance methods need the
 * stored Context, so an instance must be built with one; the static helpers take everything as
 * arguments. Preferences live in three files, TOKEN_PREF, TextSize and LOGIN, and each key reads
 * back as an empty string or false until it is written. File writers use the app's files directory
 * unless a folder is passed, and fileToPojo reads back what stringToFile wrote. getApil builds the
 * Retrofit clients that Scont keeps as shared constants.
 */
package in.talvoro.iem.benchmarkbi.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Vibrator;
import android.text.Spannable;
import android.util.Log;
import android.widget.Toast;

import in.talvoro.iem.benchmarkbi.htmlspanner.HtmlSpanner;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.channels.FileChannel;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPOutputStream;

import okhttp3.OkHttpClient;

import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/*******************************************************
 * All Methods related with Convertion of Pojo file to String, string to File and File to Pojo (for serialization and desrialization of object.)
 *
 *****************************************************/

public class Filler implements Scont {
    private static final String TAG = Filler.class.getSimpleName();
    /**
     * Supplies preferences, system services and the files directory; set once by the constructor.
     */
    Context context;

    public Filler(Context context) {
        this.context = context;
    }

    /**
     * Only builds the dialog; the caller still has to call show() and later dismiss() it.
     */
    public ProgressDialog getLoadingProgressDialog() {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage("Loading...");
        return dialog;
    }

    public boolean getTokenBoolean() {
        // TFLAG is written together with TOKEN by updateToken; until then false comes back.
        SharedPreferences tokenPreferences = context.getSharedPreferences("TOKEN_PREF", Context.MODE_PRIVATE);
        return tokenPreferences.getBoolean("TFLAG", false);
    }

    /**
     * Reads TOKEN from TOKEN_PREF, a separate value from the TOKEN key in LOGIN that getToken
     * returns.
     */
    public String getFCMToken() {
        SharedPreferences tokenPreferences = context.getSharedPreferences("TOKEN_PREF", Context.MODE_PRIVATE);
        return tokenPreferences.getString("TOKEN", "");
    }

    public void updateToken(String token, boolean flag) {
        SharedPreferences tokenPreferences = context.getSharedPreferences("TOKEN_PREF", Context.MODE_PRIVATE);
        SharedPreferences.Editor tokenedit = tokenPreferences.edit();
        tokenedit.putString("TOKEN", token);
        tokenedit.putBoolean("TFLAG", flag);
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a following getFCMToken already sees the new token.
        tokenedit.apply();
    }

    public void startVibrate(long milliseconds) {
        // Vibrating needs the VIBRATE permission in the manifest.
        Vibrator vibrator = (Vibrator) context.getSystemService(context.VIBRATOR_SERVICE);
        vibrator.vibrate(milliseconds);
    }

    /*
    Checks whether a network connection is available
     */
    public boolean isOnline() {
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, so the null check must come
        // before isConnected; a true result says a link is up, not that the server answers.
        return networkInfo != null && networkInfo.isConnected();
    }

    public void showToast(String s) {
        Toast.makeText(context, s, Toast.LENGTH_SHORT).show();
    }

    /*
    Text Size related SharedPreference methods
     */
    public String getTextSize() {
        SharedPreferences textSize = context.getSharedPreferences("TextSize", Context.MODE_PRIVATE);
        // Empty string until setTextSize has stored a value; callers decide what the text means.
        return textSize.getString("SIZE", "");
    }

    public void setTextSize(String size) {
        SharedPreferences textSize = context.getSharedPreferences("TextSize", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = textSize.edit();
        editor.putString("SIZE", size);
        editor.apply();
    }


    /*
    Login related SharedPreference methods
     */
    public String getUserID() {
        // Every login value shares the LOGIN preferences file, and each getter falls back to an
        // empty string when its key was never set.
        SharedPreferences loginCookie = context.getSharedPreferences("LOGIN", Context.MODE_PRIVATE);
        return loginCookie.getString("USER_ID", "");
    }

    public void setUserID(String userID) {
        SharedPreferences loginCookie = context.getSharedPreferences("LOGIN", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = loginCookie.edit();
        editor.putString("USER_ID", userID);
        editor.apply();
    }

    public String getUserNo() {
        SharedPreferences loginCookie = context.getSharedPreferences("LOGIN", Context.MODE_PRIVATE);
        return loginCookie.getString("USER_NO", "");
    }

    public void setUserNo(String userNo) {
        SharedPreferences loginCookie = context.getSharedPreferences("LOGIN", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = loginCookie.edit();
        editor.putString("USER_NO", userNo);
        editor.apply();
    }

    public String getUserEmail() {
        SharedPreferences loginCookie = context.getSharedPreferences("LOGIN", Context.MODE_PRIVATE);
        return loginCookie.getString("EMAIL", "");
    }

    public void setUserEmail(String eMail) {
        SharedPreferences loginCookie = context.getSharedPreferences("LOGIN", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = loginCookie.edit();
        editor.putString("EMAIL", eMail);
        editor.apply();
    }

    public String getUserName() {
        SharedPreferences loginCookie = context.getSharedPreferences("LOGIN", Context.MODE_PRIVATE);
        return loginCookie.getString("USER_NAME", "");
    }

    public void setUserName(String userName) {
        SharedPreferences loginCookie = context.getSharedPreferences("LOGIN", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = loginCookie.edit();
        editor.putString("USER_NAME", userName);
        editor.apply();
    }

    public String getToken() {
        // This TOKEN lives in LOGIN and is independent of the one getFCMToken reads from
        // TOKEN_PREF.
        SharedPreferences loginCookie = context.getSharedPreferences("LOGIN", Context.MODE_PRIVATE);
        return loginCookie.getString("TOKEN", "");
    }

    public void setToken(String token) {
        SharedPreferences loginCookie = context.getSharedPreferences("LOGIN", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = loginCookie.edit();
        editor.putString("TOKEN", token);
        editor.apply();
    }

    public String getType() {
        SharedPreferences loginCookie = context.getSharedPreferences("LOGIN", Context.MODE_PRIVATE);
        return loginCookie.getString("TYPE", "");
    }

    public void setType(String type) {
        SharedPreferences loginCookie = context.getSharedPreferences("LOGIN", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = loginCookie.edit();
        editor.putString("TYPE", type);
        editor.apply();
    }

    public String getProfileUrl() {
        SharedPreferences loginCookie = context.getSharedPreferences("LOGIN", Context.MODE_PRIVATE);
        return loginCookie.getString("URL", "");
    }

    public void setProfileUrl(String url) {
        SharedPreferences loginCookie = context.getSharedPreferences("LOGIN", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = loginCookie.edit();
        editor.putString("URL", url);
        editor.apply();
    }

    //============______CURRENT DATE______===================================================================
    public Date getCurrentDate() {
        Date date;
        try {
            Calendar cal = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            // Formatting to yyyy-MM-dd and parsing back drops the time of day, giving midnight of
            // today in the default time zone, so two results compare by day only.
            String current_date = sdf.format(cal.getTime());
            date = sdf.parse(current_date);
        } catch (Exception ex) {
            ex.printStackTrace();
            // The fallback keeps the current time of day, so only this path returns a date that is
            // not midnight.
            date = new Date();
        }
        return date;
    }


    //=============================================================================================
    //for updating user activation status.
    //=============================================================================================

    public void setUserActivation(boolean activation) {
        SharedPreferences loginCookie = context.getSharedPreferences("LOGIN", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = loginCookie.edit();
        // Stored as a boolean in LOGIN beside the string fields above.
        editor.putBoolean("ACTIVATION_STATUS", activation);
        editor.apply();
    }

    //================_______DATE Convertion_____=====================================================================
    public String getDateString(String dateString) {
        // Null becomes empty, which fails to parse below and so ends as an empty result.
        String CdateString = (dateString == null) ? "" : dateString;
        // Removes a time part such as T10:00:00Z, leaving only the yyyy-MM-dd date for the parser.
        CdateString = CdateString.replaceAll("T.*", "");
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        SimpleDateFormat nsdf = new SimpleDateFormat("dd-MMM-yy", Locale.getDefault());
        Date date = null;
        try {
            date = sdf.parse(CdateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Output is day, short month name and two-digit year separated by spaces, so
        // yyyy-MM-ddTHH:mm:ss input becomes dd MMM yy; month names follow the default locale, and
        // unparseable input gives an empty string.
        return date != null ? nsdf.format(date).replace("-", " ") : "";
    }

    /*=======___REFINING OF FILE CODES___========================================================================================================
     note :- this func creates a file according to filename in the app's files directory and saves the string to it.*/
    public File stringToFile(String info, String filename) throws IOException {
        Log.i("FileHandling", "jSON Object To File");
        deletePreviousFile(filename);
        // MODE_PRIVATE truncates an existing file of this name, so no older content survives the
        // write.
        FileOutputStream FOS = context.openFileOutput(filename, Context.MODE_PRIVATE);
        try {
            // Written as UTF-8, the charset fileToPojo decodes with; the finally closes the stream
            // even when the write throws.
            FOS.write(info.getBytes("UTF-8"));
        } finally {
            FOS.close();
        }
        // Points at the same path openFileOutput just wrote to.
        return new File(context.getFilesDir(), filename);
    }

    public File stringToFile(String info, String filename, File location) {
        File existingFile = new File(location, filename);

        // The old file is deleted first so createNewFile below can succeed; if it cannot be
        // deleted, createNewFile returns false and nothing is written.
        if (existingFile.exists() && existingFile.delete()) {
            Log.i(TAG, "stringToFile: existingFile Deleted");
        }
        File file = new File(location, filename);
        Log.i(TAG, "stringToFile: File Location " + file.getAbsolutePath());
        try {
            // The location folder must already exist, since createNewFile does not create parent
            // directories; its IOException is only printed here.
            if (file.createNewFile()) {
                FileOutputStream FOS = new FileOutputStream(file);
                try {
                    FOS.write(info.getBytes("UTF-8"));
                } finally {
                    FOS.close();
                }
            } else {
                Log.i(TAG, "stringToFile: FILE NOT CREATED " + file.getAbsolutePath());
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        // The File is returned whether or not content was written, so callers cannot tell success
        // from this value alone.
        return file;
    }


    /**
     * File To Pojo Object (reads from the app's files directory).
     */
    public <T> T fileToPojo(String filename, Class<?> targetClass) throws IOException, ClassNotFoundException {
        // getName() keeps only the last path segment, so passing data/list.json still reads
        // list.json from the files directory.
        File file = new File(context.getFilesDir(), new File(filename).getName());
        FileInputStream fileis = new FileInputStream(file);
        BufferedReader br = new BufferedReader(new InputStreamReader(fileis, "UTF-8"));
        String string;
        StringBuilder sb = new StringBuilder();
        // readLine strips line breaks, so lines are joined without separators before parsing.
        while ((string = br.readLine()) != null) {
            sb.append(string);
        }
        br.close();
        return stringToPojo(sb.toString(), targetClass);
    }


    /**
     * File To Pojo Object (reads from the given folder).
     */
    public <T> T fileToPojo(String filename, Class<?> targetClass, File folder) throws IOException, ClassNotFoundException {
        // Same as the overload above, but the file is looked up in the given folder.
        File file = new File(folder, new File(filename).getName());
        FileInputStream fileis = new FileInputStream(file);
        BufferedReader br = new BufferedReader(new InputStreamReader(fileis, "UTF-8"));
        String string;
        StringBuilder sb = new StringBuilder();
        while ((string = br.readLine()) != null) {
            sb.append(string);
        }
        br.close();
        return stringToPojo(sb.toString(), targetClass);
    }

    /**
     * String To a list of Pojo Objects of targetClass.
     */
    public <T> T stringToPojo(String info, Class<?> targetClass) throws ClassNotFoundException, IOException {
        ObjectMapper om = new ObjectMapper();
        // Unknown JSON properties are skipped, so extra server fields do not fail the read.
        om.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        // The text must be a JSON array; it is read as a List whose elements are targetClass
        // instances, and the caller's T must therefore be a List type.
        return om.readValue(info, om.getTypeFactory().constructCollectionType(List.class, Class.forName(targetClass.getName())));
    }


    public String pojoToJsonString(Object object) {
        ObjectMapper mapper = new ObjectMapper();
        String result = "";
        try {
            // On a serialization error the empty string set above is returned instead of an
            // exception.
            result = mapper.writeValueAsString(object);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Builds a Retrofit proxy for APIL on baseUrl, with Gson converting bodies; Scont calls this
     * once per base URL while initializing its constants.
     */
    public static APIL getApil(String baseUrl) {
        Retrofit retrofit = new Retrofit.Builder()
                .client(getClient())
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit.create(APIL.class);
    }

    private static OkHttpClient getClient() {
        // Connect and read timeouts are five minutes each, and a new client is built for every
        // getApil call.
        return new OkHttpClient.Builder().connectTimeout(5, TimeUnit.MINUTES)
                .readTimeout(5, TimeUnit.MINUTES)
                .build();
    }

    /**
     * Line breaks are dropped; the caller owns the reader and must close it.
     */
    public String streamToString(BufferedReader reader) throws IOException {
        String input;
        StringBuilder sb = new StringBuilder();
        while ((input = reader.readLine()) != null) {
            sb.append(input);
        }
        return sb.toString();
    }

    public File getZipFile(String filename) {
        // Only builds the filename.gz path in the files directory; existence is not checked.
        return new File(context.getFilesDir(), filename + ".gz");
    }

    public File getZipFile(String filename, File location) {
        File file = new File(location, filename + ".gz");
        // Existence is only logged; the same path is returned either way.
        if (file.exists()) {
            Log.i(TAG, "getZipFile: exist ");
        } else {
            Log.i(TAG, "getZipFile: Not exist ");
        }

        return file;
    }


    public void deletePreviousFile(String filename, File location) {
        // Targets filename.gz in location, not the plain filename.
        File file = getZipFile(filename, location);
        if (file.exists()) {
            if (file.delete()) {
                Log.i("Fill", "File deleted -> " + filename);
            }
        } else {
            Log.i("Fill", "File Not exists -> " + filename);
        }
    }

    public void deletePreviousFile(String filename) {
        // Targets filename.gz in the files directory; a missing file is only logged.
        File file = getZipFile(filename);
        if (file.exists()) {
            if (file.delete()) {
                Log.i("Fill", "File deleted -> " + filename);
            }
        } else {
            Log.i("Fill", "File Not exists -> " + filename);
        }
    }

    public File stringToZipFile(String info, String filename) throws IOException {
        // Removes an older filename.gz first, although MODE_PRIVATE would truncate it anyway.
        deletePreviousFile(filename);
        Log.i("Filler", "Json Object to Zip File name : " + filename);
        FileOutputStream fos = context.openFileOutput(filename + ".gz", Context.MODE_PRIVATE);
        GZIPOutputStream gzos = new GZIPOutputStream(fos);
        try {
            gzos.write(info.getBytes("UTF-8"));
        } finally {
            // Closing the gzip stream writes the gzip trailer and also closes fos; without it the
            // file would be an incomplete archive.
            gzos.close();
        }
        // Same path that getZipFile(filename) returns.
        return new File(context.getFilesDir(), filename + ".gz");
    }

    public String getFileSize(long size) {
        int i;
        String s;
        // Zero and negative sizes give 0 with no unit, because the logarithm below has no meaning
        // there.
        if (size <= 0) {
            s = "0";
        } else {
            String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
            // i is the power of 1024 that fits: 1536 gives log10(1536)/log10(1024) ≈ 1.06, so i =
            // 1 and 1536/1024 = 1.5 prints 1.5 KB; 500 gives i = 0 and prints 500 B.
            i = (int) (Math.log10(size) / Math.log10(1024));
            // The pattern groups thousands and keeps at most one decimal.
            s = new DecimalFormat("#,##0.#").format(size / Math.pow(1024, i)) + " " + units[i];
        }
        return s;
    }

    /**
     * To Get the Proper File  Name and Extension for Download.
     */
    public static String getDownloadFilename(String file_name, Context context) {
        // A null context or a blank name gives an empty string silently; a null name shows this
        // text as a toast first.
        String text = "Invalid filename or file type !";
        if (context != null) {
            if (file_name != null) {
                if (!file_name.trim().isEmpty()) {
                    String extension = "";
                    if (file_name.contains(".")) {
                        // The extension keeps its dot and starts at the last dot, so report.v2.PDF
                        // yields .PDF.
                        extension = file_name.substring(file_name.lastIndexOf("."), file_name.length());
                    } else {
                        // Without a dot the toast appears, but the name is still returned with an
                        // empty extension.
                        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
                    }

                    if (file_name.contains("@")) {
                        file_name = file_name.split("@")[0];
                        file_name = file_name + extension;
                    }
                    return file_name;
                } else file_name= "";
            } else {
                Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
                file_name = "";
            }
        } else file_name= "";

        return file_name;
    }

    public static String replaceExtenstionFilename(String file_name) {
        if (file_name.contains(".")) {
            String extension = file_name.substring(file_name.lastIndexOf("."), file_name.length());
            String newExtension = extension.toLowerCase();
            if (file_name.contains(extension)) {
                // String.replace swaps every occurrence of the extension text, so Photo.JPG
                // becomes Photo.jpg.
                file_name = file_name.replace(extension, newExtension);
            }
        }
        return file_name;
    }

    public static void copyFile(File src, File dst) {
        FileChannel inChannel = null;
        try {
            // Both channels are closed in the finally; errors are printed, not thrown, so the
            // caller gets no sign of a failed copy.
            inChannel = new FileInputStream(src).getChannel();
            FileChannel outChannel = null;


            try {
                outChannel = new FileOutputStream(dst).getChannel();
                // Copies from offset 0 through the source size taken at the moment of the call.
                inChannel.transferTo(0, inChannel.size(), outChannel);
            } finally {
                if (inChannel != null)
                    inChannel.close();
                if (outChannel != null)
                    outChannel.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    public static String removeExtenstion(String fileName) {
        if (fileName.contains(".")) {
            String extension = fileName.substring(fileName.lastIndexOf("."), fileName.length());
            // Every occurrence of the last extension text is removed, then underscores become
            // spaces, so my_notes.pdf becomes my notes.
            fileName = fileName.replace(extension, "");
        }
        return fileName.replace("_", " ");
    }

    public static Spannable fromHTML(String s, boolean needRemoveTag) {
        // With needRemoveTag the br and p markup is stripped by removeTags before parsing.
        String html=(needRemoveTag)?removeTags(s):s;
        Spannable spannable = null;
        try {
            FromHtmlTask task = new FromHtmlTask();
            // get() blocks the calling thread until HtmlSpanner finishes on the pool; interruption
            // or a parsing failure leaves null as the result.
            spannable = task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,html).get();
        } catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();
        }

        return spannable;
    }

    /**
     * Only doInBackground does work; fromHTML takes the result through get(), not through
     * onPostExecute.
     */
    private static class FromHtmlTask extends AsyncTask<String, Spannable, Spannable> {

        @Override
        protected Spannable doInBackground(String... params) {
            HtmlSpanner htmlSpanner = new HtmlSpanner();
            return htmlSpanner.fromHtml(params[0]);
        }


        @Override
        protected void onPostExecute(Spannable s) {
            super.onPostExecute(s);


        }
    }

    private static String removeTags(String s) {
        String stripped;
        // Text with an image loses every br form but keeps its paragraph tags; other text loses
        // only the first <br> and first </br>, every <br/>, and its paragraph tags.
        if (!s.contains("<img")) {
            stripped= s.replaceFirst("<br>", "").replaceFirst("</br>", "").replace("<br/>", "");
            if(stripped.contains("<p>")) {
                stripped = stripped.replace("<p>", "").replace("</p>", "");
            }
            if(stripped.contains("<p class=")) {
                // Splitting on the start of a classed paragraph leaves each later piece beginning
                // with its attribute text, so a<p class="x">b splits into a and x">b.
                String[] sub = stripped.split("<p class=\"");
                // sub[0] is the text before the first classed paragraph; only later pieces start
                // with the rest of a tag.
                for (int i = 1; i < sub.length; i++) {
                    int lastPosition = sub[i].indexOf(">");
                    String deletingString = sub[i].substring(0, lastPosition + 1);
                    // Removing everything up to the first > turns x">b into b, and the joined
                    // result is ab; a piece with no > stays unchanged since only an empty string
                    // is removed.
                    sub[i] = sub[i].replace(deletingString, "");
                }
                String joined = "";
                for (String text : sub) {
                    joined += text;
                }
                stripped = joined;
            }
        } else {
            stripped = s.replace("<br>", "").replace("</br>", "").replace("<br/>", "");
        }
        return stripped;
    }

}
