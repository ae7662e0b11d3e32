/*
 * Stands in for thoughtbot's expandablerecyclerview MultiTypeExpandableRecyclerViewAdapter (served only for the
 * old support library), on AndroidX's RecyclerView: a flat list of group rows, each followed by its child rows
 * while the group is expanded; group and child rows may have several view types. A group's row is told to expand
 * or collapse when the group is toggled.
 */
package com.thoughtbot.expandablerecyclerview;

import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;
import com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder;
import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder;
import java.util.List;

/**
 * Maps flat positions to group and child indexes by walking the groups, counting children only
 * where the group's expanded flag is set. It has none of the library's state saving or expand and
 * collapse listeners.
 */
public abstract class MultiTypeExpandableRecyclerViewAdapter<GVH extends GroupViewHolder, CVH extends ChildViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements GroupViewHolder.OnGroupClickListener {

    private static final int GROUP_VIEW_TYPE = 2;
    private static final int CHILD_VIEW_TYPE = 1;

    private final List<? extends ExpandableGroup> groups;
    private final boolean[] expanded;
    private RecyclerView recyclerView;

    public MultiTypeExpandableRecyclerViewAdapter(List<? extends ExpandableGroup> groups) {
        this.groups = groups;
        this.expanded = new boolean[groups.size()];
    }

    public abstract GVH onCreateGroupViewHolder(ViewGroup parent, int viewType);

    public abstract CVH onCreateChildViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindGroupViewHolder(GVH holder, int flatPosition, ExpandableGroup group);

    public abstract void onBindChildViewHolder(CVH holder, int flatPosition, ExpandableGroup group, int childIndex);

    public int getGroupViewType(int position, ExpandableGroup group) {
        return GROUP_VIEW_TYPE;
    }

    public int getChildViewType(int position, ExpandableGroup group, int childIndex) {
        return CHILD_VIEW_TYPE;
    }

    public boolean isGroup(int viewType) {
        return viewType == GROUP_VIEW_TYPE;
    }

    public boolean isChild(int viewType) {
        return viewType == CHILD_VIEW_TYPE;
    }

    // Returns {group index, child index}; the child index is -1 for the group's own row.
    private int[] unflatten(int flatPosition) {
        int position = flatPosition;
        for (int i = 0; i < groups.size(); i++) {
            if (position == 0) return new int[]{i, -1};
            position--;
            int children = expanded[i] ? groups.get(i).getItemCount() : 0;
            if (position < children) return new int[]{i, position};
            position -= children;
        }
        throw new IndexOutOfBoundsException("No row at " + flatPosition);
    }

    private int flatPositionOf(int groupIndex) {
        int position = 0;
        for (int i = 0; i < groupIndex; i++) {
            position += 1 + (expanded[i] ? groups.get(i).getItemCount() : 0);
        }
        return position;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (int i = 0; i < groups.size(); i++) {
            count += 1 + (expanded[i] ? groups.get(i).getItemCount() : 0);
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int[] index = unflatten(position);
        ExpandableGroup group = groups.get(index[0]);
        return index[1] < 0 ? getGroupViewType(position, group) : getChildViewType(position, group, index[1]);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (isGroup(viewType)) {
            GVH holder = onCreateGroupViewHolder(parent, viewType);
            holder.setOnGroupClickListener(this);
            return holder;
        }
        // Any view type that isGroup rejects gets a child holder here. The library builds children
        // only for types that isChild accepts and throws IllegalArgumentException for any other
        // type.
        return onCreateChildViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int[] index = unflatten(position);
        ExpandableGroup group = groups.get(index[0]);
        if (index[1] < 0) {
            GVH groupHolder = (GVH) holder;
            // Only the subclass bind runs here. The library's adapter also calls expand() or
            // collapse() on a group holder when binding it, by its expanded state, so here a
            // rebound row shows that state only if onBindGroupViewHolder sets it.
            onBindGroupViewHolder(groupHolder, position, group);
        } else {
            onBindChildViewHolder((CVH) holder, position, group, index[1]);
        }
    }

    public boolean isGroupExpanded(int flatPosition) {
        int[] index = unflatten(flatPosition);
        return expanded[index[0]];
    }

    public boolean toggleGroup(ExpandableGroup group) {
        int groupIndex = groups.indexOf(group);
        if (groupIndex < 0) return false;
        return toggleGroupAt(groupIndex);
    }

    @Override
    public boolean onGroupClick(int flatPosition) {
        if (flatPosition == RecyclerView.NO_POSITION) return false;
        return toggleGroupAt(unflatten(flatPosition)[0]);
    }

    private boolean toggleGroupAt(int groupIndex) {
        int flatPosition = flatPositionOf(groupIndex);
        int children = groups.get(groupIndex).getItemCount();
        expanded[groupIndex] = !expanded[groupIndex];
        // The group's row shows the change; its bound state comes from isGroupExpanded.
        GroupViewHolder holder = recyclerView == null ? null
                : (GroupViewHolder) recyclerView.findViewHolderForAdapterPosition(flatPosition);
        if (holder != null) {
            if (expanded[groupIndex]) holder.expand();
            else holder.collapse();
        }
        notifyItemChanged(flatPosition);
        if (children > 0) {
            if (expanded[groupIndex]) notifyItemRangeInserted(flatPosition + 1, children);
            else notifyItemRangeRemoved(flatPosition + 1, children);
        }
        return expanded[groupIndex];
    }
}
