/*
 * Opens the flavour picker through the global navigation action, picks a tenant and an environment
 * by spinner position and confirms. It then checks that home loads and that BaseConfigRepository
 * holds the picked pair.
 */
package ch.nzz.vamp.shell

import android.view.View
import android.widget.Spinner
import androidx.navigation.findNavController
import ch.nzz.vamp.AppTest
import ch.nzz.vamp.MainGraphDirections
import ch.nzz.vamp.R
import ch.nzz.vamp.data.model.Environment
import ch.nzz.vamp.data.model.Tenant
import ch.nzz.vamp.data.repository.BaseConfigRepository
import ch.nzz.vamp.home.HomeFragment
import ch.nzz.vamp.objects.Status
import org.junit.Assert.assertEquals
import org.junit.Test

class FlavorSelectorTest : AppTest() {

    /** Builds with the flavour picker at start open it as MainActivity does; this build opens it the same way. */
    @Test
    fun selectorLoadsTheChosenTenantAndStartsHome() {
        start()
        activity.findNavController(R.id.nav_host_fragment).navigate(MainGraphDirections.actionGlobalFlavorSelectorFragment())
        idle()
        val selector = activity.currentFragment!!.requireView()
        // The assertions below expect positions 4 and 1 to be Tenant.SZ and Environment.STAGE, so
        // reordering either spinner's entries breaks this test.
        selector.findViewById<Spinner>(R.id.flavourSpinner).setSelection(4)
        selector.findViewById<Spinner>(R.id.environmentSpinner).setSelection(1)
        idle()
        selector.findViewById<View>(R.id.selectBtn).performClick()
        // Home counts as started only once its fragment is shown, the view model is idle and the
        // home screen has items.
        waitUntil { activity.currentFragment is HomeFragment && viewModel.status.value == Status.IDLE && home.items.isNotEmpty() }
        assertEquals(Tenant.SZ, BaseConfigRepository.tenant)
        assertEquals(Environment.STAGE, BaseConfigRepository.environment)
    }
}
