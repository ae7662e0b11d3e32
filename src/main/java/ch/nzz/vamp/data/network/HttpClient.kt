/*
 * Builds Retrofit instances that parse with Gson and can add basic authentication to every
 * request.
 */
package ch.nzz.vamp.data.network

import okhttp3.Credentials
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object HttpClient {

    // Calls that pass their full URL (@Url) need no base of their own
    private const val NO_BASE_URL = "http://localhost/"

    fun create(baseUrl: String? = null, login: String? = null, password: String? = null): Retrofit {
        val client = OkHttpClient.Builder()
        if (login != null && password != null) {
            val credentials = Credentials.basic(login, password)
            client.addInterceptor { chain ->
                chain.proceed(chain.request().newBuilder().header("Authorization", credentials).build())
            }
        }
        return Retrofit.Builder()
            .baseUrl(baseUrl ?: NO_BASE_URL)
            .client(client.build())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }
}
