/*
 * Fetches a BaumDTO from a caller-supplied URL through DataApi.
 */
package ch.nzz.vamp.data.repository

import ch.nzz.vamp.data.network.HttpClient
import ch.nzz.vamp.data.network.api.DataApi
import ch.nzz.vamp.data.network.dto.BaumDTO

class DataRepository {
    suspend fun getData(url: String, login: String?, password: String?): BaumDTO? {
        // The client and API are rebuilt on every call, so each request uses the credentials
        // passed in.
        return HttpClient.create(
            login = login,
            password = password,
        ).create(DataApi::class.java).getData(url, "Android", 50100.toString())
    }
}
