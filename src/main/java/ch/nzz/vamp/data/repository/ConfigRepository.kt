package ch.nzz.vamp.data.repository

import ch.nzz.vamp.data.model.Config
import ch.nzz.vamp.utils.Performance

/**
 * Holds the configuration of the current tenant and environment.
 */
class ConfigRepository : BaseConfigRepository() {

    var config: Config? = null
        private set

    /**
     * Loads the configuration of the current tenant from the files in res/raw.
     */
    fun fetchAppConfig(): Config {
        val performance = Performance(Performance.Event.LOAD_CONFIG).start()
        val appConfig = getDefaultConfig()
        config = appConfig
        performance.stop()
        return appConfig
    }
}
