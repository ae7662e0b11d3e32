package ch.nzz.vamp.data.repository

import android.graphics.Color
import androidx.annotation.ColorInt
import androidx.core.graphics.ColorUtils

/**
 * Side menu colours derived from the tenant's theme colour.
 */
class ColorRepository(@ColorInt themeColor: Int) {

    @ColorInt
    val sideMenuBrandColor: Int = themeColor

    @ColorInt
    val sideMenuBrandColorSelected: Int = ColorUtils.blendARGB(themeColor, Color.BLACK, 0.2f)

    @ColorInt
    val sideMenuItemColor: Int = Color.WHITE

    @ColorInt
    val sideMenuItemColorSelected: Int = ColorUtils.blendARGB(Color.WHITE, themeColor, 0.1f)
}
