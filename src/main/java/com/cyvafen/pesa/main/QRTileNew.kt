/*
 * A compact tile that inflates the reduced-size QR layout into itself and reports the QR payment
 * API name as its identifying API response name.
 */
package com.cyvafen.pesa.main

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.cyvafen.pesa.R

class QRTileNew @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs), MainScreenTile {

    init {
        inflate(context, R.layout.qr_tile_reduced_size, this)
    }

    override val apiResponseName = run {
        context.getString(R.string.api_name_qr_payment)
    }
}
