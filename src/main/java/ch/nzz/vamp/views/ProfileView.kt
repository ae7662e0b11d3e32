/*
 * Shows the user's profile menu as a bottom sheet and passes each menu choice to the hosting
 * activity. newInstance sets the display name and abo text only when the user is an
 * AuthenticatedUser. onCreateView then looks up the rows and wires each one to send a
 * ProfileAction to the activity and close the sheet. The stored name and abo text are written into
 * their views last.
 */
package ch.nzz.vamp.views

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import ch.nzz.vamp.R
import ch.nzz.vamp.data.model.AuthenticatedUser
import ch.nzz.vamp.data.model.User
import ch.nzz.vamp.data.repository.ConfigRepository
import ch.nzz.vamp.objects.ProfileAction
import ch.nzz.vamp.views.customfont.FontTextView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class ProfileView : BottomSheetDialogFragment() {

    companion object {
        private val classTag = ProfileView::class.java.toString()
        fun getTAG(): String {
            return classTag
        }

        /**
         * The name is firstName and lastName joined by one space, so "A" and "B" give "A B". A
         * null user or one that is not an AuthenticatedUser leaves both fields at their defaults.
         */
        fun newInstance(currentUser: User?, configRepository: ConfigRepository): ProfileView {
            return ProfileView().apply {
                if (currentUser != null && currentUser is AuthenticatedUser) {
                    username = currentUser.firstName + " " + currentUser.lastName
                    aboText = currentUser.getAboText(configRepository)
                }
            }
        }
    }

    private var usernameView: TextView? = null
    private var bookmarksView: View? = null
    private var recentlyView: View? = null
    private var recommendationView: View? = null
    private var settingsView: View? = null
    private var logoutView: View? = null
    private var closeView: View? = null
    /**
     * This is fixed at true, so onCreateView always shows the recommendation row.
     */
    private val recommendationVisible = true
    /**
     * This stays null unless newInstance got an AuthenticatedUser. While it is null, onCreateView
     * hides the abo_name view.
     */
    private var aboText: String? = null

    /**
     * An empty default means a user who is not authenticated sees a blank name line, not an error.
     */
    private var username: String = ""


    /**
     * Every lookup is stored in a nullable field and used through safe calls. A layout without one
     * of these ids leaves that row with no listener instead of crashing.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val root = inflater.inflate(R.layout.profile_view, container, false)

        usernameView = root.findViewById(R.id.profile_username)
        bookmarksView = root.findViewById(R.id.profile_bookmarks)
        recentlyView = root.findViewById(R.id.profile_recently)
        recommendationView = root.findViewById(R.id.profile_recommendation)
        settingsView = root.findViewById(R.id.profile_settings)
        logoutView = root.findViewById(R.id.profile_logout)
        closeView = root.findViewById(R.id.profile_close)

        if (recommendationVisible) {
            recommendationView?.visibility = View.VISIBLE
        } else {
            recommendationView?.visibility = View.GONE
        }

        closeView?.setOnClickListener { dismiss() }

        // The activity cast is soft. If the host does not implement ProfileViewListener, a tap
        // only dismisses the sheet. The four rows below work the same way.
        bookmarksView?.setOnClickListener {
            (activity as? ProfileViewListener)?.onClick(ProfileAction.BOOKMARKS)
            dismiss()
        }

        recentlyView?.setOnClickListener {
            (activity as? ProfileViewListener)?.onClick(ProfileAction.RECENTLY)
            dismiss()
        }

        recommendationView?.setOnClickListener {
            (activity as? ProfileViewListener)?.onClick(ProfileAction.RECOMMENDATION)
            dismiss()
        }

        settingsView?.setOnClickListener {
            (activity as? ProfileViewListener)?.onClick(ProfileAction.SETTINGS)
            dismiss()
        }

        logoutView?.setOnClickListener {
            (activity as? ProfileViewListener)?.onClick(ProfileAction.LOGOUT)
            dismiss()
        }

        usernameView?.text = username

        val aboTextView = root.findViewById<FontTextView?>(R.id.abo_name)
        if (aboTextView != null) {
            // The assignment inside let returns Unit, not null. So the run branch that hides the
            // view runs only when aboText itself is null.
            aboText?.let { aboTextView.text = it } ?: run {
                aboTextView.visibility = View.GONE
            }
        }

        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The fragment reaches this listener through its activity, so the host activity must implement
     * it to receive the chosen action.
     */
    interface ProfileViewListener {
        fun onClick(action: ProfileAction)
    }
}
