/*
 * OkHttp interceptor that signs every request except those whose path contains apitoken/. It
 * collects the query parameters (except api_token) and, for non-multipart bodies, the body's
 * key=value fields into a key-sorted TreeMap, normalising their encoding. It then passes the path,
 * that map, the stored API token and the UUID to CommonUtilities.createSignature. The signature
 * and token are appended as query parameters and an Accept-Language header is set. For multipart
 * requests, the comment and parent-id query parameters that were signed are removed from the URL
 * before the request proceeds.
 */
package nl.valnevik.android.networking;

import android.net.Uri;

import java.io.IOException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.TreeMap;

import nl.valnevik.android.data.preferences.PreferencesRepository;
import nl.valnevik.android.utilities.CommonUtilities;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import okio.Buffer;

public class SignatureInterceptor implements Interceptor {
    private final PreferencesRepository mPrefs;
    private final String mLanguage;

    public SignatureInterceptor(PreferencesRepository prefs, String language) {
        this.mPrefs = prefs;
        this.mLanguage = language;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        URL url = chain.request().url().url();
        String path = url.getPath();
        // matches requires the whole path to match, so the surrounding .* lets apitoken/ appear
        // anywhere; such requests go out unsigned and without the language header.
        if (path.matches(".*apitoken/.*")) {
            // Just proceed
            return chain.proceed(chain.request());
        } else {
            // Inject the signature
            TreeMap <String, String> signedParameters = new TreeMap<>();
            // Yields the still percent-encoded query text, or null when the URL has no query.
            String parameterString = url.getQuery();
            if (null != parameterString) {

                String[] parameterArray = parameterString.split("&");
                for (String parameter : parameterArray) {
                    // Both a= and a bare a give key a with an empty value, because split drops
                    // trailing empty pieces; a=b=c splits into three pieces and matches neither
                    // branch, so it is dropped.
                    String[] parameterStringPairs = parameter.split("=");
                    if (parameterStringPairs.length == 2) {
                        if (!parameterStringPairs[0].equals("api_token")) {
                            signedParameters.put(parameterStringPairs[0], parameterStringPairs[1]);
                        }
                    } else if (parameterStringPairs.length == 1) {
                        if (!parameterStringPairs[0].equals("api_token")) {
                            signedParameters.put(parameterStringPairs[0], "");
                        }
                    }
                }
            }

            String apiToken = mPrefs.getApiToken();
            String uuidString = mPrefs.getUuid();

            // Multipart is detected from the body's media type, such as multipart/form-data, and
            // each step of the check guards against null.
            boolean hasMultiPart = chain.request().body() != null && chain.request().body().contentType() != null &&
                    chain.request().body().contentType().type().equals("multipart");

            if (chain.request().body() != null && !hasMultiPart) {
                // The body text is split as key=value pairs joined by &, the form-encoded layout.
                String body = bodyToString(chain.request());
                String[] parameterPairs = body.split("&");
                for (String pair : parameterPairs) {
                    String[] allValues = pair.split("=");
                    String value = "";
                    if (allValues.length == 2) {
                        value = allValues[1];
                    }

                    // URLDecoder turns + into a space as well as decoding %XX sequences.
                    allValues[0] = URLDecoder.decode(allValues[0], "UTF-8");

                    String key = allValues[0];

                    // Sometimes there is a [] appendix to the get variable name. Remove this
                    key = key.replaceAll("\\[\\d*?\\]", "");

                    // The replace chain turns URLEncoder output into the %20, literal ~ and %2A
                    // form; a key made only of a bracket suffix such as [] becomes empty and is
                    // skipped.
                    if (!key.isEmpty()) {
                        // Replace encoded characters
                        key = URLEncoder.encode(key, "UTF-8")
                                .replace("+", "%20")
                                .replace("%7E", "~")
                                .replace("*", "%2A");

                        // The value should be in an un-decoded format. Then we apply our new decoded values
                        value = URLDecoder.decode(value, "UTF-8");

                        // Finally encode them again
                        value = URLEncoder.encode(value, "UTF-8")
                                .replace("+", "%20")
                                .replace("%7E", "~")
                                .replace("*", "%2A");


                        // Repeated keys, such as stripped ids[] entries, have their values
                        // concatenated with no separator; for example, ids[]=1&ids[]=2 gives ids
                        // with value 12.
                        if (signedParameters.containsKey(key)) {
                            String existingValue = signedParameters.get(key);
                            signedParameters.put(URLEncoder.encode(key, "UTF-8"), existingValue + value);
                        } else {
                            signedParameters.put(URLEncoder.encode(key, "UTF-8"), value);
                        }
                    }

                }
            }

            // Multipart bodies are never read, so only these two query values are normalised:
            // Uri.decode undoes their percent-encoding and they are re-encoded in the same form
            // used for body fields.
            if (hasMultiPart) {
                // Decode and re-encode the photo comment
                if (signedParameters.containsKey("reactie")) {
                    String reactieValue = signedParameters.get("reactie");
                    reactieValue = Uri.decode(reactieValue);
                    reactieValue = URLEncoder.encode(reactieValue, "UTF-8")
                            .replace("+", "%20")
                            .replace("%7E", "~")
                            .replace("*", "%2A");
                    signedParameters.put("reactie", reactieValue);
                }

                // Decode and re-encode the weather message comment
                if (signedParameters.containsKey("message")) {
                    String messageValue = signedParameters.get("message");
                    messageValue = Uri.decode(messageValue);
                    messageValue = URLEncoder.encode(messageValue, "UTF-8")
                            .replace("+", "%20")
                            .replace("%7E", "~")
                            .replace("*", "%2A");
                    signedParameters.put("message", messageValue);
                }
            }

            // Make sure to use the post parameters in the signature creation, but don't send them
            // to the server. Remove them from the original request afterwards

            String signature = CommonUtilities.createSignature(path, signedParameters, apiToken, uuidString);

            // The signature is computed first, so the appended signature and token parameters are
            // not part of the signed map.
            HttpUrl.Builder httpUrlBuilder = chain.request().url().newBuilder()
                    .addQueryParameter("signature", signature)
                    .addQueryParameter("token", apiToken);

            // Remove POST parameters if it is multi part
            if (hasMultiPart && signedParameters.containsKey("message")) {
                // Each parameter removed here was still included in the signature computed above.
                httpUrlBuilder.removeAllQueryParameters("message");
            }

            if (hasMultiPart && signedParameters.containsKey("reactie")) {
                httpUrlBuilder.removeAllQueryParameters("reactie");
            }

            if (hasMultiPart && signedParameters.containsKey("parent_app_fotos_reacties_id")) {
                httpUrlBuilder.removeAllQueryParameters("parent_app_fotos_reacties_id");
            }

            if (hasMultiPart && signedParameters.containsKey("parent_weerberichten_reacties_id")) {
                httpUrlBuilder.removeAllQueryParameters("parent_weerberichten_reacties_id");
            }

            // header replaces any existing Accept-Language value; only signed requests receive it.
            Request request = chain.request()
                    .newBuilder()
                    .header("Accept-Language", mLanguage)
                    .url(httpUrlBuilder.build())
                    .build();

            return chain.proceed(request);
        }
    }

    /**
     * Serialises the request body to UTF-8 text through an okio Buffer; on IOException it returns
     * the fixed fallback text, which the caller then parses as a single key with an empty value.
     */
    private static String bodyToString(final Request request){

        try {
            // newBuilder().build() makes a new Request that shares the same body object.
            final Request copy = request.newBuilder().build();
            final Buffer buffer = new Buffer();
            copy.body().writeTo(buffer);
            return buffer.readUtf8();
        } catch (final IOException e) {
            return "did not work";
        }
    }
}
