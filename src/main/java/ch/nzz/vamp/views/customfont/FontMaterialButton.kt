/*
 * A Material button that, at the end of each constructor, checks whether its current typeface is
 * bold and replaces it with BaseConfigRepository's typefaceBold or typefaceNormal. Because the
 * superclass constructor has already applied XML attributes, a bold textStyle set in layout
 * decides the outcome.
 */
package ch.nzz.vamp.views.customfont

import android.content.Context
import android.util.AttributeSet
import ch.nzz.vamp.data.repository.BaseConfigRepository
import com.google.android.material.button.MaterialButton

/**
 * Apply custom font for this library UI element
 */
class FontMaterialButton : MaterialButton {

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        init()
    }

    fun init() {
        if (typeface.isBold) {
            typeface = BaseConfigRepository.typefaceBold
        } else {
            typeface = BaseConfigRepository.typefaceNormal
        }
    }

}
