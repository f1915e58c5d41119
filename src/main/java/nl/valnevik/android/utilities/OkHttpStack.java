/*
 * Runs Volley requests through OkHttp. Each request gets a client derived from the base client,
 * carrying that request's timeout, an Accept-Language interceptor with the language fixed at
 * construction, and request-line logging. The URL, headers, method and body are copied into an
 * OkHttp request, which is executed synchronously. The status, headers, length and body stream are
 * then wrapped in Volley's HttpResponse.
 */
package nl.valnevik.android.utilities;

import com.android.volley.AuthFailureError;
import com.android.volley.Header;
import com.android.volley.Request;
import com.android.volley.toolbox.BaseHttpStack;
import com.android.volley.toolbox.HttpResponse;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import nl.valnevik.android.networking.AcceptLanguageInterceptor;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import timber.log.Timber;

class OkHttpStack extends BaseHttpStack {
    private final OkHttpClient mClient;
    private final String mLanguage;

    /**
     * Starts from a default OkHttpClient; the language code is sent with every request this stack
     * executes.
     */
    OkHttpStack(String languageCode) {
        this(new OkHttpClient(), languageCode);
    }

    private OkHttpStack(OkHttpClient client, String languageCode) {
        mClient = client;
        mLanguage = languageCode;
    }

    @Override
    public HttpResponse executeRequest(Request<?> request, Map<String, String> additionalHeaders) throws IOException, AuthFailureError {
        // One value serves as the connect, read and write timeout, so a 15000 ms request timeout
        // allows up to 15 s for each phase.
        int timeoutMs = request.getTimeoutMs();

        OkHttpClient client;
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor(message -> Timber.tag("Volley").d(message));
        // Request bodies carry passwords, so only the request line is logged
        logging.setLevel(HttpLoggingInterceptor.Level.BASIC);

        // A client is built per call because the timeout differs per request; newBuilder shares
        // the base client's connection pool and dispatcher.
        client = mClient.newBuilder()
                .connectTimeout(timeoutMs, TimeUnit.MILLISECONDS)
                .readTimeout(timeoutMs, TimeUnit.MILLISECONDS)
                .writeTimeout(timeoutMs, TimeUnit.MILLISECONDS)
                .addInterceptor(new AcceptLanguageInterceptor(mLanguage))
                .addInterceptor(logging)
                .build();
        okhttp3.Request.Builder okHttpRequestBuilder = new okhttp3.Request.Builder();
        okHttpRequestBuilder.url(request.getUrl());

        // Request headers are added before the extra headers; addHeader appends, so a name in both
        // maps is sent twice rather than replaced.
        Map<String, String> headers = request.getHeaders();
        for (final String name : headers.keySet()) {
            okHttpRequestBuilder.addHeader(name, headers.get(name));
        }
        for (final String name : additionalHeaders.keySet()) {
            okHttpRequestBuilder.addHeader(name, additionalHeaders.get(name));
        }

        // Sets the HTTP method and body, which is the last step before the request is built.
        setConnectionParametersForRequest(okHttpRequestBuilder, request);

        // Perform the network request.
        Response okHttpResponse = client.newCall(okHttpRequestBuilder.build()).execute();
        // The status code is handed to Volley unchanged, whatever its value.
        int code = okHttpResponse.code();

        // OkHttp reports -1 when the length is unknown, and that value is passed on after the cast
        // to int.
        int contentLength = okHttpResponse.body() == null ? 0 : (int) okHttpResponse.body().contentLength();
        // The stream is left open; reading and closing it falls to whoever consumes the returned
        // HttpResponse.
        InputStream content = okHttpResponse.body() == null ? null : okHttpResponse.body().byteStream();

        List<Header> responseHeaders = mapHeaders(okHttpResponse.headers());

        return new HttpResponse(code, responseHeaders, contentLength, content);
    }


    /**
     * Create list of headers
     */
    private List<Header> mapHeaders(Headers responseHeaders) {
        // Need to keep track of both names and values
        List<Header> headers = new ArrayList<>();

        int responseHeadersCount = responseHeaders.size();

        // Keeps the header order and repeated names, producing one Header per name/value pair.
        for (int i = 0; i < responseHeadersCount; i++) {
            final String name = responseHeaders.name(i);
            final String value = responseHeaders.value(i);

            if (name != null) {
                headers.add(new Header(name, value));
            }
        }

        return headers;
    }

    private static void setConnectionParametersForRequest(okhttp3.Request.Builder builder, Request<?> request)
            throws AuthFailureError {
        switch (request.getMethod()) {
            // Becomes a POST only when a body exists; otherwise the builder keeps its default GET.
            case Request.Method.DEPRECATED_GET_OR_POST:
                // Ensure backwards compatibility.
                byte[] postBody = request.getBody();

                if (postBody != null) {
                    builder.post(RequestBody.create(MediaType.parse(request.getBodyContentType()), postBody));
                }
                break;
            case Request.Method.GET:
                builder.get();
                break;
            case Request.Method.POST:
                builder.post(createRequestBody(request));
                break;
            case Request.Method.PUT:
                builder.put(createRequestBody(request));
                break;
            // A missing body yields delete(null), which OkHttp sends without a body.
            case Request.Method.DELETE:
                builder.delete(createRequestBody(request));
                break;
            case Request.Method.HEAD:
                builder.head();
                break;
            case Request.Method.OPTIONS:
                builder.method("OPTIONS", null);
                break;
            case Request.Method.TRACE:
                builder.method("TRACE", null);
                break;
            case Request.Method.PATCH:
                builder.patch(createRequestBody(request));
                break;
            // Any method code not listed aborts the request with an exception.
            default:
                throw new IllegalStateException("Unknown method type.");
        }
    }

    private static RequestBody createRequestBody(Request r) throws AuthFailureError {
        final byte[] body = r.getBody();

        // Returns null when the request has no body; otherwise it wraps the bytes with the
        // request's content type.
        return body == null ? null : RequestBody.create(MediaType.parse(r.getBodyContentType()), body);
    }
}
