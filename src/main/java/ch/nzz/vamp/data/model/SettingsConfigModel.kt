/*
 * Maps optional page URLs from JSON; the terms key is termsAndCondition, without a Url suffix.
 */
package ch.nzz.vamp.data.model

import com.google.gson.annotations.SerializedName

class SettingsConfigModel(
    @SerializedName("feedbackUrl") val feedbackUrl: String?,
    @SerializedName("contactUrl") val contactUrl: String?,
    @SerializedName("imprintUrl") val imprintUrl: String?,
    @SerializedName("termsAndCondition") val termsAndCondition: String?
)
