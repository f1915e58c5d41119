/*
 * Fetches expected-snow data from ApiService, passing the request through the inherited
 * wrapForApiToken. Nothing is written locally here.
 */
package nl.valnevik.android.data.snow.remote

import nl.valnevik.android.base.BaseApi
import nl.valnevik.android.data.api.ApiService
import nl.valnevik.android.data.preferences.PreferencesDataSource
import nl.valnevik.android.data.snow.ExpectedSnowDataSource

import rx.Observable

class ExpectedSnowRemoteDataSource(val service: ApiService, prefs: PreferencesDataSource) : BaseApi(service, prefs), ExpectedSnowDataSource.Remote {

    override fun update(): Observable<ExpectedSnowResult> =
            wrapForApiToken(service.getSnowExpectations())


}
