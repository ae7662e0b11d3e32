/*
 * Keeps the user's identity, location choices and audio setting in two key-value preference
 * stores, and forwards account registration and verification to the OkAPI repository. A stored
 * "user" string in the user preferences marks a login, and its presence decides whether the
 * country, municipality and region getters read the user store or the app-wide store. Municipality
 * and region keys carry the tenant name, so each tenant keeps its own choice. Save methods take
 * the login state from the caller instead of checking the stored user, so the flag passed must
 * match the store the getters will read.
 */
package ch.nzz.vamp.data.domain

import ch.nzz.vamp.data.model.AnonymousUser
import ch.nzz.vamp.data.model.AuthenticatedUser
import ch.nzz.vamp.data.model.CountryModel
import ch.nzz.vamp.data.model.Municipalities
import ch.nzz.vamp.data.model.OkAPIResponse
import ch.nzz.vamp.data.model.Region
import ch.nzz.vamp.data.model.RegisterAccountData
import ch.nzz.vamp.data.model.User
import ch.nzz.vamp.data.model.VerifyAccountData
import ch.nzz.vamp.data.repository.AppPreferencesRepository
import ch.nzz.vamp.data.repository.BaseConfigRepository
import ch.nzz.vamp.data.repository.ConfigRepository
import ch.nzz.vamp.data.repository.OkAPIRepository
import ch.nzz.vamp.data.repository.UserPreferencesRepository
import ch.nzz.vamp.objects.Gender
import com.google.gson.Gson
import timber.log.Timber

class UserService(
    private val configRepository: ConfigRepository,
    private val userPreferencesRepository: UserPreferencesRepository,
    private val appPreferencesRepository: AppPreferencesRepository,
    private val okApiRepository: OkAPIRepository
) : UserManager {
    /**
     * Returns the stored AuthenticatedUser when the "user" JSON parses to a non-null object;
     * otherwise builds an AnonymousUser from the app store only, even though the other getters
     * would read the user store whenever a "user" string exists.
     */
    override val user: User get() {
        val json = userPreferencesRepository.getStringValue("user", null)
        json?.let {
            val authenticatedUser = Gson().fromJson(it, AuthenticatedUser::class.java)
            authenticatedUser?.let {
                return authenticatedUser
            }
        }
        // Without a stored login, an anonymous user is built from the app-wide preferences
        val country = CountryModel.fromValue(appPreferencesRepository.getStringValue("country",
            CountryModel.CH.type)
        )

        // Unparseable JSON is logged under the VAMP tag and treated as no municipality, so a
        // corrupt value still yields an anonymous user.
        val gemeindeItem = try {
            appPreferencesRepository.getStringValue("gemeinde_${BaseConfigRepository.tenant.name}", null)?.let {
                Gson().fromJson(it, Municipalities.GemeindeItem::class.java)
            }
        } catch (e: Exception) {
            Timber.tag("VAMP").e(e)
            null
        }

        val region = try {
            appPreferencesRepository.getStringValue("region_${BaseConfigRepository.tenant.name}", null)?.let {
                Gson().fromJson(it, Region::class.java)
            }
        } catch (e: Exception) {
            Timber.tag("VAMP").e(e)
            null
        }
        return AnonymousUser(country = country, gemeinde = gemeindeItem, region = region)
    }

    /**
     * Once this is stored, the location getters switch from the app store to the user store.
     */
    override fun saveUser(authenticatedUser: AuthenticatedUser) {
        userPreferencesRepository.putStringValue("user", Gson().toJson(authenticatedUser))
    }

    /**
     * Clearing the user store removes "user" along with the logged-in location and autoplay
     * values, so getters fall back to the app store, whose values are kept.
     */
    override fun logout() {
        userPreferencesRepository.clear()
    }

    override val country: CountryModel
        get() {
            // Login is detected by the raw "user" string being present, whether or not it would
            // parse.
            val sharedPrefs = if (userPreferencesRepository.getStringValue("user", null) != null) userPreferencesRepository else appPreferencesRepository
            sharedPrefs.getStringValue("country", CountryModel.UNKNOWN.type)?.let {
                // An unrecognised stored value, for which fromValue gives null, ends up as UNKNOWN
                // below.
                CountryModel.fromValue(it)?.let { model ->
                    return model
                }
            }
            return CountryModel.UNKNOWN
        }

    /**
     * The flag picks the store; passing false while logged in writes a value the getter will not
     * read until logout.
     */
    override fun saveCountry(country: CountryModel, userLoggedIn: Boolean) {
        if (userLoggedIn) {
            userPreferencesRepository.putStringValue("country", country.type)
        } else {
            appPreferencesRepository.putStringValue("country", country.type)
        }
    }

    override val gemeindeItem: Municipalities.GemeindeItem?
        get() {
            val sharedPrefs = if (userPreferencesRepository.getStringValue("user", null) != null) userPreferencesRepository else appPreferencesRepository
            // The key is tenant-specific: a tenant named A reads gemeinde_A.
            sharedPrefs.getStringValue("gemeinde_${BaseConfigRepository.tenant.name}", null)?.let {
                // A parse failure gives null silently, without the logging done in the user
                // getter.
                try {
                    Gson().fromJson(it, Municipalities.GemeindeItem::class.java)
                } catch (e: Exception) {
                    null
                }?.let { item ->
                    return item
                }
            }
            return null
        }

    /**
     * A null item is passed on as a null string; the effect on the stored key is up to
     * putStringValue.
     */
    override fun saveGemeindeItem(item: Municipalities.GemeindeItem?, userLoggedIn: Boolean) {
        if (userLoggedIn) {
            userPreferencesRepository.putStringValue("gemeinde_${BaseConfigRepository.tenant.name}",
                item?.let { Gson().toJson(item) })
        } else {
            appPreferencesRepository.putStringValue("gemeinde_${BaseConfigRepository.tenant.name}",
                item?.let { Gson().toJson(item) })
        }
    }

    override val region: Region?
        get() {
            val sharedPrefs = if (userPreferencesRepository.getStringValue("user", null) != null) userPreferencesRepository else appPreferencesRepository
            // Same store choice and tenant-specific key as the municipality getter, with region_
            // as prefix.
            sharedPrefs.getStringValue("region_${BaseConfigRepository.tenant.name}", null)?.let {
                try {
                    Gson().fromJson(it, Region::class.java)
                } catch (e: Exception) {
                    null
                }?.let { item ->
                    return item
                }
            }
            return null
        }

    override fun saveRegion(region: Region?, userLoggedIn: Boolean) {
        // Follows the same flag rule as saveCountry and passes a null region through as a null
        // string.
        if (userLoggedIn) {
            userPreferencesRepository.putStringValue("region_${BaseConfigRepository.tenant.name}",
                region?.let { Gson().toJson(region) })
        } else {
            appPreferencesRepository.putStringValue("region_${BaseConfigRepository.tenant.name}",
                region?.let { Gson().toJson(region) })
        }
    }

    override suspend fun register(
        email: String,
        password: String,
        gender: Gender,
        firstName: String,
        lastName: String,
        acceptTerms: Boolean
    ): OkAPIResponse<RegisterAccountData>? {
        // Without a loaded config or OkAPI host the consumer URL falls back to an empty host; the
        // repository's possibly null response is returned unchanged.
        val consumerUrl = configRepository.config?.okApi?.host ?: ""
        return okApiRepository.registerUser(consumerUrl, email, password, gender, firstName, lastName, acceptTerms)
    }

    override suspend fun verify(email: String) : OkAPIResponse<VerifyAccountData>? {
        // Uses the same host lookup and fallback as register.
        val consumerUrl = configRepository.config?.okApi?.host ?: ""
        return okApiRepository.verifyUser(consumerUrl, email)
    }

    /**
     * Autoplay is always read from and written to the user store, regardless of login, so logout
     * resets it to false.
     */
    override val audioAutoPlay: Boolean get() {
        return userPreferencesRepository.getBooleanValue("audio_auto_play", false)
    }

    override fun saveAudioAutoPlay(audioAutoPlay: Boolean) {
        userPreferencesRepository.putBooleanValue("audio_auto_play", audioAutoPlay)
    }
}
