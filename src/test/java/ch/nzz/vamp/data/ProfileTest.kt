package ch.nzz.vamp.data

import ch.nzz.vamp.data.domain.BookmarkManager
import ch.nzz.vamp.data.domain.UserManager
import ch.nzz.vamp.data.model.AnonymousUser
import ch.nzz.vamp.data.model.AuthenticatedUser
import ch.nzz.vamp.data.model.CountryModel
import ch.nzz.vamp.data.model.Municipalities
import ch.nzz.vamp.data.repository.ConfigRepository
import ch.nzz.vamp.data.repository.ProfileManager
import ch.nzz.vamp.objects.UserProperty
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.RuntimeEnvironment

class ProfileTest : DataLayerTest() {

    private lateinit var profileManager: ProfileManager

    @Before
    fun initialize() {
        profileManager = get()
        val status = await { profileManager.initialize(RuntimeEnvironment.getApplication()) }
        // The status goes into the failure message, so a failed start shows what came back.
        assertTrue("$status", status is ProfileManager.ResponseStatus.Success)
        assertNotNull(profileManager.c1Connector.trackingId)
    }

    private fun login() {
        await { profileManager.login(null, "leser@example.ch", "Solothurn-2024", true) }
        assertTrue(profileManager.isUserLogged())
    }

    @Test
    fun logsInLoadsTheUserWithEntitlementsAndLogsOut() {
        login()
        val user = await { profileManager.getUserInfo() }
        get<UserManager>().saveUser(user)
        // The loaded user carries the id the connector holds after login.
        assertEquals(profileManager.c1Connector.userId, user.userId)
        assertEquals("leser@example.ch", user.email)
        // the reader has bought nothing: no entitlement, no subscription
        assertTrue(user.entitlements.isEmpty())
        assertFalse(user.hasProSubscription(get<ConfigRepository>()))
        assertTrue(get<UserManager>().user is AuthenticatedUser)

        // Logging out takes two steps, one for the remote session and one for the local user, and
        // both results are checked.
        await { profileManager.logout() }
        get<UserManager>().logout()
        assertFalse(profileManager.isUserLogged())
        assertTrue(get<UserManager>().user is AnonymousUser)
    }

    @Test
    fun togglesABookmarkTwice() {
        login()
        val bookmarks = get<BookmarkManager>()
        // toggleBookmark returns the new state, so the first call yields true and the second
        // false; isBookmarked confirms each change with the service.
        assertTrue(await { bookmarks.toggleBookmark("ld.1234") })
        assertTrue(await { profileManager.isBookmarked("ld.1234") })
        assertFalse(await { bookmarks.toggleBookmark("ld.1234") })
        assertFalse(await { profileManager.isBookmarked("ld.1234") })
    }

    @Test
    fun savesAndReadsBackTheAnonymousReadersPlace() {
        val gemeinde = Municipalities.GemeindeItem(listOf("solothurn"), listOf("4500"), "Solothurn", "2601", "solothurn")
        // Set without a login, so these properties belong to the anonymous reader.
        await {
            profileManager.setUserProperty(UserProperty.COUNTRY, CountryModel.DE.type)
            profileManager.setUserProperty(UserProperty.GEMEINDE, Gson().toJson(gemeinde))
            profileManager.setUserProperty(UserProperty.REGION, "OLTEN")
        }
        // The local place is cleared first, so the last check proves that reading the anonymous
        // user restored it.
        get<UserManager>().saveGemeindeItem(null, false)

        val user = await { profileManager.getAnonymousUserInfo(RuntimeEnvironment.getApplication()) }
        assertEquals(CountryModel.DE, user.country)
        assertEquals(gemeinde, user.gemeinde)
        assertEquals("OLTEN", user.region?.key)
        assertEquals(gemeinde, get<UserManager>().gemeindeItem)
    }
}
