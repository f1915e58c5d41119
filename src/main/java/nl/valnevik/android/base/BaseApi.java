/*
 * Base for API classes that makes a request Observable run with a usable API token.
 * wrapForApiToken reads the saved token, user id and expiry, then prepends one of two calls: a
 * fresh anonymous token when there is no token or an expired one with no user, or a refreshed
 * token when an expired token belongs to a user. Both token calls save the new token and its
 * expiry before the request runs. If the request is still rejected as unauthorized, it is retried
 * once after another token call. If that also fails as unauthorized, the stored login and the
 * cached favourite tables are wiped and a new anonymous token is requested.
 */
package nl.valnevik.android.base;

import android.app.Application;

import com.squareup.sqlbrite.BriteDatabase;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import nl.valnevik.android.data.api.ApiService;
import nl.valnevik.android.data.api.ApiTokenResult;
import nl.valnevik.android.data.db.DbModule;
import nl.valnevik.android.data.preferences.PreferencesDataSource;
import nl.valnevik.android.utilities.ApiUtil;

import rx.Observable;
import rx.schedulers.Schedulers;

public class BaseApi {
    protected final ApiService mService;
    protected final PreferencesDataSource mPreferences;

    public BaseApi(ApiService mService, PreferencesDataSource preferences) {
        this.mService = mService;
        this.mPreferences = preferences;
    }

    protected <T> Observable<T> wrapForApiToken(Observable<T> observable) {
        Observable<T> withToken;

        Observable<T> originalObservable = observable;

        /* fetch api token from preferences */
        String apiToken = mPreferences.getApiToken();
        int userId = mPreferences.getUserId();
        boolean tokenValid = false;

        /* fetch current UTC date time from the phone and format it */
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        Date validUntilDate = mPreferences.getApiTokenValidDate();
        Calendar cal = Calendar.getInstance();
        cal.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date currentDate;

        /* compare the valid until date with the current date-time */
        try{
            currentDate = dateFormat.parse(dateFormat.format(cal.getTime()));
            // A token counts as valid up to and including its expiry second: an expiry of 12:00:05
            // is still valid at 12:00:05. If parsing fails, tokenValid stays false.
            if(!validUntilDate.before(currentDate)){ // valid token
                tokenValid = true;
            }
        }catch (ParseException ex){
            ex.printStackTrace();
        }

        /* token not valid or non existing */
        if (apiToken.isEmpty() || (!tokenValid && userId == 0)) {
            // flatMap drops the token result; the request is subscribed only after the token call
            // has emitted and stored the new token.
            withToken = getApiToken().flatMap(token -> observable);
            withToken = withToken.subscribeOn(Schedulers.io());

            originalObservable = withToken;
        } else {
            if(!tokenValid && userId > 0){
                // refresh token,
                withToken = refreshApiToken().flatMap(token -> observable);
                withToken = withToken.subscribeOn(Schedulers.io());
                originalObservable = withToken;
            }
        }

        // Kept in a final local so that the retry lambdas resubscribe the same chain, including
        // any token step in front of it.
        final Observable<T> finalObservable = originalObservable;

        /* token might expire before the request hits the server */
        return originalObservable
                .onErrorResumeNext(throwable -> {
                    if (ApiUtil.isUnauthorizedException(throwable)) {
                        //token might just be expired -> refresh if for authenticated users
                        if (userId == 0) {
                            ///if anonymous else refresh token
                            return getApiToken().flatMap(token -> finalObservable);
                        } else {
                            return refreshApiToken().flatMap((token) -> finalObservable);
                        }
                    }

                    return Observable.error(throwable);
                })
                .onErrorResumeNext(throwable -> {
                    /* clear previous saved login user data */
                    if( ApiUtil.isUnauthorizedException(throwable)){
                        // Reached when the retry after a token renewal is still rejected, or when
                        // the renewal itself returns unauthorized; the error is passed on
                        // afterwards in every case.
                        logOutOnAuthError();
                    }
                    return Observable.error(throwable);
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * Deletes the four favourite tables inside one transaction and resets the stored login and
     * update markers. In finally it starts an anonymous token fetch even if clearing threw; the
     * fetched token is only stored and any error is printed.
     */
    private void logOutOnAuthError(){
        /* creating a transaction instead of accessing db directly */
        BriteDatabase db = DbModule.provideDatabase((Application) mPreferences.getContext().getApplicationContext());
        BriteDatabase.Transaction transaction = db.newTransaction();
        try {
            mPreferences.setApiToken(null, null);
            mPreferences.setUserId(0);
            mPreferences.setUserName(null);
            mPreferences.setLastVillageListUpdate(0);
            mPreferences.setLastFavoriteUpdate(0);
            mPreferences.setLastLiveUpdateId(0);
            db.delete("favorieten", null);
            db.delete("favorieten_foto", null);
            db.delete("favorieten_weer", null);
            db.delete("favorieten_webcams", null);
            transaction.markSuccessful();
        } finally {
            transaction.end();

            getApiToken().subscribe(token -> { }, Throwable::printStackTrace);
        }
    }


    private Observable<ApiTokenResult> getApiToken() {
        // The anonymous token is requested with the device uuid from preferences; map saves the
        // expiry and token before passing the result on.
        return mService.getApiToken(mPreferences.getUuid()).subscribeOn(Schedulers.io())
                .map((accessToken) -> {
                    mPreferences.setApiToken(accessToken.getToken().valid_until(), accessToken.getToken().token());
                    return accessToken;
                });
    }

    private Observable<ApiTokenResult> refreshApiToken(){
        // The refresh call takes no arguments here; its result is saved in the same way as an
        // anonymous token.
        return mService.refreshApiToken().subscribeOn(Schedulers.io())
                .map((accessToken) -> {
                    mPreferences.setApiToken(accessToken.getToken().valid_until(), accessToken.getToken().token());
                    return accessToken;
        });
    }
}
