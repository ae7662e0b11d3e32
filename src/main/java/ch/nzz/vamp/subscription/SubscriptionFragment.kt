/*
 * Shows an in-app subscription offer, takes the user through a Play Billing purchase and returns
 * to the previous screen once it succeeds. onViewCreated styles the screen by tenant and fills the
 * texts from a PayWall, taken from saved state or nav args, or else from the first configured
 * purchase item. It then works out the product SKU. With a SKU, it creates a PurchaseController
 * whose listener queries the product, and showProducts fills the offer box. The button calls
 * startPurchase, and purchaseHandler handles the result. Without a SKU, only the paywall texts or
 * an init error are shown.
 */
package ch.nzz.vamp.subscription

import android.animation.Animator
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import ch.nzz.vamp.MainViewModel
import ch.nzz.vamp.R
import ch.nzz.vamp.data.model.PayWall
import ch.nzz.vamp.data.model.Tenant
import ch.nzz.vamp.data.repository.BaseConfigRepository
import ch.nzz.vamp.data.repository.ConfigRepository
import ch.nzz.vamp.data.repository.ProfileManager
import ch.nzz.vamp.tracking.TrackingManager
import com.android.billingclient.api.SkuDetails
import com.prirovan.connector.sdk.controller.InitInAppPurchasesListener
import com.prirovan.connector.sdk.controller.PurchaseController
import com.prirovan.connector.sdk.controller.PurchaseHandler
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.threeten.bp.Period
import timber.log.Timber

class SubscriptionFragment : Fragment() {

    companion object {}

    /**
     * Assigned only in onViewCreated when a SKU is found. startPurchase can reach it only after
     * skuDetails is set, which needs the query that this controller ran.
     */
    lateinit var purchaseController: PurchaseController

    /**
     * SKU used for both the product query and the purchase; null means no purchasable product, and
     * the offer box is hidden.
     */
    private var productSku: String? = null
    /**
     * First product returned by the query; startPurchase refuses to buy while this is null.
     */
    private var skuDetails: SkuDetails? = null
    /**
     * Kept in the saved-instance bundle under "paywall", so a recreated fragment shows the same
     * wall.
     */
    private var payWall: PayWall? = null

    private val mainViewModel: MainViewModel by sharedViewModel()
    private val navArgs: SubscriptionFragmentArgs by navArgs()
    private val profileManager: ProfileManager by inject()
    val configRepository by inject<ConfigRepository>()
    private val trackingManager by inject<TrackingManager>()

    /**
     * Each getter runs findViewById on every access rather than caching. The requireView ones
     * throw once the view is gone, while the view?-based ones used from async callbacks return
     * null then.
     */
    private val logoToolbar get() = requireView().findViewById<ImageView>(R.id.logoToolbar)
    private val subscriptionProIcon get() = requireView().findViewById<ImageView>(R.id.subscriptionProIcon)
    private val subscription1Container get() = requireView().findViewById<View>(R.id.subscription1Container)
    private val subscriptionActionButton get() = requireView().findViewById<View>(R.id.subscriptionActionButton)
    private val subscriptionTitle get() = requireView().findViewById<TextView>(R.id.subscriptionTitle)
    private val subscriptionText get() = requireView().findViewById<TextView>(R.id.subscriptionText)
    private val subscriptionFooter get() = requireView().findViewById<TextView>(R.id.subscriptionFooter)
    private val subscription1Title get() = requireView().findViewById<TextView>(R.id.subscription1Title)
    private val subscription1Description get() = view?.findViewById<TextView>(R.id.subscription1Description)
    private val subscription1Price get() = requireView().findViewById<TextView>(R.id.subscription1Price)
    private val subscription1Info get() = requireView().findViewById<TextView>(R.id.subscription1Info)
    private val notNowButton get() = requireView().findViewById<View>(R.id.notNowButton)
    private val subscriptionLoading get() = view?.findViewById<View>(R.id.subscriptionLoading)
    private val subscriptionErrorMessage get() = view?.findViewById<TextView>(R.id.subscriptionErrorMessage)
    private val subscriptionError get() = view?.findViewById<View>(R.id.subscriptionError)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_subscription, container, false)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Pairs with the restore in onViewCreated, which reads the same "paywall" key before
        // falling back to nav args.
        outState.putParcelable("paywall", payWall)
    }

    @Suppress("DEPRECATION")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        logoToolbar.setImageResource(configRepository.getToolbarLogoRes())
        logoToolbar.layoutParams.height = configRepository.getToolbarLogoHeight()
        subscriptionProIcon.setImageResource(configRepository.getSubscriptionProLogo())

        // Non-matching tenants get drawn backgrounds for the offer box and the button, while the
        // other tenant only gets its link colour on the three HTML text views.
        if (BaseConfigRepository.tenant != Tenant.NZZ) {
            val boxRadius = resources.getDimensionPixelSize(R.dimen.iap_subscription_box_round_rect).toFloat()
            val boxBorder = resources.getDimensionPixelSize(R.dimen.iap_subscription_box_border)
            val boxColor = ContextCompat.getColor(requireContext(), configRepository.getThemeColor())
            // The fill is the theme colour at alpha 15 of 255, about 6%. For example, a theme
            // colour of (200, 0, 0) gives argb(15, 200, 0, 0) behind a full-strength border.
            val boxColorBg = Color.argb(15, Color.red(boxColor), Color.green(boxColor), Color.blue(boxColor))
            val boxBg = GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                // cornerRadii takes an x and y radius for each of the four corners, hence eight
                // equal values.
                cornerRadii = floatArrayOf(boxRadius, boxRadius, boxRadius, boxRadius, boxRadius, boxRadius, boxRadius, boxRadius)
                setColor(boxColorBg)
                setStroke(boxBorder, boxColor)
            }
            subscription1Container.background = boxBg

            val buttonRadiusRes = if (BaseConfigRepository.tenant == Tenant.NZZ) R.dimen.button_cta_bg_radius_nzz else R.dimen.button_cta_bg_radius_chm
            val buttonRadius = resources.getDimensionPixelSize(buttonRadiusRes).toFloat()
            val buttonBg = GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                cornerRadii = floatArrayOf(buttonRadius, buttonRadius, buttonRadius, buttonRadius, buttonRadius, buttonRadius, buttonRadius, buttonRadius)
                setColor(boxColor)
            }
            subscriptionActionButton.background = buttonBg
        } else {
            val linkColor = ContextCompat.getColor(requireContext(), R.color.link_color_nzz)
            subscriptionTitle.setLinkTextColor(linkColor)
            subscriptionText.setLinkTextColor(linkColor)
            subscriptionFooter.setLinkTextColor(linkColor)
        }

        // Saved state wins over nav args, so the wall survives recreation even if the parcelable
        // was set to null.
        payWall = if (savedInstanceState != null) savedInstanceState.getParcelable("paywall")
        else navArgs.paywall

        Timber.d("InAppPurchase bundle: $payWall")
        Timber.d("InAppPurchase map: ${configRepository.config?.general?.inAppPurchase}")

        // also returns the receiver, so the run block below executes only when payWall is null.
        payWall?.also {
            val id = it.iap?.iapId
            // Picks the SKU of the first thunderMap entry whose id equals the wall's iapId. A
            // missing config, map or match leaves productSku null, and the screen then shows the
            // wall's iap title and text without a buy button.
            productSku = configRepository.config?.general?.inAppPurchase?.thunderMap
                ?.filter { map -> map.id == id }
                ?.firstOrNull()
                ?.sku

            payWall?.let { pay ->
                subscriptionTitle.text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Html.fromHtml(pay.title, Html.FROM_HTML_MODE_COMPACT)
                } else {
                    @Suppress("DEPRECATION")
                    Html.fromHtml(pay.title)
                }
                subscriptionProIcon.visibility = if (pay.premium == true) View.VISIBLE else View.GONE

                // A null hasText leaves the text view as the layout defines it; only an explicit
                // false hides it.
                pay.hasText?.let { hastext ->
                    if (hastext) {
                        subscriptionText.text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            Html.fromHtml(pay.text, Html.FROM_HTML_MODE_COMPACT)
                        } else {
                            @Suppress("DEPRECATION")
                            Html.fromHtml(pay.text)
                        }
                    } else {
                        subscriptionText.visibility = View.GONE
                    }
                }
                // Same three-way rule as hasText: true renders footerText as HTML, false hides the
                // footer, null leaves it unchanged.
                pay.footerTextCheck?.let { footerTextCheck ->
                    if (footerTextCheck) {
                        subscriptionFooter.text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            Html.fromHtml(pay.footerText, Html.FROM_HTML_MODE_COMPACT)
                        } else {
                            @Suppress("DEPRECATION")
                            Html.fromHtml(pay.footerText)
                        }
                    } else {
                        subscriptionFooter.visibility = View.GONE
                    }
                }
            }

        } ?: run {
            // Without a paywall, the first configured purchase item drives the screen. Its id
            // becomes the SKU, and its title, fineprint and pro flag replace the wall's fields.
            productSku = configRepository.config?.general?.inAppPurchase?.items?.get(0)?.id
            Timber.d("InAppPurchase default sku: $productSku")

            // The item title, or the default caption string, is wrapped in h1 so it renders as a
            // heading like the wall titles.
            val subscriptionTitleText = "<h1>" + (configRepository.config?.general?.inAppPurchase?.items?.get(0)?.title
                ?: getString(R.string.subscription_caption)) + "</h1>"
            subscriptionTitle.text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Html.fromHtml(subscriptionTitleText, Html.FROM_HTML_MODE_COMPACT)
            } else {
                @Suppress("DEPRECATION")
                Html.fromHtml(subscriptionTitleText)
            }

            subscriptionFooter.text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // Fineprint newlines become br tags, because Html.fromHtml collapses plain line
                // breaks.
                Html.fromHtml(configRepository.config?.general?.inAppPurchase?.items?.get(0)?.fineprint?.replace("\n", "<br/>")
                    ?: getString(R.string.subscription_footer), Html.FROM_HTML_MODE_COMPACT)
            } else {
                @Suppress("DEPRECATION")
                Html.fromHtml(getString(R.string.subscription_footer))
            }
            subscriptionProIcon.visibility = if (configRepository.config?.general?.inAppPurchase?.items?.get(0)?.pro == true) View.VISIBLE else View.GONE

            // The fallback has no body text, so the text view is always hidden on this path.
            subscriptionText.visibility = View.GONE
        }


        Timber.d("InAppPurchase sku found: $productSku")

        // Shows the loading overlay and starts connecting to billing. initInAppPurchasesListener
        // later queries the product or shows an init error, and both paths hide the overlay.
        productSku?.also {
            subscriptionActionButton.setOnClickListener {
                trackingManager.subscriptionButtonPressed()
                startPurchase()
            }

            subscriptionLoading?.let { view ->
                view.alpha = 1f
                view.visibility = View.VISIBLE
            }

            // The listener and handler are property initializers, so they already exist here even
            // though they are declared after this method.
            purchaseController = PurchaseController(profileManager.c1Connector, requireActivity(), initInAppPurchasesListener, purchaseHandler)
            purchaseController.init()
        } ?: run {

            // With neither a SKU nor a wall there is nothing to show, so only the init error
            // appears.
            payWall?.also {
                subscription1Title.text = payWall?.iap?.title
                subscription1Price.text = payWall?.iap?.text
                subscription1Info.visibility = View.GONE
                subscription1Container.visibility = View.GONE
                subscriptionActionButton.visibility = View.GONE
            } ?: run {
                showInitError()
            }

        }

        notNowButton.setOnClickListener {
            // Pops back to homeFragment, keeping it on the stack, and clears the current article
            // so it is not reopened.
            findNavController().popBackStack(R.id.homeFragment, false)
            mainViewModel.setCurrentArticleUrl(null)
        }
        // Only the footer gets LinkMovementMethod, so links there are tappable while links in the
        // title and text are only coloured.
        subscriptionFooter.movementMethod = LinkMovementMethod.getInstance()

    }

    private val initInAppPurchasesListener = object : InitInAppPurchasesListener {

        // Once billing is connected, the product is queried. The overlay fades now, even before
        // any product arrives.
        override fun onPurchaseServiceConnected() {
            querySubscriptionAvailable()
            hideLoading()
        }

        override fun onFailure(e: Exception?) {
            Timber.e(e)
            showInitError()
            hideLoading()
        }
    }

    private val purchaseHandler = object : PurchaseHandler {
        // Reloads the shared view model's data so the new entitlement is picked up, then leaves
        // this screen with a single pop.
        override fun onPurchaseSuccess() {
            Timber.d("BILLING purchase success")
            trackingManager.paymentSuccessful()
            mainViewModel.loadData()
            findNavController().popBackStack()
        }

        // Brings back the not-now button that startPurchase hid, so the user can leave after a
        // failed purchase.
        override fun onPurchaseFailure(code: Int, reason: String?) {
            Timber.e("BILLING purchase error $reason ($code)")
            hideLoading()
            notNowButton.visibility = View.VISIBLE
            showPurchaseError()
        }
    }

    private fun querySubscriptionAvailable() {
        // Queries only the single SKU. The result goes to the closure object, which is given this
        // fragment.
        purchaseController.queryAvailableSubscriptions(
            listOf(productSku),
            SubscriptionFragmentQuerySubscriptionAvailableClosure(this)
        )
    }

    /**
     * Only the first returned product is used; the others are only logged. Views are read
     * null-safely, since the result can arrive after the view is gone.
     */
    internal fun showProducts(products: List<SkuDetails>) {
        Timber.d("INAPP: product found: ${products.size}")
        for (details in products) {
            Timber.d("INAPP: ${details.sku} - ${details.title}")
        }
        skuDetails = products.getOrNull(0)
        if (skuDetails != null) {
            Timber.e("BILLING queryAvailableSubscriptions success product found: $productSku")
            skuDetails?.let {
                subscription1Title?.text = it.title
                subscription1Description?.text = it.description
                subscription1Price?.let { priceView ->
                    val priceText = "${it.price} "
                    val billingPeriod = it.subscriptionPeriod
                    var periodText = ""
                    try {
                        // Parses an ISO-8601 period and uses only its largest non-zero unit, so
                        // parts holds one entry or none. For example, "P1M" gives "pro Monat",
                        // "P1Y6M" gives "pro Jahr", "P14D" gives 14 % 7 == 0 and so "pro 2
                        // Wochen", and "P10D" gives "pro 10 Tage".
                        val period = Period.parse(billingPeriod)
                        val parts = ArrayList<String>()
                        if (period.years > 0) {
                            val years = period.years
                            parts.add(if (years == 1) "pro Jahr" else "pro $years Jahre")
                        } else if (period.months > 0) {
                            val months = period.months
                            parts.add(if (months == 1) "pro Monat" else "pro $months Monate")
                        } else if (period.days > 0) {
                            if (period.days % 7 == 0) {
                                val days = period.days
                                parts.add(if (days == 7) "pro Woche" else "pro ${days / 7} Wochen")
                            } else {
                                val days = period.days
                                parts.add(if (days == 1) "pro Tag" else "pro $days Tage")
                            }
                        }
                        periodText = parts.joinToString(", ")
                    } catch (e: Exception) {
                        // an unparsable period leaves the period text empty
                    }
                    priceView.text = priceText + periodText
                }
                // An empty trial period hides the info line. Otherwise the trial is phrased like
                // the billing period, e.g. "P1W" parses to 7 days and gives "1 Woche kostenlos",
                // and "P3D" gives "3 Tage kostenlos".
                if (it.freeTrialPeriod.isNotEmpty()) {
                    subscription1Info?.let { infoView ->
                        val freeTrialPeriod = it.freeTrialPeriod
                        var trialText = ""
                        try {
                            val period = Period.parse(freeTrialPeriod)
                            val parts = ArrayList<String>()
                            if (period.years > 0) {
                                val years = period.years
                                parts.add(if (years == 1) "1 Jahr kostenlos" else "$years Jahre kostenlos")
                            } else if (period.months > 0) {
                                val months = period.months
                                parts.add(if (months == 1) "1 Monat kostenlos" else "$months Monate kostenlos")
                            } else if (period.days > 0) {
                                if (period.days % 7 == 0) {
                                    val days = period.days
                                    parts.add(if (days == 7) "1 Woche kostenlos" else "${days / 7} Wochen kostenlos")
                                } else {
                                    val days = period.days
                                    parts.add(if (days == 1) "1 Tag kostenlos" else "$days Tage kostenlos")
                                }
                            }
                            trialText = parts.joinToString(", ")
                        } catch (e: Exception) {
                            // an unparsable trial period leaves the info text empty
                        }
                        infoView.text = trialText
                    }
                } else {
                    subscription1Info?.visibility = View.GONE
                }
            }
        } else {
            Timber.e("BILLING queryAvailableSubscriptions Product not found")
            showInitError()
            hideLoading()
        }
    }

    /**
     * Hides not-now while the purchase is running, so the user cannot leave mid-flow.
     * purchaseHandler shows it again on failure and leaves the screen on success.
     */
    private fun startPurchase() {
        skuDetails?.also {
            subscriptionLoading?.let { view ->
                view.alpha = 1f
                view.visibility = View.VISIBLE
            }
            notNowButton.visibility = View.GONE
            // The purchase is tagged with the connector's tracking id, alongside the SKU from the
            // queried details.
            purchaseController.makePurchase(requireActivity(), it.sku, profileManager.c1Connector.trackingId)
        } ?: run {
            showPurchaseError()
        }
    }

    /**
     * Init and purchase errors share one message view and one container, so whichever is shown
     * last replaces the other text.
     */
    fun showInitError() {
        subscriptionErrorMessage?.text = getString(R.string.subscriptionInitError)
        subscriptionError?.let { view ->
            view.visibility = View.VISIBLE
        }
    }

    fun showPurchaseError() {
        subscriptionErrorMessage?.text = getString(R.string.subscriptionPurchaseError)
        subscriptionError?.let { view ->
            view.visibility = View.VISIBLE
        }
    }

    /**
     * Fades the overlay over 500 ms and sets it to GONE only at the end. A gone view stops taking
     * touches, and the listener looks up the view again, so a destroyed view is skipped.
     */
    fun hideLoading() {
        subscriptionLoading
            ?.animate()
            ?.setDuration(500)
            ?.alpha(0f)
            ?.setListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator?) {}
                override fun onAnimationRepeat(animation: Animator?) {}
                override fun onAnimationCancel(animation: Animator?) {}
                override fun onAnimationEnd(animation: Animator?) {
                    subscriptionLoading?.let {
                        it.visibility = View.GONE
                    }
                }
            })
    }

    /**
     * Only defers to the superclass; no view references are held to release, because every getter
     * looks its view up again.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
