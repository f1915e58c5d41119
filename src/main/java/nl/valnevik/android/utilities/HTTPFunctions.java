package nl.valnevik.android.utilities;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

import timber.log.Timber;

/**
 * Static builders for signed Volley requests. Each signed call formats the path, signs it with the
 * secret, the token and any body parameters, appends token and signature as query parameters, sets
 * a 15 s single-attempt retry policy, tags the request so callers can cancel it with
 * RequestQueue.cancelAll(tag), and then queues it.
 */
@Deprecated
public class HTTPFunctions {
    /**
     * OkHttpStack reads this through getTimeoutMs() and applies the 15000 ms separately to
     * connect, read and write.
     */
    static final int DEFAULT_TIMEOUT_MS = 15000;

    private static final String API_VERSION = "/v1.6/";

    /**
     * Public, with a trailing slash so callers can append the rest of the image path.
     */
    public static final String PROFILE_IMG_URL = "https://api.snowapp.example/image.php/profile_large/";
    private static final String BASE_URL = "https://api.snowapp.example";

    private static final String ENDPOINT_TOKEN = "/v1.6/apitoken";
    private static final String ENDPOINT_VILLAGES = "/v1.6/dorpen";

    private static final String ENDPOINT_TOP50 = "/v1.6/top50";

    private static final String ENDPOINT_EXPECTED_SNOW = "/v1.6/sneeuwverwachting";
    private static final String ENDPOINT_VILLAGE = "/v1.6/dorp/";

    // %d is needed for the id of the village
    private static final String END_POINT_VILLAGE_EXPERIENCES = "/v1.6/ervaringen/%d/";

    private static final String ENDPOINT_AUTH = "/v1.6/auth";
    private static final String ENDPOINT_AUTH_FACEBOOK = "/v1.6/auth/facebook";
    private static final String ENDPOINT_USER = "/v1.6/profiel/";
    private static final String ENDPOINT_USER_EDIT = "/v1.6/profiel";
    private static final String ENDPOINT_AUTH_CREATE = "/v1.6/auth/register";
    private static final String ENDPOINT_AUTH_RESET = "/v1.6/auth/reset";
    /**
     * Same format as ENDPOINT_DELETE_REVIEW. saveReview fills %d with a village id, while deletion
     * fills it with a review id.
     */
    private static final String ENDPOINT_REVIEW = "/v1.6/ervaringen/%d";
    private static final String ENDPOINT_REVIEW_CREATE = "/v1.6/ervaringen";

    // %d is needed for review id.
    private static final String ENDPOINT_DELETE_REVIEW = "/v1.6/ervaringen/%d";
    private static final String ENDPOINT_PUSH_SERVER = "/v1.6/settings/apnstoken";

    // %d is needed for message id, %s is needed for reactie
    private static final String ENDPOINT_DELETE_COMMENT = "/v1.6/reactie/%s/%d";

    // %d is needed for message id.
    private static final String ENDPOINT_DELETE_FEED = "/v1.6/nieuwsoverzicht/bericht/%d";

    @Deprecated
    public static void fetchApiToken(String tag, Preferences prefs, RequestQueue queue, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Unsigned: the device UUID plus a trailing slash form the path, and no token or signature
        // is added. No retry policy is set, so Volley's default applies, unlike every other call
        // here.
        String url = BASE_URL + ENDPOINT_TOKEN + "/" + prefs.getUUID() + "/";
        JsonObjectRequest req = new JsonObjectRequest(Request.Method.GET, url, null, listener, errorListener);
        req.setTag(tag);
        queue.add(req);
    }

    // FETCH VILLAGE EXPERIENCES
    @Deprecated
    public static void fetchVillageReviews(String tag, String theToken, String secret, int villageId, RequestQueue queue, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {

        String endPoint = String.format(Locale.ROOT, END_POINT_VILLAGE_EXPERIENCES, villageId);
        // The signature covers only the path, not the base URL or the query. It must be computed
        // from the same endPoint string that goes into the URI.
        String signature = CommonUtilities.getSignature(endPoint, secret, theToken, null);
        String uri = String.format(BASE_URL + endPoint + "?token=%s&signature=%s", theToken, signature);

        JsonObjectRequest req = new JsonObjectRequest(Request.Method.GET, uri, null, listener, errorListener);

        // Zero retries means each request is sent once and fails after DEFAULT_TIMEOUT_MS without
        // an answer, so Volley never resends a POST.
        req.setRetryPolicy(new DefaultRetryPolicy(DEFAULT_TIMEOUT_MS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        req.setTag(tag);

        queue.add(req);
    }

    /**
     * Sets push token on the server.
     *
     * @param tag         TAG to cancel request.
     * @param theToken    the Access token.
     * @param queue       the queue.
     * @param pushtoken   the push token.
     * @param secret      the API secret used for signing.
     * @param listener    Volley Response.Listener
     * @param errListener Volley ErrorListener.
     */
    @Deprecated
    public static void setGCMToken(String tag, String theToken, String secret, String pushtoken, RequestQueue queue, Response.Listener<JSONObject> listener, Response.ErrorListener errListener) {

        HashMap<String, String> params = new HashMap<>();
        // Both entries are signed and also sent as the body, so every key and value here is part
        // of the signature.
        params.put("apnstoken", pushtoken);
        params.put("devicetype", "android");

        String endPoint = ENDPOINT_PUSH_SERVER;
        String signature = CommonUtilities.getSignature(endPoint, secret, theToken, params);
        String uri = String.format(BASE_URL + endPoint + "?token=%s&signature=%s", theToken, signature);

        CustomVolleyPostRequest postRequest = new CustomVolleyPostRequest(uri, params, listener, errListener);

        postRequest.setRetryPolicy(new DefaultRetryPolicy(DEFAULT_TIMEOUT_MS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        postRequest.setTag(tag);
        queue.add(postRequest);

    }

    /**
     * Deletes a review, feed post or comment.
     *
     * @param tag         The tag to cancel request.
     * @param theToken    the Access token.
     * @param secret      the API secret used for signing.
     * @param id          the id of the post.
     * @param post        the type of post to delete
     * @param queue       the request queue.
     * @param listener    the response
     * @param errListener the Error
     */
    @Deprecated
    static void deleteComment(String tag, String theToken, String secret, int id, String post, RequestQueue queue, Response.Listener<String> listener, Response.ErrorListener errListener) {
        String endPoint = "";

        switch (post) {
            case "review":
                // Deleting a review and saveReview use the same path shape,
                // "/v1.6/ervaringen/{id}". Only the HTTP method tells the server which action is
                // meant: DELETE here, POST there.
                endPoint = String.format(Locale.ROOT, ENDPOINT_DELETE_REVIEW, id);
                break;
            case "bericht":
                endPoint = String.format(Locale.ROOT, ENDPOINT_DELETE_FEED, id);
                break;
            default:
                // Any other value of post becomes the first path segment, so post "x" with id 7
                // gives "/v1.6/reactie/x/7". A null post makes the switch throw
                // NullPointerException.
                endPoint = String.format(Locale.ROOT, ENDPOINT_DELETE_COMMENT, post, id);
                break;
        }
        // Signed without parameters, because this DELETE carries no body.
        String signature = CommonUtilities.getSignature(endPoint, secret, theToken, null);
        String uri = String.format(BASE_URL + endPoint + "?token=%s&signature=%s", theToken, signature);

        // StringRequest passes the delete response to the listener as raw text, not as parsed
        // JSON.
        StringRequest strReq = new StringRequest(Request.Method.DELETE, uri, listener, errListener);

        strReq.setRetryPolicy(new DefaultRetryPolicy(DEFAULT_TIMEOUT_MS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        strReq.setTag(tag);

        queue.add(strReq);
    }

    /**
     * Save Review Function
     *
     * @param tag        The tag you want to use to cancel request.
     * @param villageId  The village to save the review for.
     * @param reviewData The data
     * @param theToken   the Access token.
     * @param secret     the API secret used for signing.
     * @param queue      the request queue.
     * @param listener   Upload response
     */
    @Deprecated
    public static void saveReview(String tag, int villageId, HashMap<String, String> reviewData, String theToken, String secret, RequestQueue queue, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // build uri
        String endPoint = String.format(Locale.ROOT, ENDPOINT_REVIEW, villageId);
        // The same map is signed here and sent as the POST body. Any change to reviewData after
        // this line means the signature no longer matches what is sent.
        String signature = CommonUtilities.getSignature(endPoint, secret, theToken, reviewData);
        String uri = String.format(BASE_URL + endPoint + "?token=%s&signature=%s", theToken, signature);
        // build request
        CustomVolleyPostRequest postreq = new CustomVolleyPostRequest(uri, reviewData, listener, errorListener);
        postreq.setRetryPolicy(new DefaultRetryPolicy(DEFAULT_TIMEOUT_MS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        postreq.setTag(tag);
        queue.add(postreq);
    }

    /**
     * Create Review Function
     *
     * @param tag         The tag to cancel request.
     * @param reviewData  the review data
     * @param theToken    the Access token.
     * @param secret      the API secret used for signing.
     * @param listener    the response
     * @param errListener error.
     */
    @Deprecated
    public static void createReview(String tag, HashMap<String, String> reviewData, String theToken, String secret, RequestQueue queue, Response.Listener<JSONObject> listener, Response.ErrorListener errListener) {
        // build uri
        String endPoint = ENDPOINT_REVIEW_CREATE;
        // Same rule as saveReview: reviewData must not change between signing and sending.
        String signature = CommonUtilities.getSignature(endPoint, secret, theToken, reviewData);
        String uri = String.format(BASE_URL + endPoint + "?token=%s&signature=%s", theToken, signature);
        // build request
        CustomVolleyPostRequest postreq = new CustomVolleyPostRequest(uri, reviewData, listener, errListener);
        postreq.setRetryPolicy(new DefaultRetryPolicy(DEFAULT_TIMEOUT_MS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        postreq.setTag(tag);
        queue.add(postreq);
    }

    /**
     * @param tag         The tag to cancel requests.
     * @param accountData Data to use for new user.
     * @param theToken    the Access token.
     * @param secret      the API secret used for signing.
     * @param listener    Volley Response.Listener<JSONObject> implementation.
     * @param errListener Volley ErrorListener implementation.
     */
    @Deprecated
    public static void createAccount(String tag, HashMap<String, String> accountData, String theToken, String secret, RequestQueue queue, Response.Listener<JSONObject> listener, Response.ErrorListener errListener) {
        // Registration is signed with an existing token, so a token must be obtained before an
        // account can be created.
        String endPoint = ENDPOINT_AUTH_CREATE;
        String signature = CommonUtilities.getSignature(endPoint, secret, theToken, accountData);
        String uri = String.format(BASE_URL + endPoint + "?token=%s&signature=%s", theToken, signature);
        CustomVolleyPostRequest postRequest = new CustomVolleyPostRequest(uri, accountData, listener, errListener);

        postRequest.setRetryPolicy(new DefaultRetryPolicy(DEFAULT_TIMEOUT_MS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        postRequest.setTag(tag);
        queue.add(postRequest);
    }

    /**
     * Sets up the auth request.
     *
     * @param tag         tag to cancel requests.
     * @param theToken    the Access token.
     * @param email       the email
     * @param pass        the password
     * @param secret      your secret
     * @param queue       the transport
     * @param listener    listener for the queue
     * @param errListener error listener for the queue
     */
    @Deprecated
    public static void auth(String tag, String theToken, String email, String pass, String secret, RequestQueue queue, Response.Listener<JSONObject> listener, Response.ErrorListener errListener) {

        HashMap<String, String> params = new HashMap<>();
        params.put("password", pass);
        params.put("email", email);
        // Set before the request is queued, so the flag is already true when the response is
        // delivered. Nothing in this class sets it back.
        VolleyHelper.mTokenisVolatile = true;

        String endPoint = ENDPOINT_AUTH;
        String signature = CommonUtilities.getSignature(endPoint, secret, theToken, params);
        String uri = String.format(BASE_URL + endPoint + "?token=%s&signature=%s", theToken, signature);

        CustomVolleyPostRequest postRequest = new CustomVolleyPostRequest(uri, params, listener, errListener);

        postRequest.setRetryPolicy(new DefaultRetryPolicy(DEFAULT_TIMEOUT_MS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        postRequest.setTag(tag);
        queue.add(postRequest);
    }

    /**
     * Authorizes user using FacebookSDK.
     *
     * @param tag         the tag you want to use to cancel the requests.
     * @param theToken    the Access token.
     * @param fbUserId    the facebook user id
     * @param fbToken     the facebook token
     * @param secret      the API secret used for signing.
     * @param queue       the request queue
     * @param listener    listener for the queue
     * @param errListener error listener for the queue
     */
    @Deprecated
    public static void authWithFaceBook(String tag, String theToken, String fbUserId, String fbToken, String secret, RequestQueue queue, Response.Listener<JSONObject> listener, Response.ErrorListener errListener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("fb_userid", fbUserId);
        params.put("fb_accesstoken", fbToken);
        // Same flag as in auth, also set before queuing.
        VolleyHelper.mTokenisVolatile = true;
        String endPoint = ENDPOINT_AUTH_FACEBOOK;
        String signature = CommonUtilities.getSignature(endPoint, secret, theToken, params);
        String uri = String.format(BASE_URL + endPoint + "?token=%s&signature=%s", theToken, signature);

        CustomVolleyPostRequest postRequest = new CustomVolleyPostRequest(uri, params, listener, errListener);
        postRequest.setRetryPolicy(new DefaultRetryPolicy(DEFAULT_TIMEOUT_MS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        postRequest.setTag(tag);
        queue.add(postRequest);
    }

    /**
     * Tries to authorize user again.
     *
     * @param reqTag      TAG to cancel requests.
     * @param theToken    the Access token.
     * @param secret      the API secret used for signing.
     * @param queue       the request queue.
     * @param listener    listener for the queue
     * @param errListener error listener for the queue
     */
    @Deprecated
    public static void reauth(String reqTag, String theToken, String secret, RequestQueue queue, Response.Listener<JSONObject> listener, Response.ErrorListener errListener) {
        // Unlike fetchApiToken, this uses the token path without the UUID suffix and signs it with
        // the current token.
        String endPoint = ENDPOINT_TOKEN;
        String signature = CommonUtilities.getSignature(endPoint, secret, theToken, null);
        String uri = String.format(BASE_URL + endPoint + "?token=%s&signature=%s", theToken, signature);
        VolleyHelper.mTokenisVolatile = true;
        // With a null body, this Volley constructor sends a GET.
        JsonObjectRequest jsonRequest = new JsonObjectRequest(uri, null, listener, errListener);

        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(DEFAULT_TIMEOUT_MS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        jsonRequest.setTag(reqTag);
        queue.add(jsonRequest);
    }

    /**
     * Function that retrieves the user data based on the given useriD.
     *
     * @param requestTag TAG to cancel
     * @param secret     your secret
     * @param theToken   the Access token.
     * @param userId     the user's id
     * @param queue      the request queue
     * @param listener   listener for the queue
     * @param errListener error listener for the queue
     */
    @Deprecated
    public static void getUserData(String requestTag, String theToken, int userId, String secret, RequestQueue queue, Response.Listener<JSONObject> listener, Response.ErrorListener errListener) {
        // No separator is added here: userId 42 gives "/v1.6/profiel/42", relying on the trailing
        // slash in ENDPOINT_USER.
        String endPoint = ENDPOINT_USER + userId;
        String signature = CommonUtilities.getSignature(endPoint, secret, theToken, null);
        String uri = String.format(BASE_URL + endPoint + "?token=%s&signature=%s", theToken, signature);

        JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.GET, uri, null, listener, errListener);

        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(DEFAULT_TIMEOUT_MS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        jsonRequest.setTag(requestTag);
        queue.add(jsonRequest);
    }

    /**
     * Save profile changes function
     *
     * @param tag         TAG to cancel.
     * @param profileData the data to save.
     * @param theToken    the Access token.
     * @param secret      the API secret used for signing.
     * @param queue       the request queue.
     * @param listener    onsuccess callback
     * @param errListener onerror callback
     */
    @Deprecated
    public static void saveProfile(String tag, HashMap<String, String> profileData, String theToken, String secret, RequestQueue queue, Response.Listener<JSONObject> listener, Response.ErrorListener errListener) {
        // ENDPOINT_USER_EDIT has no trailing slash and no id, so the profile being changed is not
        // part of the signed path.
        String endPoint = ENDPOINT_USER_EDIT;
        String signature = CommonUtilities.getSignature(endPoint, secret, theToken, profileData);
        String uri = String.format(BASE_URL + endPoint + "?token=%s&signature=%s", theToken, signature);

        CustomVolleyPostRequest postRequest = new CustomVolleyPostRequest(uri, profileData, listener, errListener);
        postRequest.setRetryPolicy(new DefaultRetryPolicy(DEFAULT_TIMEOUT_MS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        postRequest.setTag(tag);
        queue.add(postRequest);
    }

    /**
     * Forgot password function
     *
     * @param tag         the tag
     * @param theToken    the Access token.
     * @param secret      the API secret used for signing.
     * @param passData    the params
     * @param queue       the transport
     * @param listener    the listener
     * @param errListener error listener
     */
    @Deprecated
    public static void forgotPassword(String tag, String theToken, String secret, HashMap<String, String> passData, RequestQueue queue, Response.Listener<JSONObject> listener, Response.ErrorListener errListener) {
        String endPoint = ENDPOINT_AUTH_RESET;
        String signature = CommonUtilities.getSignature(endPoint, secret, theToken, passData);
        String uri = String.format(BASE_URL + endPoint + "?token=%s&signature=%s", theToken, signature);

        CustomVolleyPostRequest postRequest = new CustomVolleyPostRequest(uri, passData, listener, errListener);
        postRequest.setRetryPolicy(new DefaultRetryPolicy(DEFAULT_TIMEOUT_MS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        postRequest.setTag(tag);
        queue.add(postRequest);
    }

    /**
     * FETCH EXPECTED SNOW
     *
     * @param theToken     the token.
     * @param secret       the API secret used for signing.
     * @param tag          TAG to cancel requests
     * @param queue        the request queue.
     * @param listener     success listener
     * @param errListener  error listener
     */
    @Deprecated
    public static void fetchExpectedSnow(String tag, String theToken, String secret, RequestQueue queue, Response.Listener<JSONObject> listener, Response.ErrorListener errListener) {
        String endPoint = ENDPOINT_EXPECTED_SNOW;
        String signature = CommonUtilities.getSignature(endPoint, secret, theToken, null);
        String uri = String.format(BASE_URL + endPoint + "?token=%s&signature=%s", theToken, signature);

        JsonObjectRequest jsonRequest = new JsonObjectRequest(uri, null, listener, errListener);
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(DEFAULT_TIMEOUT_MS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        jsonRequest.setTag(tag);
        queue.add(jsonRequest);
    }

    /**
     * Get TOP 50
     *
     * @param requestTAG  request tag
     * @param theToken    the Access token.
     * @param secret      the API secret used for signing.
     * @param queue       the request queue
     * @param listener    response callback
     * @param errListener error callback
     */
    @Deprecated
    public static void fetchTop50(String requestTAG, String theToken, String secret, RequestQueue queue, Response.Listener<JSONObject> listener, Response.ErrorListener errListener) {
        String endPoint = ENDPOINT_TOP50;
        String signature = CommonUtilities.getSignature(endPoint, secret, theToken, null);
        String uri = String.format(BASE_URL + endPoint + "?token=%s&signature=%s", theToken, signature);

        JsonObjectRequest jsonRequest = new JsonObjectRequest(uri, null, listener, errListener);
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(DEFAULT_TIMEOUT_MS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        jsonRequest.setTag(requestTAG);
        queue.add(jsonRequest);
    }

    //   VILLAGE
    // FETCH VILLAGE DATA BY VILLAGE ID
    @Deprecated
    public static void fetchVillageData(String requestTag, String theToken, String secret, String id, RequestQueue queue, Response.Listener<JSONObject> listener, Response.ErrorListener errListener) {
        Timber.d("FETCHING VILLAGE DATA");
        // id is a String appended as given, so "12" gives "/v1.6/dorp/12". That exact string is
        // both signed and sent.
        String endPoint = ENDPOINT_VILLAGE + id;
        String signature = CommonUtilities.getSignature(endPoint, secret, theToken, null);
        String uri = String.format(BASE_URL + endPoint + "?token=%s&signature=%s", theToken, signature);

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, uri, null, listener, errListener);
        // Log without the token and signature query
        Timber.d("URI: %s", BASE_URL + endPoint);

        request.setRetryPolicy(new DefaultRetryPolicy(DEFAULT_TIMEOUT_MS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        request.setTag(requestTag);
        queue.add(request);
    }

    // RETRIEVE VILLAGE LIST
    @Deprecated
    public static void fetchVillages(String tag, String theToken, String secret, RequestQueue queue, Response.Listener<JSONObject> listener, Response.ErrorListener errListener) {
        Timber.d("FETCHING VILLAGES");
        String endPoint = ENDPOINT_VILLAGES;
        String signature = CommonUtilities.getSignature(endPoint, secret, theToken, null);
        String uri = String.format(BASE_URL + endPoint + "?token=%s&signature=%s", theToken, signature);

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, uri, null, listener, errListener);

        request.setRetryPolicy(new DefaultRetryPolicy(DEFAULT_TIMEOUT_MS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        request.setTag(tag);
        queue.add(request);
    }

}
