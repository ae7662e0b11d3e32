/*
 * Extends TextInputLayout so that error states swap the edit text's background drawable. setError
 * picks a tenant-specific error drawable when there is a message. When the message is null or
 * empty, it restores FontTextInputEditText's default background. drawableStateChanged clears any
 * colour filter on that background after each state change.
 */
package ch.nzz.vamp.views

import android.content.Context
import android.util.AttributeSet
import android.widget.EditText

import ch.nzz.vamp.R
import ch.nzz.vamp.data.model.Tenant
import ch.nzz.vamp.data.repository.BaseConfigRepository
import ch.nzz.vamp.views.customfont.FontTextInputEditText

import com.google.android.material.textfield.TextInputLayout

class NZZTextInputLayout : TextInputLayout {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Setting error to null passes through the override below, so the default background is
     * restored.
     */
    fun clearError() {
        isErrorEnabled = false
        error = null
    }

    override fun drawableStateChanged() {
        super.drawableStateChanged()

        editText?.background?.clearColorFilter()
    }

    override fun setError(error: CharSequence?) {
        super.setError(error)
        if (error.isNullOrEmpty()) {
            (this.editText as? FontTextInputEditText)?.setDefaultBackground()
        } else {
            this.editText?.setBackgroundResource(
                if (BaseConfigRepository.tenant == Tenant.NZZ) R.drawable.input_background_error_nzz
                else R.drawable.input_background_error_chm
            )
        }
    }
}
