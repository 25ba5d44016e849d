/*
 * Declares the HTTP endpoints the app calls, in the form Retrofit turns into Call objects that the
 * caller runs synchronously or queues. Every path starts with a slash, so Retrofit resolves it
 * from the host root of the configured base URL and drops any path the base URL carries. Methods
 * typed JsonObject or JsonArray need a converter that yields Gson trees, while ResponseBody
 * methods hand back the raw response for the caller to parse and close.
 */
package in.talvoro.iem.benchmarkbi.utils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface APIL {
    /**
     * Form-encoded POST sending the three fields as an OAuth2-style token request; the JsonObject
     * reply holds whatever the token endpoint returns.
     */
    @FormUrlEncoded
    @POST("/oauth2/token/")
    Call<JsonObject> getAccessToken(@Field("client_id") String clientId,
                                    @Field("client_secret") String clientSecret,
                                    @Field("grant_type") String grant_type);
    /**
     * The caller builds the body itself, so its content type and format are set by whoever creates
     * the RequestBody.
     */
    @POST("/login")
    Call<JsonObject> login(@Body RequestBody requestBody);
    @GET("/validatePurchase")
    Call<JsonObject> validatePurchase(@Query("userId")String UserID,@Query("filename") String filename);
    @POST("/register")
    Call<ResponseBody> register(@Body RequestBody requestBody);
    @GET("/getPrepMaterials")
    Call<ResponseBody> getPrepMaterials();
    @GET("/getS3FreeMaterials")
    Call<ResponseBody> getS3FreeMaterials(@Query("folder") String folder);
    @GET("/getListOfMaterials")
    Call<ResponseBody> getListOfMaterials(@Query("userId")String UserID);
    @GET("/getQuizById")
    Call<ResponseBody> getQuizById(@Query("quizId")String QuizId);
    @GET("/getSC")
    Call<JsonObject> getSC(@Query("userId") String UserId);
    @GET("/postComments")
    Call<ResponseBody> postComments(@Query("userName")String name,@Query("userId")String UserId,@Query("comment")String message,@Query("NEWS_ID")String NEWS_ID);
    @GET("/getAllNews")
    Call<ResponseBody> getAllNews();
    @GET("/getAllNewsD")
    Call<ResponseBody> getAllNewsD();
    @GET("/getUserQuizRanking")
    Call<JsonObject> getUserQuizRanking(@Query("userId") String UserId, @Query("quizId") String quizId);
    @GET("/getAllQuizNames")
    Call<JsonArray> getAllQuizNames();
    @GET("/getNews")
    Call<ResponseBody> getNews(@Query("NEWS_ID")String NEWSId);
    @GET("/updateFCMToken")
    Call<JsonObject> updateToken(@Query("mail_id")String mailId,@Query("Token") String token);
    /**
     * Both path parts are filled into the URL and the two keys travel as request headers on each
     * call, so the caller must pass them every time.
     */
    @GET("/api/1.1/payment-requests/{id}/{payment_id}")
    Call<JsonObject> getStatus(@Path("id") String id, @Path("payment_id") String paymentID, @Header("X-Api-Key") String api_key, @Header("X-Auth-Token") String auth_token);
    @POST("/submitQuiz")
    Call<JsonObject> submitQuiz(@Body RequestBody requestBody);
    @POST("/updatePurchase")
    Call<JsonObject> updatePurchase(@Body RequestBody requestBody);
    /**
     * Adds a fixed Accept-Encoding header to this one request and sends the user id as a header
     * rather than in the body.
     */
    @Headers({"Accept-Encoding: application/gzip"})
    @POST("/sendBugReport")
    Call<ResponseBody> sendBugReport(@Body RequestBody requestBody,@Header("user_id") String UserId);
}
