/*
 * A text view that, whichever of its three constructors runs, replaces its typeface with the bold
 * or normal typeface held by BaseConfigRepository.
 */
package ch.nzz.vamp.views.customfont

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import ch.nzz.vamp.data.repository.BaseConfigRepository

class FontTextView: AppCompatTextView {

    constructor(context: Context): super(context) {init();}
    constructor(context: Context, attrs: AttributeSet?): super(context, attrs) {init();}
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr) {init();}

    fun init(){
        // Only the bold flag of the typeface set during inflation decides which of the two shared
        // typefaces is used.
        typeface = if(this.typeface.isBold){
            BaseConfigRepository.typefaceBold
        } else{
            BaseConfigRepository.typefaceNormal
        }
    }

}
