/*
 * Maps a country code to a fixed set of countries and gives its German display name.
 */
package ch.nzz.vamp.data.model

enum class CountryModel(var type: String) {
    UNKNOWN(""),
    CH("CH"),
    DE("DE");

    companion object {
        fun fromValue(type: String?): CountryModel {
            for (model in values()) {
                // The match ignores case, so "ch" gives CH; null or any unmatched code gives
                // UNKNOWN.
                if (model.type.equals(type, true)) {
                    return model
                }
            }
            return UNKNOWN
        }
    }

    override fun toString(): String {
        return when (type) {
            // Display names are German; UNKNOWN falls to "UNK".
            CH.type -> "Schweiz"
            DE.type -> "Deutschland"
            else -> "UNK"
        }
    }
}
