/*
 * Account state and login ticket parsed by Gson, typed as OkAPIResponseData.
 */
package ch.nzz.vamp.data.model

import com.google.gson.annotations.SerializedName

data class RegisterAccountData(
    @SerializedName("accountState") val accountState: String,
    @SerializedName("loginTicket") val loginTicket: String
) : OkAPIResponseData() {
    /**
     * Exact, case-sensitive match, so any other state counts as unregistered.
     */
    fun isRegistered(): Boolean = accountState == "registered"
}
