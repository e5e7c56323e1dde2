/*
 * Builds a vertical container that holds a grid of DSTV pack tiles. Each addItems call wraps one
 * DSTVProduct in a DSTVRowItemView and sends the tile's click to onbyebundleRowclicked. It then
 * appends the tile to the inflated grid, setting the column count again from the screen width
 * every time.
 */
package com.cyvafen.pesa.billpay

import android.content.Context
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.LinearLayout

import androidx.gridlayout.widget.GridLayout

import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.api.responses.DSTVProduct

class DSTVPacksRowView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
        LinearLayout(context, attrs) {

    init {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.buy_bundle_mobile_packs_new_layout, this, true)
        orientation = VERTICAL
    }

    fun addItems(product: DSTVProduct) {
        val mItem = DSTVRowItemView(context)
        mItem.render(product)
        // The lambda reads onbyebundleRowclicked when the tile is clicked, not when it is added,
        // so a callback assigned after items are added still takes effect.
        mItem.setOnClickListener { onbyebundleRowclicked(product) }
        val my_mobile_packs_grid: GridLayout = findViewById(R.id.my_mobile_packs_grid)
        val params2 = my_mobile_packs_grid.layoutParams
        // 340dp in pixels; narrower screens get two columns instead of three
        val layoutwidth= (340 * context.resources.displayMetrics.density + 0.5f).toInt()
        val displayMetrics = DisplayMetrics()
        (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getMetrics(displayMetrics)
        // Example: at density 2.0 the threshold is 680 pixels, so a 720-pixel-wide display gets
        // three columns and a 640-pixel one gets two.
        if (displayMetrics.widthPixels<layoutwidth)
            my_mobile_packs_grid.columnCount = 2
        else
            my_mobile_packs_grid.columnCount = 3
        my_mobile_packs_grid.addView(mItem)
    }

    var onbyebundleRowclicked: (DSTVProduct) -> Unit = {}
    var onChapchapRowclicked: (DSTVProduct) -> Unit = {}
    var onMoreclicked: (DSTVProduct) -> Unit = {}
}
