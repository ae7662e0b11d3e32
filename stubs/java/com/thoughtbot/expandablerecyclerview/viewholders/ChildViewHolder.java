/*
 * Stands in for thoughtbot's expandablerecyclerview ChildViewHolder (served only for the old support library):
 * the row of one child item of an expanded group.
 */
package com.thoughtbot.expandablerecyclerview.viewholders;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ChildViewHolder extends RecyclerView.ViewHolder {
    public ChildViewHolder(View itemView) {
        super(itemView);
    }
}
