/*
 * Shows a bottom bar with an HTML message, an optional author footer, up to two action buttons and
 * a close button, all filled from a StickyBar model. The layout is inflated in the constructor and
 * the child views are found in onFinishInflate. updateData then styles and fills those views, so
 * it has an effect only after the lookups have run. show and hide slide the bar in or out and
 * toggle its visibility. The close button and either action button end by calling hide.
 */
package ch.nzz.vamp.views

import android.content.Context
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import ch.nzz.vamp.R
import ch.nzz.vamp.data.model.StickyBar
import ch.nzz.vamp.data.model.StickyBarAction
import ch.nzz.vamp.extensions.performDeeplinkNavigation
import timber.log.Timber

class StickyBarView : ConstraintLayout {
    constructor(context: Context) : this(context, null)
    /**
     * The two-argument constructor, which XML inflation uses, falls back to the stickyBarViewStyle
     * theme attribute as the default style.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, R.attr.stickyBarViewStyle)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        // attachToRoot is true, so the layout's views become direct children of this
        // ConstraintLayout, and onFinishInflate later finds them there by id.
        LayoutInflater.from(context).inflate(R.layout.sticky_bar_view, this, true)
    }

    /**
     * These references stay null until onFinishInflate runs, and every use in updateData goes
     * through ?. so a view that was not found is skipped instead of failing.
     */
    private var messageView: TextView? = null
    private var buttonOne: Button? = null
    private var buttonTwo: Button? = null
    private var footerView: TextView? = null

    private var closeButton: ImageView? = null

    /**
     * The slide-out animation is started, and GONE is set in the same call without waiting for the
     * animation to end.
     */
    fun hide() {
        this.startAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_out_to_bottom))

        this.visibility = GONE
    }

    fun show() {
        this.startAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_in_from_bottom))

        this.visibility = VISIBLE
    }

    /**
     * The framework calls this after XML inflation has added all children; a view created only in
     * code does not get this call, so its fields stay null.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()

        // The close listener is attached once here, not in updateData, so it stays in place across
        // repeated updates.
        closeButton = findViewById<ImageView>(R.id.sticky_bar_close_btn)?.also {
            it.setOnClickListener { hide() }
        }
        messageView = findViewById<TextView>(R.id.sticky_bar_message)
        buttonOne = findViewById(R.id.sticky_bar_button_one)
        buttonTwo = findViewById(R.id.sticky_bar_button_two)
        footerView = findViewById(R.id.sticky_bar_footer)
    }

    fun updateData(stickyBar: StickyBar) {
        // Any colorClass containing "blue", for example "bar-blue", selects the blue theme; a null
        // colorClass or any other value selects the default one.
        if (stickyBar.colorClass?.contains("blue") == true) {
            setBackground(ContextCompat.getDrawable(context, R.drawable.sticky_bar_background_blue))
            messageView?.setTextColor(ContextCompat.getColor(context, R.color.sticky_bar_message_blue))
            footerView?.setTextColor(ContextCompat.getColor(context, R.color.sticky_bar_footer_blue))
            closeButton?.setImageResource(R.drawable.ic_close_blue)
        } else {
            setBackground(ContextCompat.getDrawable(context, R.drawable.sticky_bar_background))
            messageView?.setTextColor(ContextCompat.getColor(context, R.color.sticky_bar_message_white))
            footerView?.setTextColor(ContextCompat.getColor(context, R.color.sticky_bar_footer_white))
            closeButton?.setImageResource(R.drawable.ic_close)
        }

        messageView?.also { messageView ->
            val schemeText = messageView.context.getString(R.string.deeplink_url_scheme)
            val text = stickyBar.text?.replace("href=\"/", "href=\"${schemeText}://") ?: ""
            messageView.text = HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_LEGACY)
            // LinkMovementMethod makes the links in the parsed HTML respond to taps.
            messageView.movementMethod = LinkMovementMethod.getInstance()
        }

        // The footer is shown when showAuthor is true or null and hidden only for an explicit
        // false. A null author is shown as empty text, and clearing the text on hide stops an
        // earlier author from staying in the view.
        footerView?.also { footerView ->
            if (stickyBar.showAuthor != false) {
                footerView.visibility = VISIBLE
                footerView.text = HtmlCompat.fromHtml(stickyBar.author.orEmpty(), HtmlCompat.FROM_HTML_MODE_LEGACY)
            } else {
                footerView.visibility = GONE
                footerView.setText(null)
            }
        }

        // A missing cta1 hides the button; otherwise its label, listener and state are set, and
        // the new listener replaces the previous one. A null isActive counts as active, while
        // false makes the button disabled, unfocusable and unclickable.
        buttonOne?.also { buttonView ->
            stickyBar.cta1?.also { action ->
                buttonView.visibility = VISIBLE
                buttonView.setText(action.label)
                buttonView.setOnClickListener(CtaOneClickListener(action, buttonView, this, stickyBar))
                buttonView.setEnabled(action.isActive ?: true)
                buttonView.setFocusable(action.isActive ?: true)
                buttonView.setClickable(action.isActive ?: true)
            } ?: run {
                buttonView.visibility = GONE
            }
        }

        // Handled the same way as the first button, using cta2 and CtaTwoClickListener.
        buttonTwo?.also { buttonView ->
            stickyBar.cta2?.also { action ->
                buttonView.visibility = VISIBLE
                buttonView.setText(action.label)
                buttonView.setOnClickListener(CtaTwoClickListener(action, buttonView, this, stickyBar))
                buttonView.setEnabled(action.isActive ?: true)
                buttonView.setFocusable(action.isActive ?: true)
                buttonView.setClickable(action.isActive ?: true)
            } ?: run {
                buttonView.visibility = GONE
            }
        }        
    }

    /**
     * Opens the action url, if there is one, through performDeeplinkNavigation with the button's
     * context. It then logs the url under the VAMP tag and hides the bar whether or not a url was
     * present.
     */
    class CtaOneClickListener(
        val action: StickyBarAction,
        val button: Button,
        val stickyBarView: StickyBarView,
        stickyBar: StickyBar
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            action.url?.let { url ->
                url.performDeeplinkNavigation(button.context)
            }

            Timber.tag("VAMP").d("Action go to ${action.url}")

            stickyBarView.hide()
        }
    }

    /**
     * Behaves the same as CtaOneClickListener, for the second action.
     */
    class CtaTwoClickListener(
        val action: StickyBarAction,
        val button: Button,
        val stickyBarView: StickyBarView,
        stickyBar: StickyBar
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            action.url?.let { url ->
                url.performDeeplinkNavigation(button.context)
            }

            Timber.tag("VAMP").d("Action go to ${action.url}")

            stickyBarView.hide()
        }
    }
}
