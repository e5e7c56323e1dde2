package com.cyvafen.pesa.common

import android.graphics.Paint
import android.widget.TextView

/** Underlines the text of [view] (the reset PIN screen's terms caption). */
fun underline(view: TextView) {
    view.paintFlags = view.paintFlags or Paint.UNDERLINE_TEXT_FLAG
}
