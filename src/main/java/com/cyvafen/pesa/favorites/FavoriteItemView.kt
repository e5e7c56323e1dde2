/*
 * A list-item view that inflates favorite_item into itself and fills it from a FavoriteItem in
 * render. Its edit and pay buttons call the callbacks set by the caller, passing the item's meter
 * number. Both callbacks do nothing until replaced.
 */
package com.cyvafen.pesa.favorites

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater

import androidx.constraintlayout.widget.ConstraintLayout

import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.RenderingView
import com.cyvafen.pesa.domain.favorites.FavoriteItem

import kotlinx.android.synthetic.main.favorite_item.view.*

class FavoriteItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), RenderingView<FavoriteItem> {

    init {
        LayoutInflater.from(context).inflate(R.layout.favorite_item, this)
    }

    // The callbacks are read at click time, so they may be assigned before or after render.
    var onEditClick: (meterNumber: String) -> Unit = {}
    var onPayClick: (meterNumber: String) -> Unit = {}

    // Each render replaces both listeners, so a reused view reports the meter number from its
    // latest render.
    override fun render(viewState: FavoriteItem) {
        name.text = viewState.name
        meter_number.text = viewState.meterNumber
        // The amount is shown through plain toString, with no rounding or grouping.
        amount_caption.text = viewState.amount.toString()
        currency.text = viewState.currency

        edit.setOnClickListener {
            onEditClick(viewState.meterNumber)
        }
        pay.setOnClickListener {
            onPayClick(viewState.meterNumber)
        }
    }
}
