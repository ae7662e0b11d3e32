/*
 * Styles a fragment's toolbar from the current tenant and the config repository, and must run
 * after the fragment's view is created since every lookup goes through view. The top bar color is
 * applied to toolbarContent for every tenant, and only CH Media tenants continue past that. Those
 * split into TBM, which gets dark icons and black text, and all remaining CH Media tenants, which
 * get the white variants. Within each, the presence of mainToolbar picks the styling: the main
 * toolbar shows the CH Media logo, region and compass and hides the default logo and user icon,
 * while other toolbars only get a back arrow and a colored title.
 */
package ch.nzz.vamp.utils

import android.graphics.Color
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import ch.azmediech.azmedien.az_live_solothurn.R
import ch.nzz.vamp.data.model.Tenant
import ch.nzz.vamp.data.repository.BaseConfigRepository
import ch.nzz.vamp.data.repository.ConfigRepository
import ch.nzz.vamp.views.customfont.FontTextView

fun Fragment.configureToolbar(configRepository: ConfigRepository) {
    // The ?. calls make this do nothing when the view isn't created yet or the layout has no
    // toolbarContent.
    view?.findViewById<View>(R.id.toolbarContent)?.apply {
        setBackgroundColor(ContextCompat.getColor(requireContext(), configRepository.getTopBarColor()))
    }
    // The tenant is read statically from BaseConfigRepository, not from the repository passed in.
    val tenant = BaseConfigRepository.tenant
    // Only CH Media tenants get the customised toolbar
    if (!tenant.isCHMedia()) return
    when (tenant) {
        Tenant.TBM -> {
            // A layout containing mainToolbar gets the full branded toolbar; any other layout gets
            // the reduced styling in the else branch.
            if (view?.findViewById<View>(R.id.mainToolbar) != null) {
                view?.findViewById<View>(R.id.headerToolbar)?.apply {
                    setBackgroundColor(ContextCompat.getColor(requireContext(), configRepository.getTopBarColor()))
                }
                view?.findViewById<ImageButton>(R.id.toolbarActionIcon)?.apply {
                    // TBM uses the plain burger and back icons, matching its black region text;
                    // the other branch uses the _white variants.
                    setImageResource(R.drawable.ic_burger)
                }
                view?.findViewById<ImageButton>(R.id.toolbarBackIcon)?.apply {
                    setImageResource(R.drawable.ic_back)
                }

                view?.findViewById<ImageView>(R.id.chMediaToolbarLogo)?.apply {
                    visibility = View.VISIBLE
                }

                view?.findViewById<View>(R.id.toolbarLogo)?.apply {
                    visibility = View.GONE
                }

                view?.findViewById<View>(R.id.toolbarUserIcon)?.apply {
                    // INVISIBLE rather than GONE keeps the user icon's space in the layout, so
                    // neighbouring views don't shift.
                    visibility = View.INVISIBLE
                }

                view?.findViewById<ImageView>(R.id.chMediaToolbarLogo)?.apply {
                    // The logo drawable is resolved by the config repository rather than fixed
                    // here.
                    setImageResource(configRepository.getToolbarLogoRes())
                }

                // view!! relies on view being non-null, which the mainToolbar lookup above already
                // required.
                view!!.findViewById<FontTextView>(R.id.chMediaToolbarRegion)?.let { region ->
                    region.setTextColor(Color.BLACK)
                    region.visibility = View.VISIBLE
                }

                view!!.findViewById<ImageView>(R.id.chMediaToolbarCompass)?.let { compass ->
                    compass.setImageResource(R.drawable.ic_compass_menu)
                    compass.visibility = View.VISIBLE
                }

            } else {
                view?.findViewById<View>(R.id.toolbarContent)?.apply {
                    setBackgroundColor(ContextCompat.getColor(requireContext(), configRepository.getTopBarColor()))
                }

                view?.findViewById<ImageButton>(R.id.toolbarActionIcon)?.apply {
                    // Without mainToolbar the action icon acts as the back button, so it gets the
                    // back arrow instead of a burger.
                    setImageResource(R.drawable.ic_back)
                }

                view?.findViewById<TextView>(R.id.toolbarTitle)?.apply {
                    setTextColor(Color.BLACK)
                }
            }
        }
        // Remaining CH Media tenants
        else -> {
            if (view?.findViewById<View>(R.id.mainToolbar) != null) {
                view?.findViewById<View>(R.id.headerToolbar)?.apply {
                    setBackgroundColor(ContextCompat.getColor(requireContext(), configRepository.getTopBarColor()))
                }

                view?.findViewById<ImageButton>(R.id.toolbarActionIcon)?.apply {
                    setImageResource(R.drawable.ic_burger_white)
                }

                view?.findViewById<ImageButton>(R.id.toolbarBackIcon)?.apply {
                    setImageResource(R.drawable.ic_back_white)
                }

                view?.findViewById<ImageView>(R.id.chMediaToolbarLogo)?.apply {
                    visibility = View.VISIBLE
                }

                view?.findViewById<View>(R.id.toolbarLogo)?.apply {
                    visibility = View.GONE
                }

                view?.findViewById<View>(R.id.toolbarUserIcon)?.apply {
                    visibility = View.INVISIBLE
                }

                view?.findViewById<ImageView>(R.id.chMediaToolbarLogo)?.apply {
                    setImageResource(configRepository.getToolbarLogoRes())
                }

                view!!.findViewById<FontTextView>(R.id.chMediaToolbarRegion)?.let { region ->
                    region.setTextColor(Color.WHITE)
                    region.visibility = View.VISIBLE
                }

                view!!.findViewById<ImageView>(R.id.chMediaToolbarCompass)?.let { compass ->
                    compass.visibility = View.VISIBLE
                }

            } else {
                view?.findViewById<View>(R.id.toolbarContent)?.apply {
                    setBackgroundColor(ContextCompat.getColor(requireContext(), configRepository.getTopBarColor()))
                }

                view?.findViewById<ImageButton>(R.id.toolbarActionIcon)?.apply {
                    // Same reduced styling as the TBM case, but with a white back arrow and white
                    // title text.
                    setImageResource(R.drawable.ic_back_white)
                }

                view?.findViewById<TextView>(R.id.toolbarTitle)?.apply {
                    setTextColor(Color.WHITE)
                }
            }
        }
    }
}
