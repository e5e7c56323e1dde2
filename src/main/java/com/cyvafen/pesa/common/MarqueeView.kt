package com.cyvafen.pesa.common

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import androidx.appcompat.widget.AppCompatTextView

/**
 * A one-line ticker text that scrolls sideways once started and can blink.
 */
class MarqueeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    init {
        setSingleLine()
        ellipsize = TextUtils.TruncateAt.MARQUEE
        marqueeRepeatLimit = -1
    }

    fun start() {
        isSelected = true
    }

    /**
     * Fades the text out and in [count] times, each fade taking [duration] ms, after [delay] ms.
     */
    fun blinkText(blink: Boolean, count: Int?, duration: Int?, delay: Int?) {
        if (!blink) return
        startAnimation(AlphaAnimation(1f, 0f).apply {
            this.duration = duration?.toLong() ?: 500L
            startOffset = delay?.toLong() ?: 0L
            repeatMode = Animation.REVERSE
            repeatCount = count ?: Animation.INFINITE
        })
    }
}
