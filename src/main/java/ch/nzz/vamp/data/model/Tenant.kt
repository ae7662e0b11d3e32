/*
 * Enumerates tenants and maps each one to a three-letter schema code and back again, or finds it
 * by its enum name. Both lookups ignore case, and NONE stands for no tenant.
 */
package ch.nzz.vamp.data.model

import java.util.Locale

@Suppress("SpellCheckingInspection")
enum class Tenant {
    NZZ,
    TBM,
    LZM,
    AZ,
    SZ,
    BZ,
    GT,
    BT,
    LIZ,
    OT,
    NONE;

    /**
     * NONE has no schema and returns null; every other entry's code is the one getFromSchema maps
     * back, e.g. AZ gives "aaz" and "aaz" gives AZ.
     */
    fun getSchema() = when (this) {
        Tenant.NZZ -> "nzz"
        Tenant.AZ -> "aaz"
        Tenant.SZ -> "soz"
        Tenant.BZ -> "bzb"
        Tenant.GT -> "gtb"
        Tenant.BT -> "bat"
        Tenant.LIZ -> "liz"
        Tenant.OT -> "olt"
        Tenant.TBM -> "tbm"
        Tenant.LZM -> "lzm"
        Tenant.NONE -> null
    }

    /**
     * True for every entry except NZZ and NONE, as the array below lists.
     */
    fun isCHMedia(): Boolean = chMediaTenants.contains(this)

    companion object {

        private val chMediaTenants =
                arrayOf(Tenant.AZ, Tenant.SZ, Tenant.BZ, Tenant.GT, Tenant.BT, Tenant.LIZ, Tenant.OT, Tenant.LZM, Tenant.TBM)

        // Lowercases the input first, so "AAZ" also yields AZ; an unknown code gives null, and no
        // code yields NONE.
        fun getFromSchema(tenant: String): Tenant? {
            return when (tenant.lowercase(Locale.getDefault())) {
                "nzz" -> Tenant.NZZ
                "aaz" -> Tenant.AZ
                "bzb" -> Tenant.BZ
                "gtb" -> Tenant.GT
                "soz" -> Tenant.SZ
                "bat" -> Tenant.BT
                "liz" -> Tenant.LIZ
                "olt" -> Tenant.OT
                "tbm" -> Tenant.TBM
                "lzm" -> Tenant.LZM
                else -> null
            }
        }

        // Matches entry names after uppercasing, so "tbm" yields TBM; "NONE" is not matched and
        // gives null.
        fun getFromString(tenant: String): Tenant? {
            return when (tenant.uppercase(Locale.getDefault())) {
                "NZZ" -> Tenant.NZZ
                "AZ" -> Tenant.AZ
                "BZ" -> Tenant.BZ
                "GT" -> Tenant.GT
                "SZ" -> Tenant.SZ
                "BT" -> Tenant.BT
                "LIZ" -> Tenant.LIZ
                "OT" -> Tenant.OT
                "TBM" -> Tenant.TBM
                "LZM" -> Tenant.LZM
                else -> null
            }
        }
    }
}
