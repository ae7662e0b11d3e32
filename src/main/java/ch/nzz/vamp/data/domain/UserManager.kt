/*
 * Declares the user-session contract. It gives read access to the stored user, municipality,
 * country, region and audio autoplay preference. It also offers setters for those values, plus
 * account registration, verification and logout.
 */
package ch.nzz.vamp.data.domain

import ch.nzz.vamp.data.model.AuthenticatedUser
import ch.nzz.vamp.data.model.CountryModel
import ch.nzz.vamp.data.model.Municipalities
import ch.nzz.vamp.data.model.OkAPIResponse
import ch.nzz.vamp.data.model.Region
import ch.nzz.vamp.data.model.RegisterAccountData
import ch.nzz.vamp.data.model.User
import ch.nzz.vamp.data.model.VerifyAccountData
import ch.nzz.vamp.objects.Gender

interface UserManager {
    val user: User
    val gemeindeItem: Municipalities.GemeindeItem?
    val country: CountryModel
    val region: Region?
    val audioAutoPlay: Boolean

    fun saveUser(authenticatedUser: AuthenticatedUser)
    /**
     * The login flag is passed along with each location choice; what it changes is left to the
     * implementation.
     */
    fun saveGemeindeItem(item: Municipalities.GemeindeItem?, userLoggedIn: Boolean)
    fun saveCountry(country: CountryModel, userLoggedIn: Boolean)
    fun saveRegion(region: Region?, userLoggedIn: Boolean)
    fun saveAudioAutoPlay(audioAutoPlay: Boolean)
    /**
     * Registration and verification suspend and may return null instead of a response.
     */
    suspend fun register(
        email: String,
        password: String,
        gender: Gender,
        firstName: String,
        lastName: String,
        acceptTerms: Boolean
    ): OkAPIResponse<RegisterAccountData>?

    suspend fun verify(email: String): OkAPIResponse<VerifyAccountData>?

    fun logout()

}
