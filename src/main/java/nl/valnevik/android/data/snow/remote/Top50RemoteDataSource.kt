/*
 * Fetches the top-50 result from ApiService, passing the request through wrapForApiToken from
 * BaseApi. Storing the result is left to the local source.
 */
package nl.valnevik.android.data.snow.remote

import nl.valnevik.android.base.BaseApi
import nl.valnevik.android.data.api.ApiService
import nl.valnevik.android.data.preferences.PreferencesDataSource
import nl.valnevik.android.data.top50.Top50DataSource
import nl.valnevik.android.data.top50.remote.Top50Result

import rx.Observable

class Top50RemoteDataSource(val service: ApiService, prefs: PreferencesDataSource) : BaseApi(service, prefs), Top50DataSource.Remote {

    override fun update(): Observable<Top50Result> =
            wrapForApiToken(service.getTop50())

}
