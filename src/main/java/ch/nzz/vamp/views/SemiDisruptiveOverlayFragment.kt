/*
 * Shows a dialog built from one overlay passed in through the fragment arguments: an HTML message,
 * an optional HTML footer, a close control and a call-to-action button. newInstance stores the
 * overlay in a Bundle under "overlay". onCreateView inflates the layout, keeps references to its
 * views and reads the overlay back, and onViewCreated then fills those views from it. The two
 * nested click listeners keep a reference to the fragment and read its overlay only when tapped.
 * Each tap handler set here ends in dismiss().
 */
package ch.nzz.vamp.views

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.fragment.app.DialogFragment

import ch.nzz.vamp.R
import ch.nzz.vamp.data.model.SemiDisruptiveOverlay
import ch.nzz.vamp.data.repository.ConfigRepository
import ch.nzz.vamp.extensions.performDeeplinkNavigation

import org.koin.android.ext.android.inject

import timber.log.Timber

class SemiDisruptiveOverlayFragment : DialogFragment() {

    /**
     * Injected lazily by Koin and used only to pick the CTA button's background resource.
     */
    private val configRepository: ConfigRepository by inject()

    private var ctaButton: Button? = null

    private var messageView: TextView? = null
    private var footerView: TextView? = null
    private var closeButton: View? = null

    /**
     * Set in onCreateView from the arguments and read later by onViewCreated and CtaClickListener;
     * stays null when the arguments lack it.
     */
    private var overlay: SemiDisruptiveOverlay? = null

    companion object {
        val TAG: String = SemiDisruptiveOverlayFragment::class.java.toString()

        fun newInstance(
            semiDisruptiveOverlay: SemiDisruptiveOverlay
        ): SemiDisruptiveOverlayFragment {
            val fragment = SemiDisruptiveOverlayFragment()
            val arguments = Bundle()
            arguments.apply {
                // This key must match the one read back in onCreateView.
                putParcelable("overlay", semiDisruptiveOverlay)
            }
            fragment.arguments = arguments
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.semi_disruptive_overlay, container, false)
        messageView = view.findViewById<View>(R.id.semi_disruptive_overlay_message) as? TextView
        footerView = view.findViewById<View>(R.id.semi_disruptive_overlay_footer) as? TextView
        closeButton = view.findViewById<View>(R.id.semi_disruptive_overlay_close_btn)
        ctaButton = view.findViewById<View>(R.id.semi_disruptive_overlay_button) as? Button

        dialog?.window?.setBackgroundDrawableResource(R.drawable.semi_disruptive_overlay_background)
        ctaButton?.setBackgroundResource(configRepository.ctaButtonBgResourceId)

        overlay = this.arguments?.getParcelable("overlay")
        // Without an overlay there is nothing to show, so the dialog is dismissed; the view is
        // still returned, and the null-safe calls in onViewCreated leave it unfilled.
        if (overlay == null) {
            dismiss()
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        ctaButton?.let {
            // Only the first CTA is used; with no CTAs the label is null and the button shows no
            // text.
            val firstAction = overlay?.ctas?.firstOrNull()
            val label = firstAction?.label

            it.text = label
            it.setOnClickListener(CtaClickListener(it, this))
        }

        closeButton?.setOnClickListener { dismiss() }

        overlay?.text?.let {
            messageView?.let { message ->
                val messageSpannable = HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_LEGACY)
                // trimEnd drops trailing whitespace, such as the line breaks that closing
                // paragraph tags leave, so the message does not end in blank lines.
                message.text = messageSpannable.trimEnd()
                message.movementMethod = LinkMovementMethod.getInstance()
            }
        }

        overlay?.footerText?.let {
            footerView?.let { footer ->
                // relative links are opened through the app's deeplink scheme
                val scheme = this.getString(R.string.deeplink_url_scheme)
                // For example, href="/account" becomes href="<scheme>://account"; links that do
                // not start with a slash are left as they are.
                val footerMessageSpannable = HtmlCompat.fromHtml(
                    it.replace("href=\"/", "href=\"$scheme://"),
                    HtmlCompat.FROM_HTML_MODE_LEGACY
                )
                footer.text = footerMessageSpannable.trimEnd()
                footer.movementMethod = LinkMovementMethod.getInstance()
                // A transparent highlight hides the tint a tapped link would otherwise get.
                footer.highlightColor =
                    ContextCompat.getColor(requireContext(), android.R.color.transparent)
                // A tap on the footer dismisses the dialog, in addition to any link handling done
                // by LinkMovementMethod.
                footer.setOnClickListener(DismissClickListener(it, this))
            }
        }

        // The footer is hidden when its text is empty after trimming, for example when the footer
        // HTML renders to whitespace only.
        if (footerView?.text?.toString()?.trim().isNullOrEmpty()) {
            footerView?.visibility = View.GONE
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    class DismissClickListener(val footerText: String, val fragment: SemiDisruptiveOverlayFragment) :
        View.OnClickListener {
        override fun onClick(v: View) {
            fragment.dismiss()
        }
    }

    class CtaClickListener(val button: Button, val fragment: SemiDisruptiveOverlayFragment) :
        View.OnClickListener {
        override fun onClick(v: View) {
            Timber.tag("VAMP")
                .d("Link: ${fragment.overlay?.ctas?.firstOrNull()?.link}")
            fragment.overlay?.ctas?.firstOrNull()?.link?.let { link ->
                link.performDeeplinkNavigation(button.context)
            }
            fragment.dismiss()
        }
    }
}
