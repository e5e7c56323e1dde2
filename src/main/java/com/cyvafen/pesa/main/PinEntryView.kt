/*
 * Shows a PIN as a row of boxes over an invisible EditText that really takes the digits. The
 * constructor adds the boxes first and the EditText last, then a watcher redraws the boxes after
 * each text change by calling the mask hook and then the background hook for every box. Clicks on
 * the row and focus requests both go to the EditText.
 */
package com.cyvafen.pesa.main

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.widget.EditText
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import com.cyvafen.pesa.R

/**
 * PIN entry: one box per digit (the first `digits` children) showing a mask for each digit typed,
 * over a hidden [editText] that holds the PIN. Subclasses style the boxes through the open hooks.
 */
open class PinEntryView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null
) : LinearLayout(context, attributeSet) {

    /**
     * Box count comes from the pinLength integer resource; the watcher casts children 0 to
     * digits-1 to image views, so the boxes must stay the first children added.
     */
    val digits: Int = context.resources.getInteger(R.integer.pinLength)

    val digitBackground: Int = R.drawable.border_pin

    val editText = EditText(context)

    var text: CharSequence
        get() = editText.text
        @JvmName("setTextValue") set(value) = editText.setText(value)

    init {
        orientation = HORIZONTAL
        val paint = Paint()
        repeat(digits) {
            val digitView = AppCompatImageView(context)
            // 24dp converted to pixels: at density 2.0 each box is 48 px square, with a 12 px end
            // margin.
            val size = (24 * resources.displayMetrics.density).toInt()
            addView(digitView, LayoutParams(size, size).apply { marginEnd = size / 4 })
            // Called once per box as it is added, with a new Canvas each time and one Paint shared
            // by all boxes.
            drawRectangle(Canvas(), paint, digitView)
        }
        editText.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
        editText.isCursorVisible = defaultCursorVisibility()
        // Fully transparent yet still laid out, 1 px wide, so it can hold focus and input while
        // only the boxes show progress.
        editText.alpha = 0f
        addView(editText, LayoutParams(1, LayoutParams.WRAP_CONTENT))
        editText.setOnFocusChangeListener { _, hasFocus -> preOnFocusChange(hasFocus) }
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                for (index in 0 until digits) {
                    // With digits = 4 and "12" typed, boxes 0 and 1 get "*" and boxes 2 and 3 get
                    // ""; a null Editable counts as length 0 and clears every box.
                    setCustomMask(if (index < (s?.length ?: 0)) "*" else "", getChildAt(index) as AppCompatImageView)
                    afterTextChangedSetBackground(index)
                }
            }
        })
        setOnClickListener { editText.requestFocus() }
    }

    fun setText(text: CharSequence) = editText.setText(text)

    fun clearText() = editText.setText("")

    fun addTextChangedListener(watcher: TextWatcher) = editText.addTextChangedListener(watcher)

    /**
     * Focus requests on the row are handed to the hidden EditText, and its result is returned.
     */
    override fun requestFocus(direction: Int, previouslyFocusedRect: android.graphics.Rect?) =
        editText.requestFocus(direction, previouslyFocusedRect)

    /**
     * Every hook here is empty, so this class draws no mask or background itself; digitBackground
     * is only a value subclasses can read.
     */
    protected open fun afterTextChangedSetBackground(index: Int) {}

    /**
     * This and drawRectangle run from init, before a subclass's own properties are initialised, so
     * overrides must not depend on them.
     */
    protected open fun defaultCursorVisibility(): Boolean = false

    protected open fun drawRectangle(canvas: Canvas, paint: Paint, digitView: AppCompatImageView) {}

    open fun setDigitBackground(digitBackground: Int) {}

    protected open fun preOnFocusChange(hasFocus: Boolean) {}

    protected open fun setCustomMask(mask: String, digitView: AppCompatImageView) {}
}
