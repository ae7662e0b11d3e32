/*
 * Gson-mapped account check. contractorIDAvailable is null when the response omits it.
 */
package ch.nzz.vamp.data.model

import com.google.gson.annotations.SerializedName

data class VerifyAccountData(
    @SerializedName("exist")
    val exist: Boolean,
    @SerializedName("contractorIDAvailable")
    val contractorIDAvailable: Boolean?
) : OkAPIResponseData()
