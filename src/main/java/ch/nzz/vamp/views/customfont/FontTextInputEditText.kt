/*
 * A text input field that, like the other font views, swaps in the bold or normal typeface from
 * BaseConfigRepository once the superclass constructor has applied XML attributes. It then sets
 * its background from ConfigRepository.
 */
package ch.nzz.vamp.views.customfont

import android.content.Context
import android.util.AttributeSet
import ch.nzz.vamp.data.repository.BaseConfigRepository
import ch.nzz.vamp.data.repository.ConfigRepository
import com.google.android.material.textfield.TextInputEditText
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Apply custom font for this library UI element
 */
class FontTextInputEditText : TextInputEditText, KoinComponent {

    /**
     * Koin resolves this lazily on first access, and that access happens inside init during
     * construction, so Koin must already provide a ConfigRepository when the view is created.
     */
    private val configRepository: ConfigRepository by inject()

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
        setDefaultBackground()
    }

    /**
     * Because init calls this, any background set in XML is overwritten by inputBgResourceId;
     * calling it again later restores that background.
     */
    fun setDefaultBackground() {
        setBackgroundResource(configRepository.inputBgResourceId)
    }

}
