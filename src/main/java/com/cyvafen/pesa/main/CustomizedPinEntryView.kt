/*
 * Changes PinEntryView so that each digit uses background drawables instead of drawing on the
 * canvas, keeps the cursor visible, and uses a mask drawable. On any focus change it resets every
 * digit background, and on focus loss it calls a listener the caller can set.
 */
package com.cyvafen.pesa.main

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.cyvafen.pesa.R

class CustomizedPinEntryView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null
) : PinEntryView(context, attributeSet) {
    /**
     * The default does nothing, so focus loss before a listener is set has no effect.
     */
    private var onFocusLostListener: () -> Unit = {}

    override fun afterTextChangedSetBackground(index: Int) {
        getChildAt(index).setBackgroundResource(digitBackground)
    }

    override fun defaultCursorVisibility(): Boolean {
        return true
    }

    /**
     * The canvas and paint are not used; the digit gets the border drawable as its background
     * instead.
     */
    override fun drawRectangle(
        canvas: Canvas,
        paint: Paint,
        digitView: AppCompatImageView,
    ) {
        digitView.setBackgroundResource(R.drawable.border_pin)
    }

    /**
     * Only the first digits children that are AppCompatImageView change; other child types are
     * skipped.
     */
    override fun setDigitBackground(digitBackground: Int) {
        (0 until digits).map { getChildAt(it) }
            .filterIsInstance<AppCompatImageView>().forEach { it.setBackgroundResource(digitBackground) }
    }

    override fun preOnFocusChange(hasFocus: Boolean) {

        setDigitBackground(digitBackground)

        if (!hasFocus) {
            onFocusLostListener.invoke()
        }
    }

    fun setOnFocusLostListener(listener: () -> Unit) {
        onFocusLostListener = listener
    }

    /**
     * Any previous image is cleared first; a blank mask then sets resource 0, which leaves the
     * digit with no image.
     */
    override fun setCustomMask(mask: String, digitView: AppCompatImageView) {
        digitView.setImageResource(android.R.color.transparent)

        digitView.setImageResource(R.drawable.pin_mask.takeIf { mask.isNotBlank() } ?: 0)
    }
}
