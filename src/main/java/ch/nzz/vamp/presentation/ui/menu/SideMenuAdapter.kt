/*
 * Builds the rows of an expandable side menu from a list of SideMenuItem groups, choosing a layout
 * for each group from its style string and passing clicks, account actions and search text to a
 * SideMenuAdapterListener. The base adapter asks getGroupViewType and getChildViewType for a type,
 * isGroup and isChild sort those types, onCreate methods inflate and wire listeners, and onBind
 * methods fill text and click handlers for each position. User and logout rows observe
 * viewModel.user when they are created, so they follow login state without being rebound. One
 * ColorRepository, built from the configured theme color, is shared by plain group and child
 * holders.
 */
package ch.nzz.vamp.presentation.ui.menu

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.lifecycle.LifecycleOwner
import ch.nzz.vamp.MainViewModel
import ch.nzz.vamp.R
import ch.nzz.vamp.data.model.AnonymousUser
import ch.nzz.vamp.data.model.AuthenticatedUser
import ch.nzz.vamp.data.model.SideMenuChildItem
import ch.nzz.vamp.data.model.SideMenuItem
import ch.nzz.vamp.data.repository.ColorRepository
import ch.nzz.vamp.data.repository.ConfigRepository
import ch.nzz.vamp.objects.Action
import com.thoughtbot.expandablerecyclerview.MultiTypeExpandableRecyclerViewAdapter
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup
import com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder
import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SideMenuAdapter(context: Context, items: List<SideMenuItem?>, val viewModel: MainViewModel, val listener: SideMenuAdapterListener) : MultiTypeExpandableRecyclerViewAdapter<GroupViewHolder?, ChildViewHolder?>(items), KoinComponent {

    private val configLazy = inject<ConfigRepository>()
    /**
     * Reading configLazy.value here resolves ConfigRepository from Koin while the adapter is being
     * constructed, so that dependency must already be registered at that point.
     */
    private val colorRepository = ColorRepository(ContextCompat.getColor(context, configLazy.value.getThemeColor()))

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreateGroupViewHolder(parent: ViewGroup?, viewType: Int): GroupViewHolder {
        return when (viewType) {
            ITEM_ROW_GROUP_LIGHT -> {
                val view = LayoutInflater.from(parent!!.context).inflate(R.layout.side_menu_row_light_group, parent, false)
                SideMenuRowGroupViewHolder(colorRepository, view)
            }
            ITEM_ROW_GROUP_DARK -> {
                val view = LayoutInflater.from(parent!!.context).inflate(R.layout.side_menu_row_dark_group, parent, false)
                // Only dark (brand) groups get the theme color as background; light groups keep
                // whatever their layout defines.
                val color = configLazy.value.getThemeColor()
                view.setBackgroundColor(ContextCompat.getColor(view.context, color))
                SideMenuRowGroupViewHolder(colorRepository, view)
            }
            ITEM_ROW_USER -> {
                val view = LayoutInflater.from(parent!!.context).inflate(R.layout.side_menu_user, parent,false)
                val viewHolder = SideMenuUserViewHolder(view)
                viewHolder.getSideMenuUsername().setOnClickListener { listener.onUserActionClick(Action.PROFILE) }
                viewHolder.getSideMenuLoginButton().setOnClickListener { listener.onUserActionClick(Action.LOGIN) }
                viewHolder.getSideMenuRegisterButton().setOnClickListener { listener.onUserActionClick(Action.REGISTER) }
                (view.context as LifecycleOwner).let { owner ->
                    viewModel.user.observe(owner, {
                        when(it) {
                            is AuthenticatedUser -> {
                                viewHolder.getSideMenuUsername().text = "${it.firstName} ${it.lastName}"
                                viewHolder.getSideMenuAccessBar().visibility = View.GONE
                                viewHolder.getSideMenuProfileBar().visibility = View.VISIBLE
                            }
                            else -> {
                                viewHolder.getSideMenuUsername().text = ""
                                viewHolder.getSideMenuAccessBar().visibility = View.VISIBLE
                                viewHolder.getSideMenuProfileBar().visibility = View.GONE
                            }
                        }
                    })
                }
                viewHolder
            }
            ITEM_ROW_SEARCH -> {
                val view = LayoutInflater.from(parent!!.context).inflate(R.layout.side_menu_search, parent, false)
                val viewHolder = SideMenuSearchViewHolder(view)
                viewHolder.getSideMenuSearchEditText().setOnEditorActionListener { _, actionId, _ ->
                    if (EditorInfo.IME_ACTION_SEARCH == actionId) {
                        listener.onSearchClicked(viewHolder.getSideMenuSearchEditText().text.toString())
                        true
                    } else {
                        false
                    }
                }
                viewHolder.getSideMenuSearchEditText().setOnTouchListener { _, event ->
                    var handled = false
                    // compoundDrawables is ordered left, top, right, bottom, so index 2 is the
                    // right-hand icon.
                    val drawableRight = 2
                    if (event.action == MotionEvent.ACTION_UP) {
                        // Width is null when no right drawable is set, in which case the touch is
                        // never handled here.
                        val width = viewHolder.getSideMenuSearchEditText().compoundDrawables[drawableRight]?.bounds?.width()
                        width?.let {
                            // A release whose rawX lies within the icon width of the field's right
                            // edge counts as a tap on the icon; e.g. right 600 and icon width 48
                            // trigger search for rawX ≥ 552.
                            if (event.rawX >= (viewHolder.getSideMenuSearchEditText().right - it)) {
                                listener.onSearchClicked(viewHolder.getSideMenuSearchEditText().text.toString())
                                handled = true
                            }
                        }
                    }
                    // Returning false for other touches lets the EditText keep its normal focus
                    // and cursor behaviour.
                    handled
                }
                viewHolder
            }
            ITEM_ROW_LOGOUT -> {
                val view = LayoutInflater.from(parent!!.context).inflate(R.layout.side_menu_logout, parent, false)
                val viewHolder = SideMenuLogoutViewHolder(view)
                viewHolder.logoutButton.setOnClickListener { listener.onUserActionClick(Action.LOGOUT) }
                (view.context as LifecycleOwner).let { owner ->
                    viewModel.user.observe(owner, {
                        // Only the two known user types change visibility; any other value leaves
                        // the button as it was.
                        when(it) {
                            is AuthenticatedUser -> {
                                viewHolder.logoutButton.visibility = View.VISIBLE
                            }
                            is AnonymousUser -> {
                                viewHolder.logoutButton.visibility = View.GONE
                            }
                        }
                    })
                }
                viewHolder
            }
            ITEM_ROW_TOPIC -> {
                val view = LayoutInflater.from(parent!!.context).inflate(R.layout.side_menu_topics, parent, false)
                SideMenuRowTopicsGroupViewHolder(view)
            }
            else -> throw Exception("Side menu view type group unknown = $viewType")
        }
    }

    override fun onCreateChildViewHolder(parent: ViewGroup?, viewType: Int): ChildViewHolder {
        return when (viewType) {
            ITEM_ROW_CHILD_LIGHT -> {
                val view = LayoutInflater.from(parent!!.context).inflate(R.layout.side_menu_row_light_child, parent, false)
                SideMenuRowChildViewHolder(colorRepository, view)
            }
            ITEM_ROW_CHILD_DARK -> {
                val view = LayoutInflater.from(parent!!.context).inflate(R.layout.side_menu_row_dark_child, parent, false)
                SideMenuRowChildViewHolder(colorRepository, view)
            }
            else -> throw Exception("Side menu view type children unknown = $viewType")
        }
    }

    override fun onBindGroupViewHolder(holder: GroupViewHolder?, flatPosition: Int, group: ExpandableGroup<*>?) {
        if(group is SideMenuItem) {
            if (holder is SideMenuRowGroupViewHolder) {
                // True only when items is non-null and has at least one entry; null counts as no
                // children.
                val hasChildren = group.items?.isNotEmpty() == true
                holder.bind(group.name, hasChildren, isGroupExpanded(flatPosition), group.separator, group.style == "brand")
                // adapterPosition is read when the click happens, so it reflects positions shifted
                // by expanding or collapsing other groups.
                holder.itemView.setOnClickListener { listener.onGroupClick(group, holder.adapterPosition) }
            } else if (holder is SideMenuRowTopicsGroupViewHolder) {
                holder.bind(group.name, group.separator, group.children)
                // Chips are matched to group.children by index, so the chip order produced by bind
                // must follow the children list.
                holder.getChipGroup()?.children?.forEachIndexed { index, view ->
                    view.setOnClickListener {
                        listener.onChildClick(group, group.children[index])
                    }
                }
                holder.getAllThemeView()?.setOnClickListener {
                    // A fresh synthetic child carrying ALL_THEMEN_ID is created on each tap, so
                    // the listener can tell it apart from real children by that id.
                    listener.onChildClick(group, SideMenuChildItem(ALL_THEMEN_ID, "All Themen", "/todo", "all_themen", false))
                }
            }
        }
    }

    override fun onBindChildViewHolder(holder: ChildViewHolder?, flatPosition: Int, group: ExpandableGroup<*>?, childIndex: Int) {
        group?.let {
            // The cast runs before the type checks, so a group whose items are not
            // SideMenuChildItem throws here.
            val item = group.items[childIndex] as SideMenuChildItem
            if(holder is SideMenuRowChildViewHolder && group is SideMenuItem) {
                holder.itemView.setOnClickListener { listener.onChildClick(group, item) }
                // The last flag is true only in a country_switcher group, for the child whose name
                // equals the group's name.
                holder.bind(item.name, group.style == "brand", group.feature == "country_switcher" && group.name == item.name)
            }
        }
    }

    override fun getGroupViewType(position: Int, group: ExpandableGroup<*>?): Int {
        group?.let {
            if (it is SideMenuItem) {
                // Known styles select the special rows; any other style, including null, falls to
                // the light group row.
                return when (it.style) {
                    "brand" -> {
                        ITEM_ROW_GROUP_DARK
                    }
                    "vamp_side_menu_row_user" -> ITEM_ROW_USER
                    "vamp_side_menu_row_search" -> ITEM_ROW_SEARCH
                    "vamp_side_menu_row_logout" -> ITEM_ROW_LOGOUT
                    "topics" -> ITEM_ROW_TOPIC
                    else -> {
                        ITEM_ROW_GROUP_LIGHT
                    }
                }
            }
        }
        // Reached for a null group or one that is not a SideMenuItem.
        return super.getGroupViewType(position, group)
    }

    override fun getChildViewType(position: Int, group: ExpandableGroup<*>?, childIndex: Int): Int {
        group?.let {
            if (it is SideMenuItem) {
                return when (it.style) {
                    "brand" -> {
                        ITEM_ROW_CHILD_DARK
                    }
                    else -> {
                        ITEM_ROW_CHILD_LIGHT
                    }
                }
            }
        }
        // Children of a null group or of one that is not a SideMenuItem get the base adapter's
        // type.
        return super.getChildViewType(position, group, childIndex)
    }

    override fun isGroup(viewType: Int): Boolean {
        return isGroupViewType(viewType)
    }

    override fun isChild(viewType: Int): Boolean {
        // Any type outside the six group constants counts as a child, which covers both child row
        // types.
        return !isGroupViewType(viewType)
    }

    private fun isGroupViewType(viewType: Int): Boolean {
        return when (viewType) {
            ITEM_ROW_GROUP_LIGHT, ITEM_ROW_GROUP_DARK, ITEM_ROW_USER, ITEM_ROW_SEARCH, ITEM_ROW_LOGOUT, ITEM_ROW_TOPIC -> true
            else -> false
        }
    }

    companion object {

        /**
         * The values must stay distinct, because isGroupViewType decides group versus child purely
         * by membership in the group set.
         */
        const val ITEM_ROW_GROUP_LIGHT = 1
        const val ITEM_ROW_GROUP_DARK = 2
        const val ITEM_ROW_CHILD_LIGHT = 3
        const val ITEM_ROW_CHILD_DARK = 4
        const val ITEM_ROW_USER = 5
        const val ITEM_ROW_SEARCH = 6
        const val ITEM_ROW_LOGOUT = 7
        const val ITEM_ROW_TOPIC = 8

        /**
         * Identifies the synthetic "All Themen" child built when the topics row's all-themes view
         * is tapped.
         */
        const val ALL_THEMEN_ID = "all_themen_id"
    }

}
