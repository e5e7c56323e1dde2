/*
 * Is a main-screen tile that inflates the QR tile layout into itself and reports the QR payment
 * API name as its apiResponseName.
 */
package com.cyvafen.pesa.main

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.cyvafen.pesa.R

class QRTile @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    LinearLayout(context, attrs), MainScreenTile {
    init {
        inflate(context, R.layout.qr_tile, this)
    }
    override val apiResponseName: String = context.getString(R.string.api_name_qr_payment)
}
