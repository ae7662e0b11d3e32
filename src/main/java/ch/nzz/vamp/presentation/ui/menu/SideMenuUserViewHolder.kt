/*
 * Holds the views of the side-menu account row. They are looked up once at construction and
 * exposed through getters so other code can fill and toggle them, and the login button takes its
 * background from ConfigRepository.
 */
package ch.nzz.vamp.presentation.ui.menu

import android.view.View
import android.widget.Button
import android.widget.TextView
import ch.nzz.vamp.R
import ch.nzz.vamp.data.repository.ConfigRepository
import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

internal class SideMenuUserViewHolder(itemView: View) : GroupViewHolder(itemView), KoinComponent {
    /**
     * Lazy Koin injection, but it is first read in init, so it is resolved while the holder is
     * constructed and fails there if Koin has no ConfigRepository.
     */
    private val configRepository by inject<ConfigRepository>()

    private val profileBar: View
    private val userIcons: View
    private val usernameView: TextView
    private val accessBar: View
    private val loginButton: Button
    private val registerButton: Button

    init {
        profileBar = itemView.findViewById(R.id.sideMenuProfileBar)
        userIcons = itemView.findViewById(R.id.sideMenuUserIcons)
        usernameView = itemView.findViewById(R.id.sideMenuUsername)
        accessBar = itemView.findViewById(R.id.sideMenuAccessBar)
        loginButton = itemView.findViewById(R.id.sideMenuLoginButton)
        loginButton.setBackgroundResource(configRepository.ctaButtonBgResourceId)
        registerButton = itemView.findViewById(R.id.sideMenuRegisterButton)
    }

    /**
     * Empty, so that tapping the row does not toggle the group.
     */
    override fun onClick(v: View?) {}

    fun getSideMenuProfileBar(): View {
        return profileBar
    }

    fun getSideMenuUserIcons(): View {
        return userIcons
    }

    fun getSideMenuUsername(): TextView {
        return usernameView
    }

    fun getSideMenuAccessBar(): View {
        return accessBar
    }

    fun getSideMenuLoginButton(): Button {
        return loginButton
    }

    fun getSideMenuRegisterButton(): Button {
        return registerButton
    }
}
