/*
 * Supplies tenant-specific configuration and branding from a tenant and an environment shared in
 * the companion object. loadTenantConfig sets both values, and the tenant setter reloads the two
 * typefaces whenever the tenant actually changes. getDefaultConfig reads five JSON files from raw
 * resources, chosen by environment, and passes them to getConfig. getConfig parses each file with
 * Gson and combines the current tenant's block from each into one Config. The remaining getters
 * and lazy properties map the tenant to drawable, color and dimension resources, and in those
 * lookups NONE falls back to NZZ assets or white.
 */
package ch.nzz.vamp.data.repository

import android.graphics.Typeface
import androidx.core.content.res.ResourcesCompat
import ch.nzz.vamp.R
import ch.nzz.vamp.VampApp
import ch.nzz.vamp.data.model.AirshipConfigResponse
import ch.nzz.vamp.data.model.C1ConfigResponse
import ch.nzz.vamp.data.model.Config
import ch.nzz.vamp.data.model.Environment
import ch.nzz.vamp.data.model.GeneralConfigResponse
import ch.nzz.vamp.data.model.OkApiConfigResponse
import ch.nzz.vamp.data.model.RegionConfigResponse
import ch.nzz.vamp.data.model.Tenant
import ch.nzz.vamp.utils.inputStreamToString
import com.google.gson.Gson
import timber.log.Timber
import kotlin.properties.Delegates

/**
 * Starting point for tenant specific configurations
 */
abstract class BaseConfigRepository {

    /**
     * Holds process-wide state shared by every subclass instance. Its initializers run in
     * declaration order, so tenant is already NONE when the two typefaces are first created, which
     * gives ballinger_regular and ballinger_medium. VampApp.context must be non-null when the
     * companion is first touched, or the !! in the font helpers throws.
     */
    companion object {
        /**
         * Delegates.observable calls this block after the new value is stored. The typefaces are
         * rebuilt only on a real change, so assigning the same tenant again loads no fonts.
         * Example: going from NONE to NZZ switches to gtamerica_regular and gtamerica_medium,
         * while NZZ to NZZ leaves both typefaces untouched.
         */
        var tenant: Tenant by Delegates.observable(Tenant.NONE) { _, oldTenant, newTenant ->
            if (oldTenant != newTenant) {
                typefaceNormal = createTypefaceNormal(newTenant)
                typefaceBold = createTypefaceBold(newTenant)
            }
        }

        /**
         * Read by getDefaultConfig to pick which raw files to load, and NONE makes that method
         * throw. loadTenantConfig sets it and defaults it to PROD.
         */
        var environment: Environment = Environment.NONE

        /**
         * Only the companion can assign these two fields. The tenant observer refreshes them after
         * each tenant change. They are nullable because ResourcesCompat.getFont returns a nullable
         * Typeface.
         */
        var typefaceNormal: Typeface? = createTypefaceNormal(tenant)
            private set

        var typefaceBold: Typeface? = createTypefaceBold(tenant)
            private set

        /**
         * Maps NZZ to its own regular font and every other tenant, NONE included, to
         * ballinger_regular. The when lists each tenant explicitly, so adding a Tenant constant
         * stops compilation here until the new tenant is mapped.
         */
        private fun createTypefaceNormal(tenant: Tenant): Typeface? {
            return when (tenant) {
                Tenant.NZZ ->
                    ResourcesCompat.getFont(VampApp.context!!, R.font.gtamerica_regular)

                Tenant.NONE,
                Tenant.TBM,
                Tenant.BZ,
                Tenant.GT,
                Tenant.BT,
                Tenant.SZ,
                Tenant.LZM,
                Tenant.AZ,
                Tenant.OT,
                Tenant.LIZ,
                -> ResourcesCompat.getFont(VampApp.context!!, R.font.ballinger_regular)
            }
        }

        // Resolves the font from the currently set tenant
        private fun createTypefaceBold(tenant: Tenant): Typeface? {
            return when (this.tenant) {
                // NZZ gets gtamerica_medium, and all other tenants, including NONE, share
                // ballinger_medium.
                Tenant.NZZ ->
                    ResourcesCompat.getFont(VampApp.context!!, R.font.gtamerica_medium)

                Tenant.NONE,
                Tenant.TBM,
                Tenant.BZ,
                Tenant.GT,
                Tenant.BT,
                Tenant.SZ,
                Tenant.LZM,
                Tenant.AZ,
                Tenant.OT,
                Tenant.LIZ,
                -> ResourcesCompat.getFont(VampApp.context!!, R.font.ballinger_medium)
            }
        }

        /**
         * Called without arguments, this selects PROD. The environment is assigned first and the
         * tenant second, and assigning the tenant may trigger the typeface reload in the observer.
         */
        fun loadTenantConfig(
            tenant: Tenant = Tenant.NONE,
            environment: Environment = Environment.PROD,
        ) {
            this.environment = environment
            // Always uses the SZ tenant; the tenant argument is not applied
            this.tenant = Tenant.SZ
        }
    }

    /**
     * Builds a Config from five JSON strings, one per config area, each holding a block per
     * tenant. All five strings are parsed before the tenant is checked, so malformed JSON fails
     * inside Gson even when the tenant is NONE. Each block is then picked for the current tenant:
     * NONE throws "Invalid tenant", and an absent block throws naming its area and the tenant.
     * Example: with tenant SZ and no com_azmobile_aziphone_soz entry in the okApi JSON, the
     * general block succeeds and then "OkApi config missing for SZ" is thrown.
     */
    fun getConfig(
        generalConfigJson: String,
        okApiConfigJson: String,
        c1ConfigJson: String,
        airshipConfigJson: String,
        regionsJson: String,
    ): Config {
        // A fresh Gson instance is created for each parse. Each response type exposes one field
        // per tenant, and the when blocks below select among those fields.
        val general = Gson().fromJson(generalConfigJson, GeneralConfigResponse::class.java)
        val okApi = Gson().fromJson(okApiConfigJson, OkApiConfigResponse::class.java)
        val c1 = Gson().fromJson(c1ConfigJson, C1ConfigResponse::class.java)
        val airship = Gson().fromJson(airshipConfigJson, AirshipConfigResponse::class.java)
        val regions = Gson().fromJson(regionsJson, RegionConfigResponse::class.java)

        // The NONE branch throws before any field is read. The trailing elvis turns a null tenant
        // block into an exception that names the tenant. The four blocks that follow repeat this
        // pattern for their own config areas.
        val generalSpecific = when (tenant) {
            Tenant.NONE -> throw Exception("Invalid tenant")
            Tenant.NZZ -> general.com_mobiletechnics_NZZ
            Tenant.AZ -> general.com_azmobile_aziphone_agz
            Tenant.SZ -> general.com_azmobile_aziphone_soz
            Tenant.BZ -> general.com_azmobile_aziphone_blz
            Tenant.GT -> general.com_azmobile_aziphone_grt
            Tenant.BT -> general.ch_azmedien_azbaden
            Tenant.OT -> general.com_azmobile_aziphone_ozg
            Tenant.LZM -> general.ch_luzernerzeitung_ereader
            Tenant.TBM -> general.ch_tagblatt_ereader
            Tenant.LIZ -> general.com_azmobile_aziphone_ltz
        } ?: throw Exception("General config missing for $tenant")

        val okApiSpecific = when (tenant) {
            Tenant.NONE -> throw Exception("Invalid tenant")
            Tenant.NZZ -> okApi.com_mobiletechnics_NZZ
            Tenant.AZ -> okApi.com_azmobile_aziphone_agz
            Tenant.SZ -> okApi.com_azmobile_aziphone_soz
            Tenant.BZ -> okApi.com_azmobile_aziphone_blz
            Tenant.GT -> okApi.com_azmobile_aziphone_grt
            Tenant.BT -> okApi.ch_azmedien_azbaden
            Tenant.OT -> okApi.com_azmobile_aziphone_ozg
            Tenant.LZM -> okApi.ch_luzernerzeitung_ereader
            Tenant.TBM -> okApi.ch_tagblatt_ereader
            Tenant.LIZ -> okApi.com_azmobile_aziphone_ltz
        } ?: throw Exception("OkApi config missing for $tenant")

        val c1Specific = when (tenant) {
            Tenant.NONE -> throw Exception("Invalid tenant")
            Tenant.NZZ -> c1.com_mobiletechnics_NZZ
            Tenant.AZ -> c1.com_azmobile_aziphone_agz
            Tenant.SZ -> c1.com_azmobile_aziphone_soz
            Tenant.BZ -> c1.com_azmobile_aziphone_blz
            Tenant.GT -> c1.com_azmobile_aziphone_grt
            Tenant.BT -> c1.ch_azmedien_azbaden
            Tenant.OT -> c1.com_azmobile_aziphone_ozg
            Tenant.LZM -> c1.ch_luzernerzeitung_ereader
            Tenant.TBM -> c1.ch_tagblatt_ereader
            Tenant.LIZ -> c1.com_azmobile_aziphone_ltz
        } ?: throw Exception("C1 config missing for $tenant")

        val airshipSpecific = when (tenant) {
            Tenant.NONE -> throw Exception("Invalid tenant")
            Tenant.NZZ -> airship.com_mobiletechnics_NZZ
            Tenant.AZ -> airship.com_azmobile_aziphone_agz
            Tenant.SZ -> airship.com_azmobile_aziphone_soz
            Tenant.BZ -> airship.com_azmobile_aziphone_blz
            Tenant.GT -> airship.com_azmobile_aziphone_grt
            Tenant.BT -> airship.ch_azmedien_azbaden
            Tenant.OT -> airship.com_azmobile_aziphone_ozg
            Tenant.LZM -> airship.ch_luzernerzeitung_ereader
            Tenant.TBM -> airship.ch_tagblatt_ereader
            Tenant.LIZ -> airship.com_azmobile_aziphone_ltz
        } ?: throw Exception("Airship config missing for $tenant")

        val regionsSpecific = when (tenant) {
            Tenant.NONE -> throw Exception("Invalid tenant")
            Tenant.NZZ -> regions.com_mobiletechnics_NZZ
            Tenant.AZ -> regions.com_azmobile_aziphone_agz
            Tenant.SZ -> regions.com_azmobile_aziphone_soz
            Tenant.BZ -> regions.com_azmobile_aziphone_blz
            Tenant.GT -> regions.com_azmobile_aziphone_grt
            Tenant.BT -> regions.ch_azmedien_azbaden
            Tenant.OT -> regions.com_azmobile_aziphone_ozg
            Tenant.LZM -> regions.ch_luzernerzeitung_ereader
            Tenant.TBM -> regions.ch_tagblatt_ereader
            Tenant.LIZ -> regions.com_azmobile_aziphone_ltz
        } ?: throw Exception("Region config missing for $tenant")

        // The five tenant blocks are passed positionally in the order general, okApi, c1, airship,
        // regions.
        return Config(
            generalSpecific,
            okApiSpecific,
            c1Specific,
            airshipSpecific,
            regionsSpecific
        )
    }

    /**
     * Default config is taken from res/raw
     */
    fun getDefaultConfig(): Config {
        // Logged under the VAMP tag every time the bundled fallback config is built.
        Timber.tag("VAMP").d("Config - return default config")
        // Throws a NullPointerException if the application context has not been set yet.
        val context = VampApp.context!!

        // Each of the five reads picks a file by the current environment: PROD, STAGE and TEST map
        // to the _prod, _stage and _test raw files, and NONE throws. Example: STAGE reads
        // general_stage, okapi_stage, c1_stage, airship_stage and regions_stage. A null read
        // result throws naming the area and the environment.
        val generalConfigJson = when (environment) {
            Environment.NONE -> throw Exception("Invalid tenant")
            Environment.PROD ->
                inputStreamToString(
                    context.resources.openRawResource(R.raw.general_prod)
                )

            Environment.STAGE ->
                inputStreamToString(
                    context.resources.openRawResource(R.raw.general_stage)
                )

            Environment.TEST ->
                inputStreamToString(
                    context.resources.openRawResource(R.raw.general_test)
                )
        } ?: throw Exception("General config missing for $environment")

        val okApiConfigJson = when (environment) {
            Environment.NONE -> throw Exception("Invalid tenant")
            Environment.PROD ->
                inputStreamToString(
                    context.resources.openRawResource(R.raw.okapi_prod)
                )

            Environment.STAGE ->
                inputStreamToString(
                    context.resources.openRawResource(R.raw.okapi_stage)
                )

            Environment.TEST ->
                inputStreamToString(
                    context.resources.openRawResource(R.raw.okapi_test)
                )
        } ?: throw Exception("OkApi config missing for $environment")

        val c1ConfigJson = when (environment) {
            Environment.NONE -> throw Exception("Invalid tenant")
            Environment.PROD ->
                inputStreamToString(
                    context.resources.openRawResource(R.raw.c1_prod)
                )

            Environment.STAGE ->
                inputStreamToString(
                    context.resources.openRawResource(R.raw.c1_stage)
                )

            Environment.TEST ->
                inputStreamToString(
                    context.resources.openRawResource(R.raw.c1_test)
                )
        } ?: throw Exception("C1 config missing for $environment")

        val airshipConfigJson = when (environment) {
            Environment.NONE -> throw Exception("Invalid tenant")
            Environment.PROD ->
                inputStreamToString(
                    context.resources.openRawResource(R.raw.airship_prod)
                )

            Environment.STAGE ->
                inputStreamToString(
                    context.resources.openRawResource(R.raw.airship_stage)
                )

            Environment.TEST ->
                inputStreamToString(
                    context.resources.openRawResource(R.raw.airship_test)
                )
        } ?: throw Exception("Airship config missing for $environment")

        // All five files are read before getConfig parses anything. A missing raw resource
        // therefore makes openRawResource throw before Gson runs.
        val regionsJson = when (environment) {
            Environment.NONE -> throw Exception("Invalid tenant")
            Environment.PROD ->
                inputStreamToString(
                    context.resources.openRawResource(R.raw.regions_prod)
                )

            Environment.STAGE ->
                inputStreamToString(
                    context.resources.openRawResource(R.raw.regions_stage)
                )

            Environment.TEST ->
                inputStreamToString(
                    context.resources.openRawResource(R.raw.regions_test)
                )
        } ?: throw Exception("Region config missing for $environment")

        // Tenant selection happens only inside getConfig. The same files serve every tenant, and
        // only the environment decides which files are read.
        return getConfig(
            generalConfigJson,
            okApiConfigJson,
            c1ConfigJson,
            airshipConfigJson,
            regionsJson
        )
    }

    /**
     * Reads the tenant on each call, so the result follows later tenant changes. NONE uses the
     * same nzz_logo as NZZ.
     */
    fun getLogoShortRes(): Int {
        return when (tenant) {
            Tenant.NONE -> R.drawable.nzz_logo
            Tenant.NZZ -> R.drawable.nzz_logo
            Tenant.TBM -> R.drawable.tbm_logo_small
            Tenant.LZM -> R.drawable.lzm_logo
            Tenant.AZ -> R.drawable.logo_short_az
            Tenant.SZ -> R.drawable.logo_short_sz
            Tenant.BZ -> R.drawable.logo_short_bz
            Tenant.GT -> R.drawable.logo_short_gt
            Tenant.LIZ -> R.drawable.logo_short_liz
            Tenant.BT -> R.drawable.logo_short_bt
            Tenant.OT -> R.drawable.logo_short_ot
        }
    }

    /**
     * Splash logo drawable for the current tenant. NONE falls back to nzz_logo, the same as NZZ.
     */
    fun getLogoSplashRes(): Int {
        return when (tenant) {
            Tenant.NONE -> R.drawable.nzz_logo
            Tenant.NZZ -> R.drawable.nzz_logo
            Tenant.AZ -> R.drawable.ic_az_splash_logo
            Tenant.BT -> R.drawable.ic_bt_splash_logo
            Tenant.BZ -> R.drawable.ic_bz_splash_logo
            Tenant.SZ -> R.drawable.ic_sz_splash_logo
            Tenant.TBM -> R.drawable.ic_tbm_splash_logo
            Tenant.LZM -> R.drawable.ic_lzm_splash_logo
            Tenant.GT -> R.drawable.ic_gt_splash_logo
            Tenant.LIZ -> R.drawable.ic_liz_splash_logo
            Tenant.OT -> R.drawable.ic_ot_splash_logo
        }
    }

    /**
     * Returns a color resource ID, not an ARGB value, so callers still have to resolve it through
     * resources. NONE yields white.
     */
    fun getSplashBgColor(): Int {
        return when (tenant) {
            Tenant.NZZ -> R.color.nzz_splash_bg
            Tenant.AZ -> R.color.az_splash_bg
            Tenant.SZ -> R.color.sz_splash_bg
            Tenant.BZ -> R.color.bz_splash_bg
            Tenant.GT -> R.color.gt_splash_bg
            Tenant.BT -> R.color.bt_splash_bg
            Tenant.TBM -> R.color.tbm_splash_bg
            Tenant.NONE -> R.color.white
            Tenant.LZM -> R.color.lzm_splash_bg
            Tenant.LIZ -> R.color.liz_splash_bg
            Tenant.OT -> R.color.ot_splash_bg
        }
    }

    /**
     * NZZ and NONE share the plain ic_pro drawable, and each other tenant has its own variant.
     */
    fun getSubscriptionProLogo(): Int {
        return when (tenant) {
            Tenant.NONE -> R.drawable.ic_pro
            Tenant.BZ -> R.drawable.ic_pro_bz
            Tenant.AZ -> R.drawable.ic_pro_az
            Tenant.BT -> R.drawable.ic_pro_bt
            Tenant.SZ -> R.drawable.ic_pro_sz
            Tenant.NZZ -> R.drawable.ic_pro
            Tenant.GT -> R.drawable.ic_pro_gt
            Tenant.TBM -> R.drawable.ic_pro_tbm
            Tenant.LZM -> R.drawable.ic_pro_lzm
            Tenant.OT -> R.drawable.ic_pro_ot
            Tenant.LIZ -> R.drawable.ic_pro_liz
        }
    }

    /**
     * Theme color resource ID for the current tenant. NONE yields white here.
     */
    fun getThemeColor(): Int {
        return when (tenant) {
            Tenant.NONE -> R.color.white
            Tenant.NZZ -> R.color.nzz_theme
            Tenant.AZ -> R.color.az_theme
            Tenant.SZ -> R.color.sz_theme
            Tenant.BZ -> R.color.bz_theme
            Tenant.GT -> R.color.gt_theme
            Tenant.BT -> R.color.bt_theme
            Tenant.TBM -> R.color.tbm_theme
            Tenant.LZM -> R.color.lzm_theme
            Tenant.OT -> R.color.ot_theme
            Tenant.LIZ -> R.color.liz_theme
        }
    }

    /**
     * getDimension returns the size in pixels as a Float after applying display metrics, and toInt
     * then truncates toward zero. Example: a dimension resolving to 24.9 px returns 24. NONE uses
     * the NZZ height, and a non-null application context is required.
     */
    fun getToolbarLogoHeight(): Int {
        val height =
            when (tenant) {
                Tenant.NONE -> VampApp.context!!.resources.getDimension(R.dimen.toolbarLogoNZZHeight)
                Tenant.NZZ -> VampApp.context!!.resources.getDimension(R.dimen.toolbarLogoNZZHeight)
                Tenant.AZ -> VampApp.context!!.resources.getDimension(R.dimen.toolbarLogoAZHeight)
                Tenant.SZ -> VampApp.context!!.resources.getDimension(R.dimen.toolbarLogoSZHeight)
                Tenant.BZ -> VampApp.context!!.resources.getDimension(R.dimen.toolbarLogoBZHeight)
                Tenant.GT -> VampApp.context!!.resources.getDimension(R.dimen.toolbarLogoGTHeight)
                Tenant.BT -> VampApp.context!!.resources.getDimension(R.dimen.toolbarLogoBTHeight)
                Tenant.OT -> VampApp.context!!.resources.getDimension(R.dimen.toolbarLogoOTHeight)
                Tenant.TBM -> VampApp.context!!.resources.getDimension(R.dimen.toolbarLogoTBMHeight)
                Tenant.LZM -> VampApp.context!!.resources.getDimension(R.dimen.toolbarLogoLZMHeight)
                Tenant.LIZ -> VampApp.context!!.resources.getDimension(R.dimen.toolbarLogoLIZHeight)
            }
        return height.toInt()
    }

    /**
     * Toolbar header logo for the current tenant. NONE uses nzz_logo_small, the same as NZZ.
     */
    fun getToolbarLogoRes(): Int {
        return when (tenant) {
            Tenant.NONE -> R.drawable.nzz_logo_small
            Tenant.NZZ -> R.drawable.nzz_logo_small
            Tenant.AZ -> R.drawable.ic_az_header_logo
            Tenant.BZ -> R.drawable.ic_bz_header_logo
            Tenant.BT -> R.drawable.ic_bt_header_logo
            Tenant.SZ -> R.drawable.ic_sz_header_logo
            Tenant.GT -> R.drawable.ic_gt_header_logo
            Tenant.TBM -> R.drawable.ic_tbm_header_logo
            Tenant.LZM -> R.drawable.ic_lzm_header_logo
            Tenant.OT -> R.drawable.ic_ot_header_logo
            Tenant.LIZ -> R.drawable.ic_liz_header_logo
        }
    }

    /**
     * Converts the same way as getToolbarLogoHeight but reads the splash-height dimensions.
     * Example: a dimension resolving to 40.5 px returns 40.
     */
    fun getToolbarLogoSplashHeight(): Int {
        val height: Float = when (tenant) {
            Tenant.NONE -> VampApp.context!!.resources.getDimension(R.dimen.toolbarLogoNZZSplashHeight)
            Tenant.NZZ -> VampApp.context!!.resources.getDimension(R.dimen.toolbarLogoNZZSplashHeight)
            Tenant.AZ -> VampApp.context!!.resources.getDimension(R.dimen.toolbarLogoAZSplashHeight)
            Tenant.BZ -> VampApp.context!!.resources.getDimension(R.dimen.toolbarLogoBZSplashHeight)
            Tenant.BT -> VampApp.context!!.resources.getDimension(R.dimen.toolbarLogoBTSplashHeight)
            Tenant.SZ -> VampApp.context!!.resources.getDimension(R.dimen.toolbarLogoSZSplashHeight)
            Tenant.TBM -> VampApp.context!!.resources.getDimension(R.dimen.toolbarLogoTBMplashHeight)
            Tenant.LZM -> VampApp.context!!.resources.getDimension(R.dimen.toolbarLogoLZMSplashHeight)
            Tenant.GT -> VampApp.context!!.resources.getDimension(R.dimen.toolbarLogoGTSplashHeight)
            Tenant.OT -> VampApp.context!!.resources.getDimension(R.dimen.toolbarLogoOTSplashHeight)
            Tenant.LIZ -> VampApp.context!!.resources.getDimension(R.dimen.toolbarLogoLIZSplashHeight)
        }
        return height.toInt()
    }

    /**
     * Top bar background color resource ID. NONE yields white rather than an NZZ color.
     */
    fun getTopBarColor(): Int {
        return when (tenant) {
            Tenant.NONE -> R.color.white

            Tenant.NZZ -> R.color.nzz_top_bar_bg
            Tenant.AZ -> R.color.az_top_bar_bg
            Tenant.SZ -> R.color.sz_top_bar_bg
            Tenant.BZ -> R.color.bz_top_bar_bg
            Tenant.BT -> R.color.bt_top_bar_bg
            Tenant.TBM -> R.color.tbm_top_bar_bg
            Tenant.LZM -> R.color.lzm_top_bar_bg
            Tenant.GT -> R.color.gt_top_bar_bg
            Tenant.OT -> R.color.ot_top_bar_bg
            Tenant.LIZ -> R.color.liz_top_bar_bg
        }
    }

    /**
     * Unlike the getters above, each lazy below is resolved only once per instance, on the first
     * read of its property, using the tenant at that moment. A later tenant change does not update
     * it. A read that happens while the tenant is still NONE caches the NZZ resource. Kotlin's
     * default lazy is synchronized, so concurrent first reads compute the value only once.
     */
    private val ctaButtonBgResourceLazy = lazy {
        when (tenant) {
            Tenant.NONE -> R.drawable.background_cta_button_nzz
            Tenant.NZZ -> R.drawable.background_cta_button_nzz
            Tenant.LZM -> R.drawable.background_cta_button_lzm
            Tenant.SZ -> R.drawable.background_cta_button_sz
            Tenant.BT -> R.drawable.background_cta_button_bt
            Tenant.BZ -> R.drawable.background_cta_button_bz
            Tenant.GT -> R.drawable.background_cta_button_gt
            Tenant.AZ -> R.drawable.background_cta_button_agz
            Tenant.TBM -> R.drawable.background_cta_button_tbm
            Tenant.OT -> R.drawable.background_cta_button_ot
            Tenant.LIZ -> R.drawable.background_cta_button_liz
        }
    }

    /**
     * Input field background drawable. NONE and NZZ share bg_input_nzz.
     */
    private val inputBgResourceLazy = lazy {
        when (tenant) {
            Tenant.NONE -> R.drawable.bg_input_nzz
            Tenant.NZZ -> R.drawable.bg_input_nzz
            Tenant.LZM -> R.drawable.bg_input_lzm
            Tenant.SZ -> R.drawable.bg_input_sz
            Tenant.BT -> R.drawable.bg_input_bt
            Tenant.BZ -> R.drawable.bg_input_bz
            Tenant.GT -> R.drawable.bg_input_gt
            Tenant.AZ -> R.drawable.bg_input_az
            Tenant.TBM -> R.drawable.bg_input_tbm
            Tenant.OT -> R.drawable.bg_input_ot
            Tenant.LIZ -> R.drawable.bg_input_liz
        }
    }

    /**
     * Returns the same theme color IDs as getThemeColor, except that NONE maps to nzz_theme
     * instead of white.
     */
    private val ctaColorResourceLazy = lazy {
        when (tenant) {
            Tenant.NONE -> R.color.nzz_theme
            Tenant.NZZ -> R.color.nzz_theme
            Tenant.LZM -> R.color.lzm_theme
            Tenant.SZ -> R.color.sz_theme
            Tenant.BT -> R.color.bt_theme
            Tenant.BZ -> R.color.bz_theme
            Tenant.GT -> R.color.gt_theme
            Tenant.AZ -> R.color.az_theme
            Tenant.TBM -> R.color.tbm_theme
            Tenant.OT -> R.color.ot_theme
            Tenant.LIZ -> R.color.liz_theme
        }
    }

    /**
     * Onboarding button background drawable, cached on first read like the other lazies.
     */
    private val onboardingButtonBgResourceLazy = lazy {
        when (tenant) {
            Tenant.NONE -> R.drawable.bg_onboarding_button_nzz
            Tenant.NZZ -> R.drawable.bg_onboarding_button_nzz
            Tenant.LZM -> R.drawable.bg_onboarding_button_lzm
            Tenant.SZ -> R.drawable.bg_onboarding_button_sz
            Tenant.BT -> R.drawable.bg_onboarding_button_bt
            Tenant.BZ -> R.drawable.bg_onboarding_button_bz
            Tenant.GT -> R.drawable.bg_onboarding_button_gt
            Tenant.AZ -> R.drawable.bg_onboarding_button_az
            Tenant.TBM -> R.drawable.bg_onboarding_button_tbm
            Tenant.OT -> R.drawable.bg_onboarding_button_ot
            Tenant.LIZ -> R.drawable.bg_onboarding_button_liz
        }
    }

    /**
     * Yields R.drawable IDs for the onboarding switch, cached on first read. NONE maps to the NZZ
     * drawable.
     */
    private val onboardingSwitchColorLazy = lazy {
        when (tenant) {
            Tenant.NONE -> R.drawable.onboarding_switch_color_nzz
            Tenant.NZZ -> R.drawable.onboarding_switch_color_nzz
            Tenant.BZ -> R.drawable.onboarding_switch_color_bz
            Tenant.BT -> R.drawable.onboarding_switch_color_bt
            Tenant.TBM -> R.drawable.onboarding_switch_color_tbm
            Tenant.GT -> R.drawable.onboarding_switch_color_gt
            Tenant.SZ -> R.drawable.onboarding_switch_color_sz
            Tenant.AZ -> R.drawable.onboarding_switch_color_az
            Tenant.LZM -> R.drawable.onboarding_switch_color_lzm
            Tenant.OT -> R.drawable.onboarding_switch_color_ot
            Tenant.LIZ -> R.drawable.onboarding_switch_color_liz
        }
    }

    /**
     * These are the public views of the lazies above. The first read of each property fixes its
     * value for the lifetime of this instance.
     */
    val ctaButtonBgResourceId: Int by ctaButtonBgResourceLazy

    val inputBgResourceId: Int by inputBgResourceLazy

    val ctaColorResourceId: Int by ctaColorResourceLazy

    val onboardingButtonBgResourceId: Int by onboardingButtonBgResourceLazy

    val onboardingSwitchColorId: Int by onboardingSwitchColorLazy
}
