/*
 * Status part of an API reply, mapped from the JSON code and text keys.
 */
package ch.nzz.vamp.data.model

import com.google.gson.annotations.SerializedName

data class OkAPIStatus(@SerializedName("code") val code: Int, @SerializedName("text") val text: String)
