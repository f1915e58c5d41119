/*
 * Static helpers for Retrofit networking. One detects HTTP 401 errors from the RxJava call
 * adapter; the other builds typed API clients. createService adds a signing interceptor to the
 * shared OkHttp client, sets up Moshi with the generated adapter factory plus RxJava call
 * adaptation, and returns a Retrofit proxy for the interface.
 */
package nl.valnevik.android.utilities;

import android.app.Application;

import com.squareup.moshi.Moshi;

import java.util.Locale;

import nl.valnevik.android.data.preferences.PreferencesRepository;
import nl.valnevik.android.networking.OKHttpSingleton;
import nl.valnevik.android.networking.SignatureInterceptor;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.HttpException;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.moshi.MoshiConverterFactory;

public class ApiUtil {

    private ApiUtil() {

        // Stop from instantiation
    }


    /**
     * True only for the RxJava adapter's HttpException with status 401; any other throwable,
     * including null, gives false.
     */
    public static boolean isUnauthorizedException(Throwable e) {

        return (e instanceof HttpException) && ((HttpException) e).code() == 401;
    }

    public static <S> S createService(Class<S> serviceClass, String baseUrl, Application application) {

        // The language code, such as "nl" for a Dutch locale, is read once here, so the
        // interceptor keeps it even if the locale changes later.
        final Locale currentLocale = application.getResources().getConfiguration().locale;
        final OkHttpClient client = OKHttpSingleton.getOkHttpClient(application);
        final PreferencesRepository preferencesRepository = new PreferencesRepository(application);
        // newBuilder derives a second client with the shared client's settings plus the
        // interceptor, and leaves the shared instance without it.
        final OkHttpClient signingClient = client.newBuilder()
                .addInterceptor(new SignatureInterceptor(preferencesRepository, currentLocale.getLanguage()))
                .build();
        // This factory decides which API result classes use their own static jsonAdapter.
        final Moshi moshi = new Moshi.Builder()
                .add(AdapterFactoryMoshi.create())
                .build();
        final Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(signingClient)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(MoshiConverterFactory.create(moshi))
                .build();
        return retrofit.create(serviceClass);
    }
}
