package com.cyvafen.pesa.common

import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat

/**
 * Makes [text] inside the view's text a link (the whole text when it holds no such part), drawn
 * underlined when [underline] is set and in [colorRes] when given; a tap on it runs [onClick].
 */
fun TextView.clickableHighLightedText(text: String, underline: Boolean, colorRes: Int? = null, onClick: () -> Unit) {
    val whole = this.text?.toString().orEmpty().ifEmpty { text }
    val start = whole.indexOf(text).takeIf { it >= 0 } ?: 0
    val end = if (whole.indexOf(text) >= 0) start + text.length else whole.length
    val color = colorRes?.let { ContextCompat.getColor(context, it) }
    val spannable = SpannableString(whole)
    spannable.setSpan(object : ClickableSpan() {
        override fun onClick(widget: View) = onClick()
        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.isUnderlineText = underline
            color?.let { ds.color = it }
        }
    }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    setText(spannable)
    movementMethod = LinkMovementMethod.getInstance()
}
