/*
 * An edit text that swaps its typeface for BaseConfigRepository's bold or normal one once the
 * superclass constructor has applied XML attributes. Text styled bold by XML or theme gets
 * typefaceBold, and anything else falls to typefaceNormal, whichever constructor is used.
 */
package ch.nzz.vamp.views.customfont

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import ch.nzz.vamp.data.repository.BaseConfigRepository

/**
 * Apply custom font for this library UI element
 */
class FontEditText : AppCompatEditText {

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
