/*
 * Remote side of the villages data layer: each method asks ApiService for favorites or for one
 * village and returns the resulting Observable. Every call except updateVillageByUri is passed
 * through wrapForApiToken from BaseApi. updateVillageByUri returns the service Observable
 * directly. One shared instance is handed out through getInstance, which keeps the service and
 * preferences it was first given.
 */
package nl.valnevik.android.data.villages.remote;

import android.net.Uri;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;

import nl.valnevik.android.base.BaseApi;
import nl.valnevik.android.data.api.ApiService;
import nl.valnevik.android.data.preferences.PreferencesDataSource;
import nl.valnevik.android.data.villages.VillagesDataSource;

import rx.Observable;

/**
 * Remote Data Access Object to retrieve the {@link VillageResult} from the remote data source.
 */
public class VillagesRemoteDataSource extends BaseApi implements VillagesDataSource.Remote {

  /**
   * Created on the first getInstance call and then reused for the life of the process.
   */
  private static VillagesRemoteDataSource INSTANCE;

  private VillagesRemoteDataSource(ApiService service, PreferencesDataSource prefs) {
    super(service, prefs);
  }

  public static VillagesRemoteDataSource getInstance(ApiService service,
                                                     PreferencesDataSource prefs) {
    // Only the first call's service and prefs are used. A later call with different arguments
    // still gets the original instance.
    if (INSTANCE == null) {
      INSTANCE = new VillagesRemoteDataSource(service, prefs);
    }

    return INSTANCE;
  }

  @Override
  public Observable<VillageResultList> getFavorites() {
    return wrapForApiToken(mService.getFavorites());
  }

  @Override
  public Observable<VillageResultList> getFavoritesFull() {
    return wrapForApiToken(mService.getFavoritesFull());
  }

  @Override
  public Observable<VillageResultList> syncFavorites(Map<String, String> body) {
    // Device clock formatted as "yyyy-MM-dd HH:mm:ss" with ASCII digits in the default time zone,
    // and sent with the body.
    final String today =
        new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(
            Calendar.getInstance().getTime());

    return wrapForApiToken(mService.syncFavorites(body, today));
  }

  @Override
  public Observable<VillageResultWrapper> updateVillage(int id) {
    // The id goes straight to getVillage; its range is not checked here.
    return wrapForApiToken(mService.getVillage(id));
  }

  @Override
  public Observable<VillageResultWrapper> updateVillageByUri(Uri uri) {
    // Unlike the other calls, this skips wrapForApiToken, so the service Observable is returned as
    // is.
    return mService.getVillageByUri(uri);
  }
}
