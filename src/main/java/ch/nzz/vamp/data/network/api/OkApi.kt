/*
 * Retrofit calls that check whether an account exists and create one, each posting a form body.
 */
package ch.nzz.vamp.data.network.api

import ch.nzz.vamp.data.model.OkAPIResponse
import ch.nzz.vamp.data.model.RegisterAccountData
import ch.nzz.vamp.data.model.VerifyAccountData
import okhttp3.FormBody
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

interface OkApi {
    /**
     * Date, Content-MD5 and Authorization come from the caller ready-made; this interface sends
     * them unchanged. The response wraps the data type of each call.
     */
    @POST("okapi/account/exist")
    suspend fun verifyUser(
        @Header("Date") date: String,
        @Header("Content-MD5") md5: String,
        @Header("Authorization") signature: String,
        @Body body: FormBody
    ): OkAPIResponse<VerifyAccountData>

    @POST("okapi/account/create")
    suspend fun registerUser(
        @Header("Date") date: String,
        @Header("Content-MD5") md5: String,
        @Header("Authorization") signature: String,
        @Body body: FormBody
    ): OkAPIResponse<RegisterAccountData>
}
