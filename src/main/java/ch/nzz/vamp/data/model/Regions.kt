/*
 * Wraps the Region list from JSON key regions, null when absent.
 */
package ch.nzz.vamp.data.model

import com.google.gson.annotations.SerializedName

data class Regions(
    @SerializedName("regions") val regions: List<Region>?
)
