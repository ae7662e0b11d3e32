/*
 * Loads the navigation tree. It takes the app config, fetching it when the repository holds none,
 * downloads the tree from the configured URL with its login and password, loads the shared
 * municipalities as a side step, and maps the result using the reader's country and region. A
 * missing URL or tree throws; a municipalities failure is only logged.
 */
package ch.nzz.vamp.data.domain

import ch.nzz.vamp.VampApp
import ch.nzz.vamp.data.model.AuthenticatedUser
import ch.nzz.vamp.data.model.Config
import ch.nzz.vamp.data.model.NavigationTree
import ch.nzz.vamp.data.repository.ConfigRepository
import ch.nzz.vamp.data.repository.DataRepository
import ch.nzz.vamp.data.repository.ProfileManager
import ch.nzz.vamp.data.repository.mapper.toNavigationTree
import ch.nzz.vamp.utils.Performance
import timber.log.Timber

class BaumService(
    private val configRepository: ConfigRepository,
    private val dataRepository: DataRepository,
    private val userManager: UserManager,
    private val profileManager: ProfileManager,
    private val thunderManager: ThunderManager
) : BaumManager {

    override suspend fun loadBaum(): NavigationTree {
        val config = configRepository.config ?: configRepository.fetchAppConfig()
        val baum = config.general.baum
        // A config without a baum section or URL makes loadBaum throw IllegalArgumentException.
        val url = baum?.url ?: throw IllegalArgumentException("Baum URL missing")
        val performance = Performance(Performance.Event.BAUM_LOAD).start()
        // A null response and a response without baum both end in IllegalStateException.
        val baumDTO = dataRepository.getData(url, baum.login, baum.password)?.baum
            ?: throw IllegalStateException("Baum missing in response")
        performance.stop()
        // Tried only while the shared value is null, so a failed attempt is repeated on the next
        // loadBaum.
        if (VampApp.municipalities == null) loadMunicipalities(config)
        // A logged-in reader's region comes with the account
        val region = if (profileManager.isUserLogged()) (userManager.user as? AuthenticatedUser)?.region else userManager.region
        return baumDTO.toNavigationTree(userManager.country, region)
    }

    /**
     * Returns early without a municipalitiesUrl; an Exception from the call is logged and
     * swallowed, so it never fails loadBaum.
     */
    private suspend fun loadMunicipalities(config: Config) {
        val url = config.general.thunder?.municipalitiesUrl ?: return
        val performance = Performance(Performance.Event.THUNDER_MUNICIPALITIES).start()
        try {
            VampApp.municipalities = thunderManager.getMunicipalities(url)
        } catch (e: Exception) {
            Timber.tag("VAMP").e(e)
        }
        performance.stop()
    }
}
