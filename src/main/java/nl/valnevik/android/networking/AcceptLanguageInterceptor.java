package nl.valnevik.android.networking;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Sets the Accept-Language header of every request to the language code it was given.
 */
public class AcceptLanguageInterceptor implements Interceptor {
    private final String mLanguage;

    public AcceptLanguageInterceptor(String language) {
        this.mLanguage = language;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request().newBuilder()
                .header("Accept-Language", mLanguage)
                .build());
    }
}
