/*
 * Fetches the navigation tree from a full URL, adding platform and version query parameters.
 */
package ch.nzz.vamp.data.network.api

import ch.nzz.vamp.data.network.dto.BaumDTO
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Url

interface DataApi {
    @GET
    suspend fun getData(@Url url: String, @Query("platform") platform: String, @Query("version") version: String): BaumDTO?
}
