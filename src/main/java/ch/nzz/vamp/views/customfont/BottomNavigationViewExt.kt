/*
 * Walks a view tree depth-first and sets one typeface on every TextView leaf, buttons included
 * since they extend TextView, while ViewGroups are only descended into. The public ViewGroup
 * extension does nothing when the typeface is null.
 */
package ch.nzz.vamp.views.customfont

import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

/***
 * Custom Fonts: applies the typeface to every TextView in the view tree
 */
private fun applyTypefaceRecursive(view: View, typeface: Typeface) {
    if (view is ViewGroup) {
        for (i in 0 until view.childCount) {
            val child = view.getChildAt(i)
            applyTypefaceRecursive(child, typeface)
        }
    } else if (view is TextView) {
        view.setTypeface(typeface)
    }
}

fun ViewGroup.setTypeface(typeface: Typeface?) {
    typeface?.let {
        applyTypefaceRecursive(this, it)
    }
}
