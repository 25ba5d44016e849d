/*
 * Gathers app-wide constant values in one place: payment service hosts and credentials for its
 * test and production setups, checksum URLs, storage bucket and folder names, font files,
 * user-facing messages and the file provider authority. All members are static finals, so values
 * other than NEWS_IMG_URL are fixed at compile time and inlined into the classes that read them.
 */
package in.talvoro.iem.benchmarkbi.utils;

public class Constants {
    /**
     * Typed Object rather than String, so code that needs a String must convert it, and it is not
     * a compile-time constant.
     */
    public static final Object QUIZ_FOLDER="QuizFolder";
    /**
     * Test and webhook hosts keep a trailing slash while the production host does not, so joining
     * a path to them gives different results.
     */
    public static final String TEST_BASE_URL = "https://test.instamojo.com/";
    public static final String WEB_HOOK = "https://test.instamojo.com/webhook/";
    public static final String PRODUCTION_BASE_URL = "https://api.instamojo.com";
    public static final String IM_PRODUCTION_CLIENT_ID  = "YOUR_PRODUCTION_CLIENT_ID";
    public static final String IM_PRODUCTION_CLIENT_SECRET = "YOUR_PRODUCTION_CLIENT_SECRET";
    public static final String IM_PRODUCTION_PRIVATE_API_KEY = "YOUR_PRODUCTION_PRIVATE_API_KEY";
    public static final String IM_PRODUCTION_PRIVATE_AUTH_TOKEN = "YOUR_PRODUCTION_PRIVATE_AUTH_TOKEN";
    public static final String CHANNEL_ID = "WAP";
    //Test Credential
    public static final String IM_TEST_CLIENT_ID                = "YOUR_TEST_CLIENT_ID";
    /**
     * The test values mirror the production set above, one for each of client id, client secret,
     * API key and auth token.
     */
    public static final String IM_TEST_CLIENT_SECRET            = "YOUR_TEST_CLIENT_SECRET";
    public static final String IM_TEST_PRIVATE_API_KEY = "YOUR_TEST_PRIVATE_API_KEY";
    public static final String IM_TEST_PRIVATE_AUTH_TOKEN = "YOUR_TEST_PRIVATE_AUTH_TOKEN";
    public static final String MERCHANTID = "YOUR_MERCHANT_ID";
    /**
     * These two point at the payment gateway's staging checksum pages used for generating and then
     * verifying a checksum.
     */
    public static final String INCHECK_SUM_GENERATION_UR = "https://pguat.paytm.com/paytmchecksum/paytmCheckSumGenerator.jsp";
    public static final String INCHECK_SUM_VERIFICATION_URL = "https://pguat.paytm.com/paytmchecksum/paytmCheckSumVerify.jsp";
    public static final String RETAIL = "Retail";
    public static final String WEBSITE = "worldpressplg";
    public static final String THEME = "merchant";
    public static final String BUCKET = "benchmark-app";
    public static final String EXAM_PREP_FOLDER = "examprep/";
    public final static String ONLINE_MESSAGE = "Please check your Network Connection..";
    /**
     * Font file names; CONTENT_FONT and SUB_CONTENT_FONT name the same file, so changing one alone
     * splits their look.
     */
    public final static String CONTENT_FONT = "Roboto-Light.ttf";
    public final static String HEADING_FONT = "Roboto-Regular.ttf";
    public final static String SUB_CONTENT_FONT = "Roboto-Light.ttf";
    public final static String DOWNLOAD_COMPLETE = "Download Complete.";
    public final static String BOOKMARKED = "Bookmark Saved.";
    public final static String NO_DOWNLOADS = "No Downloads yet..";
    public final static String BOOKMARK_MESSAGE = "No Bookmarks yet..";
    public final static String QUIZ_MESSAGE = "Coming Soon..";
    public static final String PLEASE_SIGNIN_MESSAGE = "User Account not found. Please Signup with Username and Mobile No.";
    public final static String NO_QUIZ_FOUND = "Sorry! No Quiz found for now. Update in progress...";
    public final static String NO_UPDATES_FOR_STUDY_MATERIAL="No updates for Material";
    public final static String NO_UPDATES_FOR_NOTIFICATION="No updates now. More contents coming soon..";
    public static final String FOLDER ="material/";
    /**
     * Suffix and path fragments joined onto other strings, so each keeps its leading dot or slash.
     */
    public final static String JPG=".jpg";
    public final static String YTI="/mqdefault.jpg";
    public final static String YTKY="YOUR_YOUTUBE_API_KEY";
    /**
     * The news pictures' folder; follows the S3 endpoint setting benchmarkbi.s3_endpoint (path
     * style) when it is set.
     */
    public final static String NEWS_IMG_URL=System.getProperty("benchmarkbi.s3_endpoint","https://s3-ap-southeast-1.amazonaws.com")+"/benchmark-app/news/";
    /**
     * Computed at class initialisation: the system property is read once when Constants first
     * loads, so setting it later has no effect, and with no property the default host is used.
     */
    public final static String YT_URL="http://img.youtube.com/vi/";
    public static final String PAYMENT_SUCCESSFUL_MESSAGE="Payment Successful";
    /**
     * Must equal the authority the app's FileProvider declares, or FileProvider.getUriForFile in
     * DeepLink fails for that file.
     */
    public static final String AUTHORITY= "in.talvoro.iem.benchmarkbi.provider";
}
