/*
 * Runs the app's login screen and decides where the user goes next. If a user ID is already
 * stored, the screen shows a loading layout and loads the news index from the cached ALL_NEWS
 * file, or fetches it from the server when that read fails. It then opens MasterActivity through a
 * Branch session check that can add link extras. Otherwise it shows the sign-in/sign-up form,
 * where a Google or Facebook login produces a profile JSON. That JSON goes to the login call or
 * the register call depending on the shared newUser flag, and a returned user ID leads into the
 * same news-loading path. The fields newsIndices, newUser and the Filler instance are shared by
 * all these steps, and every network call is asynchronous and finishes in a Retrofit callback.
 */
package in.talvoro.iem.benchmarkbi;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.gson.JsonObject;

import in.talvoro.iem.benchmarkbi.model.NewsIndex;
import in.talvoro.iem.benchmarkbi.utils.Filler;
import in.talvoro.iem.benchmarkbi.utils.Scont;

import io.branch.referral.Branch;
import io.branch.referral.BranchError;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.zip.GZIPInputStream;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the click listener for the login views and as the Google API client's connection
 * listener. apil, used for every network call, is not declared in this class, so it comes from the
 * Scont interface.
 */
public class LoginActivity extends AppCompatActivity implements GoogleApiClient.OnConnectionFailedListener, View.OnClickListener, Scont,
        GoogleApiClient.ConnectionCallbacks {
    private static final String TAG = "LoginActivity";

    /**
     * Request code passed to startActivityForResult in signIn; onActivityResult compares against
     * it to pick out the Google sign-in result.
     */
    private static final int RC_SIGN_IN = 9001;
    /**
     * Built in faceBookAccountsLogIn and registered with the LoginManager through callbackManager.
     */
    FacebookCallback<LoginResult> callback;
    Button register_bt, facebook_bt, sign_in_bt, not_yet_registered_button, google_bt;
    LinearLayout facebook_login_layout, google_login_layout, user_login_layout, heading_tx_layout, login_buttons_layout;
    TextView heading_tx;
    Animator button_layout_animator;
    /**
     * False means sign-in mode and true means sign-up mode. The animate methods set it, and it
     * decides whether onClick asks for a name and mobile number and whether setData calls
     * checkExistUser or sendData.
     */
    private boolean newUser = false;
    /**
     * Filled from the network by getAllNews or from the ALL_NEWS file. startIfNewsLoaded only
     * launches MasterActivity when this list is non-null and non-empty.
     */
    ArrayList<NewsIndex> newsIndices;
    Animator heading_layout_animator;
    Filler filler;
    /**
     * isFirstTime makes the first sign-in click use the zoom-in reveal instead of the slide
     * animations. A register click clears both flags, so later sign-in clicks always slide.
     */
    private boolean isFirstTime = true, isFirstTimeRegister = true;
    /**
     * Only created on the login-form path of onCreate. onActivityResult forwards every result to
     * it so Facebook login results reach callback.
     */
    private CallbackManager callbackManager;
    /**
     * Built in googleAccountLogIn. Used by signIn to get the account picker intent, and by
     * checkExistUser to sign out.
     */
    private GoogleApiClient mGoogleApiClient;
    /**
     * Shared loading dialog, shown by sendData. checkExistUser creates and dismisses its own
     * separate dialog.
     */
    ProgressDialog dialog;
    EditText user_name_et, mobile_no_et;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requests full-screen mode before any layout is set, for both layouts below.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Filler must exist first, because the stored user ID chosen below decides which layout is
        // shown.
        filler = new Filler(this);
        dialog = filler.getLoadingProgressDialog();
        Log.i(TAG, "onCreate: filler.getUserID() " + filler.getUserID());
        // An empty or whitespace-only stored ID means nobody is logged in. Any other value skips
        // the form and goes straight to loading news.
        if (filler.getUserID().trim().isEmpty()) {
            setContentView(R.layout.login_page_new);
            init();

            // The CallbackManager has to exist before faceBookAccountsLogIn registers the callback
            // with it.
            callbackManager = CallbackManager.Factory.create();
            googleAccountLogIn();
            faceBookAccountsLogIn();
        } else {
            // Logged-in users only see a loading layout, which stays on screen until
            // startIfNewsLoaded launches MasterActivity.
            setContentView(R.layout.loading_layout);
            getBranchDetailIfClicked();
        }
    }

    /**
     * Looks up the form views and wires the click listeners, so it must run after
     * setContentView(login_page_new). Clicks on the Google and Facebook rows reach onClick through
     * their enclosing layouts, not through google_bt or facebook_bt.
     */
    private void init() {
        facebook_login_layout = findViewById(R.id.facebook_login_layout);
        google_login_layout = findViewById(R.id.google_login_layout);
        user_login_layout = findViewById(R.id.user_login_layout);

        heading_tx_layout = findViewById(R.id.heading_tx_layout);
        heading_tx = findViewById(R.id.heading_tx);
        login_buttons_layout = findViewById(R.id.login_buttons_layout);

        user_name_et = findViewById(R.id.user_name_et);
        mobile_no_et = findViewById(R.id.mobile_no_et);

        not_yet_registered_button = findViewById(R.id.not_yet_registered_button);
        google_bt = findViewById(R.id.google_bt);
        facebook_bt = findViewById(R.id.facebook_bt);
        sign_in_bt = findViewById(R.id.sign_in_bt);
        register_bt = findViewById(R.id.register_bt);

        facebook_login_layout.setOnClickListener(this);
        google_login_layout.setOnClickListener(this);
        not_yet_registered_button.setOnClickListener(this);
        sign_in_bt.setOnClickListener(this);
        register_bt.setOnClickListener(this);

        // The provider buttons stay hidden until the user picks sign-in or register.
        login_buttons_layout.setVisibility(View.GONE);


    }

    /**
     * Downloads the full news index. The body is read as gzip-compressed UTF-8 JSON, and its
     * "result" string is both parsed into newsIndices and saved to ALL_NEWS for later starts. A
     * non-empty list continues to branchCheck; an empty or null one falls back to the local file.
     * An unsuccessful response or a network failure is only logged, so the loading layout stays
     * up.
     */
    private void getAllNews() {
        Log.i(TAG, "getAllNews: ");

        apil.getAllNews().enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        // The body is always decompressed as gzip, whatever the response headers
                        // say.
                        GZIPInputStream gzipStream = new GZIPInputStream(response.body().byteStream());
                        BufferedReader reader = new BufferedReader(new InputStreamReader(gzipStream, "UTF-8"));
                        String raw_string = filler.streamToString(reader);
                        JSONObject jsonObject = new JSONObject(raw_string);
                        if (jsonObject.has("result")) {
                            Log.i(TAG, "onResponse: success");
                            String result = jsonObject.getString("result");
                            newsIndices = filler.stringToPojo(result, NewsIndex.class);
                            Log.i(TAG, "onResponse: newsIndices size " + newsIndices.size());
                            // Writes the raw result string to ALL_NEWS, which
                            // getBranchDetailIfClicked and loadDataFromLocal read back with
                            // fileToPojo.
                            File file = filler.stringToFile(result, "ALL_NEWS");
                            Log.i(TAG, "onResponse: file exist " + file.exists());
                            if (newsIndices != null) {
                                if (newsIndices.size() > 0) {
                                    branchCheck();
                                } else {
                                    loadDataFromLocal();
                                }
                            } else {
                                loadDataFromLocal();
                            }
                        }
                    } catch (IOException | JSONException | ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                } else {
                    Log.i(TAG, "getAllNews onResponse: failure");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.i(TAG, "getAllNews onFailure: ");
                t.printStackTrace();
            }
        });
    }

    /**
     * Reads ALL_NEWS back into newsIndices. If the list has entries, launching goes through
     * branchCheck as usual. If it is empty or null, a toast is shown and MasterActivity is still
     * opened, with no link extras, and this activity finishes.
     */
    private void loadDataFromLocal() throws IOException, ClassNotFoundException {
        newsIndices = filler.fileToPojo("ALL_NEWS", NewsIndex.class);
        if (newsIndices != null) {
            if (newsIndices.size() > 0) {
                branchCheck();
            } else {
                filler.showToast("No Data found");
                Intent intent = new Intent(this, MasterActivity.class);
                // CLEAR_TOP removes any activities above an existing MasterActivity instance in
                // the task.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        } else {
            filler.showToast("No Data found");
            Intent intent = new Intent(this, MasterActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Fetches the paid-material list for the stored user ID and saves its "result" string to the
     * PaidMaterial file. Nothing in this class waits for it; it runs alongside the news loading
     * and branch check.
     */
    private void getData() {
        apil.getListOfMaterials(filler.getUserID()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    Log.i(TAG, "onResponse: Successful");
                    try {
                        // Decoded the same way as getAllNews: gzip, UTF-8, then JSON.
                        GZIPInputStream gzipStream = new GZIPInputStream(response.body().byteStream());
                        BufferedReader reader = new BufferedReader(new InputStreamReader(gzipStream, "UTF-8"));
                        String raw_string = filler.streamToString(reader);
                        JSONObject jsonObject = new JSONObject(raw_string);
                        if (jsonObject.has("result")) {
                            String result = jsonObject.getString("result");
                            Log.i(TAG, "onResponse: result " + result);
                            File file = filler.stringToFile(result, "PaidMaterial");
                            if (file.exists()) {
                                Log.i(TAG, "onResponse: file created");
                            } else {
                                Log.i(TAG, "onResponse: file not created ");
                            }
                        }
                        // A response may carry both "result" and "message", and each is handled
                        // independently.
                        if (jsonObject.has("message")) {
                            String message = jsonObject.getString("message");
                            filler.showToast(message);
                        }
                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Log.i(TAG, "onResponse: Failure ");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.i(TAG, "onFailure: ");
                t.printStackTrace();
            }
        });
    }

    /**
     * Builds the Facebook login callback. A successful login triggers a Graph "me" request for id,
     * name, email, gender and picture. The reply is turned into the facebook JSON and handed to
     * setData.
     */
    private void faceBookAccountsLogIn() {
        callback = new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                final AccessToken accessToken = loginResult.getAccessToken();
                Log.i(TAG, "onSuccess: UserID " + accessToken.getUserId());
                GraphRequest graphRequest = GraphRequest.newMeRequest(accessToken, new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {
                        try {
                            // getString throws JSONException when a field is absent, for example
                            // when email was not granted. In that case nothing is sent and the
                            // catch only prints.
                            String id = object.getString("id");
                            String name = object.getString("name");
                            String gender = object.getString("gender");
                            String email = object.getString("email");

                            Log.i(TAG, "onCompleted: object " + object.toString());
                            Log.i(TAG, "onCompleted: id " + id);
                            Log.i(TAG, "onCompleted: name " + name);
                            Log.i(TAG, "onCompleted: gender " + gender);
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("name", name);
                            jsonObject.put("user_id", id);
                            jsonObject.put("gender", gender);
                            jsonObject.put("mail_id", email);
                            filler.setUserEmail(email);
                            // setData starts an asynchronous request, so the token, type and
                            // profile URL set just after it are already stored before any response
                            // is handled.
                            setData("fb", jsonObject);
                            filler.setToken(accessToken.getToken());
                            // checkExistUser compares this type with "gmail" to decide on a Google
                            // sign-out, so a Facebook login never takes that branch.
                            filler.setType("facebook");
                            // The profile picture address comes from the Graph API's square
                            // picture endpoint for this account id.
                            String url = "https://graph.facebook.com/" + id + "/picture?type=square";
                            filler.setProfileUrl(url);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }
                });
                Bundle parameters = new Bundle();
                // The "fields" parameter controls which keys appear in the object received by
                // onCompleted.
                parameters.putString("fields", "id,name,email,gender,picture");
                graphRequest.setParameters(parameters);
                graphRequest.executeAsync();

            }

            @Override
            public void onCancel() {
                // Cancelling only logs, and the form stays as it was.
                Log.i(TAG, "onCancel: User Cancelled");

            }

            @Override
            public void onError(FacebookException error) {
                error.printStackTrace();
            }
        };
        // LoginManager is a singleton. Login results come back through onActivityResult, which
        // passes them to callbackManager and then to this callback.
        LoginManager.getInstance().registerCallback(callbackManager, callback);
    }

    /**
     * Wraps the provider profile into the request body, using UserName and Mobnum from the text
     * fields, the type, and the profile under the "facebook" key for "fb" or the "gmail" key for
     * anything else. For example, a Google sign-in with empty fields gives
     * {"UserName":"","Mobnum":"","type":"gmail","gmail":{...}}. Sign-in mode checks for an
     * existing account, and sign-up mode registers.
     */
    private void setData(String type, JSONObject jsonObject) {
        JSONObject baseObject = new JSONObject();
        String uname, mob_no;
        // A null Editable becomes an empty string, so the keys are always present even in sign-in
        // mode.
        uname = user_name_et.getText() == null ? "" : user_name_et.getText().toString();
        mob_no = mobile_no_et.getText() == null ? "" : mobile_no_et.getText().toString();
        try {
            baseObject.put("UserName", uname);
            baseObject.put("Mobnum", mob_no);
            baseObject.put("type", type);
            if (TextUtils.equals(type, "fb")) {
                baseObject.put("facebook", jsonObject);
            } else {
                baseObject.put("gmail", jsonObject);
            }
            if (!newUser) {
                checkExistUser(baseObject);
            } else {
                sendData(baseObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Writes the JSON to a file named jsonExistUserData and posts it as a multipart body to the
     * login call. A "type" of "Existing" stores the returned name, number and ID and proceeds to
     * loading news. A "type" of "New" switches the form into sign-up mode. The local dialog is
     * dismissed on response, on failure, and when building the file throws.
     */
    private void checkExistUser(JSONObject baseObject) {
        final ProgressDialog dialog = filler.getLoadingProgressDialog();
        dialog.show();
        try {
            File file = filler.stringToZipFile(baseObject.toString(), "jsonExistUserData");
            // The whole file becomes the request body with a multipart/form-data media type, not a
            // single form part.
            RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            apil.login(body).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    dialog.dismiss();
                    if (response.isSuccessful()) {

                        Log.i(TAG, "onResponse: checkExistingUser Successful");
                        JsonObject jsonObject = response.body();
                        // The server's message is toasted first, so it can appear alongside the
                        // sign-up prompt below.
                        if (jsonObject.has("message")) {
                            String message = jsonObject.get("message").getAsString();
                            showToast(message);
                        }
                        if (jsonObject.has("type")) {
                            String type = jsonObject.get("type").getAsString();
                            // Only the exact strings "Existing" and "New" lead anywhere; any other
                            // type just leaves the form as it is.
                            if (type.equals("Existing")) {
                                String userName = jsonObject.get("UserName").getAsString();
                                String mobnum = jsonObject.get("Mobnum").getAsString();
                                String user_id = jsonObject.get("USER_ID").getAsString();

                                filler.setUserName(userName);
                                filler.setUserNo(mobnum);
                                // Storing USER_ID means the next launch of this activity takes the
                                // loading-layout branch in onCreate.
                                filler.setUserID(user_id);

                                Log.i(TAG, "onResponse: userName " + userName);
                                Log.i(TAG, "onResponse: mobnum " + mobnum);
                                Log.i(TAG, "onResponse: user_id " + user_id);

                                getBranchDetailIfClicked();
                            } else if (type.equals("New")) {
                                showSignUpPrompt();
                                // animateForSignup sets newUser to true, so the next provider tap
                                // goes through validation and then sendData instead of back here.
                                animateForSignup();
                                // For a Google login the account is signed out so the next tap
                                // opens the account picker again. The LOGIN preferences are
                                // cleared only after the sign-out result arrives.
                                if (TextUtils.equals(filler.getType(), "gmail")) {
                                    if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
                                        Auth.GoogleSignInApi.signOut(mGoogleApiClient).setResultCallback(new ResultCallback<Status>() {
                                            @Override
                                            public void onResult(@NonNull Status status) {
                                                clearPreference();
                                            }
                                        });
                                    }
                                }

                            }
                        }

                    } else {
                        Log.i(TAG, "onResponse: NotSuccessfull " + response.errorBody().toString());
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    Log.i(TAG, "onFailure: ");
                    t.printStackTrace();
                    if (dialog.isShowing())
                        dialog.dismiss();
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
            if (dialog.isShowing())
                dialog.dismiss();
        }
    }

    /**
     * Removes every key in the private "LOGIN" preferences. apply() writes the change in the
     * background and does not report errors.
     */
    private void clearPreference() {
        SharedPreferences preferences = getSharedPreferences("LOGIN", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.clear();
        editor.apply();
    }

    private void showSignUpPrompt() {
        showToast("User Account not found. Please Signup with Username and Mobile No.");
    }

    private void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Registers a new user by posting the JSON as a jsonUserData file to the register call. The
     * reply is gzip JSON whose "fresult" is the new user ID; it is stored together with the name
     * from the form, and news loading starts. A reply with only "message" is toasted, and the form
     * stays in sign-up mode.
     */
    private void sendData(JSONObject baseObject) {
        Log.i(TAG, "sendData: JsonData " + baseObject.toString());
        dialog.show();
        try {
            File file = filler.stringToZipFile(baseObject.toString(), "jsonUserData");
            RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            apil.register(body).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    // Dismissing before parsing makes the dialog close even when decoding fails
                    // below.
                    if (dialog.isShowing())
                        dialog.dismiss();
                    if (response.isSuccessful()) {
                        try {
                            GZIPInputStream gzipStream = new GZIPInputStream(response.body().byteStream());
                            BufferedReader reader = new BufferedReader(new InputStreamReader(gzipStream, "UTF-8"));
                            String message = filler.streamToString(reader);
                            JSONObject jsonObject = new JSONObject(message);
                            // "fresult" is checked first, so a reply with both keys counts as a
                            // successful registration and its message is not shown.
                            if (jsonObject.has("fresult")) {
                                String userID = jsonObject.getString("fresult");
                                // Only the name and ID are stored on this path. The mobile number
                                // typed into the form is sent but not saved locally here.
                                String userName = user_name_et.getText().toString();
                                filler.setUserName(userName);
                                filler.setUserID(userID);
                                Log.i(TAG, "onResponse: json Data " + jsonObject);
                                Log.i(TAG, "onResponse: UserID " + userID);
                                getBranchDetailIfClicked();
                            } else if (jsonObject.has("message")) {
                                String text = jsonObject.getString("message");
                                Toast.makeText(LoginActivity.this, text, Toast.LENGTH_SHORT).show();
                            }
                        } catch (IOException | JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    Log.i(TAG, "onFailure: ");
                    t.printStackTrace();
                    if (dialog.isShowing())
                        dialog.dismiss();
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
            if (dialog.isShowing())
                dialog.dismiss();
        }

    }

    /**
     * Entry point once a user ID exists, both from onCreate and after a login or registration. It
     * first tries the cached ALL_NEWS file and, on success, runs branchCheck and getData. If the
     * read throws, it fetches both lists from the network when online; getAllNews then calls
     * branchCheck itself. When offline it only shows a toast.
     */
    private void getBranchDetailIfClicked() {
        try {
            newsIndices = filler.fileToPojo("ALL_NEWS", NewsIndex.class);
            Log.i(TAG, "getBranchDetailIfClicked: newsIndex size " + newsIndices.size());
            branchCheck();
            // getData runs on both paths, because the material list does not depend on the news
            // index.
            getData();
        } catch (IOException | ClassNotFoundException e) {
            Log.i(TAG, "getBranchDetailIfClicked: exception came ");
            e.printStackTrace();

            if (filler.isOnline()) {
                getAllNews();
                getData();
            } else {
                showToast("Please check your Network Connection..");
            }

        }
    }

    /**
     * Starts a Branch session with the launching intent's data URI and prepares a CLEAR_TOP intent
     * for MasterActivity. When the session reports a clicked link, the link's values are copied
     * into the intent as extras. Every outcome, including errors, ends in startIfNewsLoaded, so
     * link data never blocks the launch. If Branch.getInstance() returns null, only a toast is
     * shown.
     */
    private void branchCheck() {
        Branch branch = Branch.getInstance();
        final Intent intent = new Intent(this, MasterActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (branch != null)
            branch.initSession(new Branch.BranchReferralInitListener() {
                @Override
                public void onInitFinished(JSONObject referringParams, BranchError error) {
                    if (error == null) {
                        // params are the deep linked params associated with the link that the user clicked -> was re-directed to this app
                        Log.i(TAG, "Branch Referring params : " + referringParams.toString());
                        try {
                            // "+clicked_branch_link" is only true when the app was opened from a
                            // link, and only then are extras added.
                            if (referringParams.has("+clicked_branch_link")) {
                                boolean clicked = referringParams.getBoolean("+clicked_branch_link");
                                Log.i(TAG, "onInitFinished: clicked value is " + clicked);
                                if (clicked) {
                                    String NEWS_ID = referringParams.getString("NEWS_ID");
                                    Log.i(TAG, "onInitFinished: news sharing detected : NEWS_ID : " + NEWS_ID);
                                    intent.putExtra("NEWS_ID", NEWS_ID);
                                    // Only the NEWS_ID values "1000" and "2000" also carry
                                    // fileName and category, passed on with the fixed type
                                    // "material". Any other ID passes just NEWS_ID.
                                    if (NEWS_ID.equals("1000") || NEWS_ID.equals("2000")) {
                                        String filename = referringParams.getString("fileName");
                                        String category = referringParams.getString("category");
                                        intent.putExtra("category", category);
                                        intent.putExtra("type", "material");
                                        intent.putExtra("filename", filename);

                                    }

                                }

                            }
                            startIfNewsLoaded(intent);
                        } catch (JSONException e) {
                            // A missing key throws partway through, but the extras already put are
                            // kept. For example, NEWS_ID "1000" without fileName still launches
                            // with only the NEWS_ID extra.
                            startIfNewsLoaded(intent);
                            e.printStackTrace();
                        }

                    } else {
                        Log.i(TAG, "onInitFinished: Error occurred : " + error.getMessage());
                        startIfNewsLoaded(intent);
                    }
                }
            }, this.getIntent().getData(), this);
        else {
            filler.showToast("Please try again");
        }

    }

    /**
     * Launches MasterActivity and finishes this activity only when newsIndices holds at least one
     * entry. Otherwise it only logs, and the loading layout stays.
     */
    private void startIfNewsLoaded(Intent intent) {
        try {
            if (newsIndices != null) {
                if (newsIndices.size() > 0) {
                    // The log line serializes the whole list, so its cost grows with the size of
                    // the news index.
                    Log.i(TAG, "getNewsIndices: newsIndices " + filler.pojoToJsonString(newsIndices));
                    startActivity(intent);
                    Log.i(TAG, "getNewsIndices: activity going to start");
                    finish();
                } else {
                    Log.i(TAG, "onInitFinished: size zero");
                }
            } else {
                Log.i(TAG, "onInitFinished: newsIndices " + newsIndices);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets up Google Sign-In with email access on top of the default ID and profile.
     * enableAutoManage ties the client's connect and disconnect to this activity's start and stop.
     */
    private void googleAccountLogIn() {
        // Configure sign-in to request the user's ID, email address, and basic
        // profile. ID and basic profile are included in DEFAULT_SIGN_IN.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();

        // Build a GoogleApiClient with access to the Google Sign-In API and the
        // options specified by gso.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();

        SignInButton signInButton = findViewById(R.id.sign_in_button);
        // The null check lets the layout leave out this button without breaking the screen.
        if (signInButton != null) {
            signInButton.setSize(SignInButton.SIZE_STANDARD);
            signInButton.setScopes(gso.getScopeArray());
            signInButton.setOnClickListener(this);
        }

    }

    /**
     * Required by the implemented client interfaces. Connect, suspend and connection failure are
     * all ignored, so signIn is still attempted even if the client is not connected.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int cause) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    /**
     * Handles the tabs and provider rows. Sign-in and register switch the form mode and the button
     * texts, while the Google and Facebook rows start a login after an online check. In sign-up
     * mode, a provider tap first requires a name and a mobile number of at least ten characters.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sign_in_bt:
                // setBackground only exists from API 16 (JELLY_BEAN), so older devices use the
                // deprecated setBackgroundDrawable.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    sign_in_bt.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.signin_button_selected_bg));
                    register_bt.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.register_button_bg));
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    sign_in_bt.setBackground(ContextCompat.getDrawable(this, R.drawable.signin_button_selected_bg));
                    register_bt.setBackground(ContextCompat.getDrawable(this, R.drawable.register_button_bg));
                }
                // The first sign-in click only reveals the buttons with a zoom, because the
                // layouts are still in their starting positions. Later clicks slide them back from
                // the sign-up positions.
                if (isFirstTime) {
                    isFirstTime = false;
                    animateForSignInFrist();
                } else {
                    login_buttons_layout.setVisibility(View.VISIBLE);
                    google_bt.setText(R.string.sign_in_with_google);
                    facebook_bt.setText(R.string.sign_in_with_facebook);

                    // The active tab is made unclickable so tapping it again does not re-run its
                    // animation.
                    sign_in_bt.setClickable(false);
                    register_bt.setClickable(true);
                    animateForSignIn();
                }
                break;
            case R.id.register_bt:
                if (isFirstTimeRegister) {
                    // Clearing isFirstTime here makes a later sign-in click slide the layouts back
                    // from where animateForSignup moved them.
                    isFirstTime = false;
                    isFirstTimeRegister = false;
                }
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    sign_in_bt.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.signup_button_bg));
                    register_bt.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.register_button_selected_bg));
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    sign_in_bt.setBackground(ContextCompat.getDrawable(this, R.drawable.signup_button_bg));
                    register_bt.setBackground(ContextCompat.getDrawable(this, R.drawable.register_button_selected_bg));
                }
                login_buttons_layout.setVisibility(View.VISIBLE);
                google_bt.setText(R.string.sign_up_with_google);
                facebook_bt.setText(R.string.sign_up_with_facebook);

                sign_in_bt.setClickable(true);
                register_bt.setClickable(false);
                animateForSignup();
                break;
            case R.id.google_login_layout:
                if (filler.isOnline()) {
                    // In sign-in mode no fields are required, so setData sends whatever the name
                    // and mobile fields hold, often empty strings.
                    if (!newUser) {
                        signIn();
                    } else {
                        if (user_name_et.getText() == null || user_name_et.getText().toString().isEmpty()) {
                            user_name_et.setError("Required");
                        } else if (mobile_no_et.getText() == null || mobile_no_et.getText().toString().isEmpty()) {
                            mobile_no_et.setError("Required");
                        } else if (mobile_no_et.getText().toString().length() > 9) {
                            signIn();
                        } else {
                            mobile_no_et.setError("Enter Valid No.");
                        }
                    }
                } else {
                    filler.showToast("Please check your Network Connection..");
                }
                break;
            case R.id.facebook_login_layout:
                if (filler.isOnline()) {
                    if (!newUser) {
                        // Requests only the email read permission. The result reaches callback
                        // through onActivityResult.
                        LoginManager.getInstance().logInWithReadPermissions(this, Collections.singletonList("email"));
                    } else {
                        if (user_name_et.getText() == null || user_name_et.getText().toString().isEmpty()) {
                            user_name_et.setError("Required");
                        } else if (mobile_no_et.getText() == null || mobile_no_et.getText().toString().isEmpty()) {
                            mobile_no_et.setError("Required");
                        } else if (mobile_no_et.getText().toString().length() > 9) {
                            Log.i(TAG, "onClick: login_clicked");
                            LoginManager.getInstance().logInWithReadPermissions(this, Collections.singletonList("email"));
                        } else {
                            mobile_no_et.setError("Enter Valid No.");
                        }
                    }

                } else {
                    filler.showToast("Please check your Network Connection..");
                }
                break;
            case R.id.not_yet_registered_button:
                // Toggles the form mode: in sign-in mode it switches to sign-up, and in sign-up
                // mode it returns to sign-in and restores the sign-in texts.
                if (!newUser) {
                    animateForSignup();
                } else {
                    animateForSignIn();
                    not_yet_registered_button.setText(R.string.create_new_account);
                    google_bt.setText(R.string.sign_in_with_google);
                    facebook_bt.setText(R.string.sign_in_with_facebook);
                }
                break;
        }
    }

    /**
     * Switches to sign-in mode. It hides the name/mobile fields, clears newUser, and runs property
     * animators that move the buttons up and the heading down. The zoom_out view animation is only
     * attached to the hidden field layout, not started explicitly.
     */
    private void animateForSignIn() {
        user_login_layout.setVisibility(View.GONE);
        newUser = false;
        button_layout_animator = AnimatorInflater.loadAnimator(this, R.animator.button_layout_move_up);
        button_layout_animator.setTarget(login_buttons_layout);
        button_layout_animator.start();

        heading_layout_animator = AnimatorInflater.loadAnimator(this, R.animator.heading_layout_move_down);
        heading_layout_animator.setTarget(heading_tx_layout);
        heading_layout_animator.start();

        Animation animation = AnimationUtils.loadAnimation(this, R.anim.zoom_out);
        user_login_layout.setAnimation(animation);
    }

    /**
     * First-time reveal of the provider buttons. It sets sign-in mode without moving the heading
     * or button layouts.
     */
    private void animateForSignInFrist() {
        user_login_layout.setVisibility(View.GONE);
        login_buttons_layout.setVisibility(View.VISIBLE);
        newUser = false;

        Animation animation = AnimationUtils.loadAnimation(this, R.anim.zoom_in);
        login_buttons_layout.setAnimation(animation);
    }

    /**
     * Switches to sign-up mode. It shows the name/mobile fields, sets newUser, runs the opposite
     * property animators, and relabels the toggle and provider buttons for sign-up.
     */
    private void animateForSignup() {
        user_login_layout.setVisibility(View.VISIBLE);
        newUser = true;
        button_layout_animator = AnimatorInflater.loadAnimator(this, R.animator.button_layout_move_down);
        button_layout_animator.setTarget(login_buttons_layout);
        button_layout_animator.start();

        heading_layout_animator = AnimatorInflater.loadAnimator(this, R.animator.heading_layout_move_up);
        heading_layout_animator.setTarget(heading_tx_layout);
        heading_layout_animator.start();

        Animation animation = AnimationUtils.loadAnimation(this, R.anim.zoom_in);
        user_login_layout.setAnimation(animation);

        not_yet_registered_button.setText(R.string.existing_user_login_here);
        google_bt.setText(R.string.sign_up_with_google);
        facebook_bt.setText(R.string.sign_up_with_facebook);
    }

    private void signIn() {
        // Opens the Google account picker; its result comes back to onActivityResult under
        // RC_SIGN_IN.
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to the Facebook callbackManager first, so Facebook logins are
        // delivered no matter what request code they use.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleSignInResult(result);
        }
    }

    /**
     * A null result shows a failure toast, and an unsuccessful result is only logged. A success
     * builds the gmail profile JSON and passes it to setData.
     */
    private void handleSignInResult(GoogleSignInResult result) {
        if (result != null) {
            Log.d(TAG, "handleSignInResult:" + result.isSuccess());
            if (result.isSuccess()) {
                GoogleSignInAccount acct = result.getSignInAccount();
                if (acct != null) {
                    String name = acct.getDisplayName();
                    String email = acct.getEmail();
                    String userID = acct.getId();
                    // String.valueOf turns a missing photo URI into the text "null", which is then
                    // sent as photo_url and stored as the profile URL.
                    String photoUrl = String.valueOf(acct.getPhotoUrl());
                    Log.i(TAG, "Available Info : DP NAME :" + name + "Email" + email + "\nID" + userID +
                            "\nGRANTED SCOPES" + acct.getGrantedScopes() + "\nPHOTO URL " + photoUrl);
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("name", name);
                        jsonObject.put("user_id", userID);
                        jsonObject.put("mail_id", email);
                        jsonObject.put("photo_url", photoUrl);
                        // filler.setType("gmail") runs after setData, but the login response is
                        // handled later on the main thread. By then the type is set, so
                        // checkExistUser can sign this Google account out.
                        setData("gmail", jsonObject);
                        filler.setUserEmail(email);
                        filler.setType("gmail");
                        filler.setProfileUrl(photoUrl);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    Log.i(TAG, "handleSignInResult: Acct " + acct);
                }
            }
        } else {
            filler.showToast("Google Authentication Failure! Please try again...");
        }
    }
}
