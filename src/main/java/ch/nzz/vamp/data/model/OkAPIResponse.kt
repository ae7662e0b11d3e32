/*
 * Generic API reply wrapper: a status and a payload whose type extends OkAPIResponseData.
 */
package ch.nzz.vamp.data.model

import com.google.gson.annotations.SerializedName

data class OkAPIResponse<T : OkAPIResponseData> (
        @SerializedName("status") val status: OkAPIStatus,
        @SerializedName("data") val data: T
)
