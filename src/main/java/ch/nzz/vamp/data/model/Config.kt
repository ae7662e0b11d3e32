/*
 * Groups five settings sections into one immutable value, each typed non-null.
 */
package ch.nzz.vamp.data.model

data class Config(
    val general: General,
    val okApi: OkApi,
    val c1: C1,
    val airship: Airship,
    val regions: Regions
)
