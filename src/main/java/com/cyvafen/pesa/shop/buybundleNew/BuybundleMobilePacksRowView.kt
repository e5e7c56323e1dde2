/*
 * Builds a vertical section that lays out one bundle offer's sub-items as clickable tiles in a
 * grid. addItems marks each sub-item blue, copies the offer's sub_prod_name into it as headerName,
 * renders it in a row item view and adds it to my_mobile_packs_grid. Clicking a tile passes its
 * item to onbyebundleRowclicked; the other two callbacks default to no-ops and nothing here
 * invokes them.
 */
package com.cyvafen.pesa.shop.buybundleNew

import android.content.Context
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.LinearLayout
import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.api.requests.BundleOffer
import com.cyvafen.pesa.domain.api.requests.BundleOfferData
import kotlinx.android.synthetic.main.buy_bundle_mobile_packs_new_layout.view.*

class BuybundleMobilePacksRowView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {
    var onbyebundleRowclicked: (BundleOfferData) -> Unit = {}
    var onChapchapRowclicked: (BundleOfferData) -> Unit = {}
    var onMoreclicked: (BundleOffer) -> Unit = {}

    init {
        val mInflater: LayoutInflater = LayoutInflater.from(context)
        mInflater.inflate(R.layout.buy_bundle_mobile_packs_new_layout, this, true)
        orientation = LinearLayout.VERTICAL
    }

    fun addItems(mOffer: BundleOffer) {
        // Throws if sub_data is null; tiles are added in list order.
        for (mOfferData in mOffer.sub_data!!) {
            mOfferData.isBluebackground = true
            val view = BuybundleMobilePacksRowItemView(context)
            mOfferData.headerName=mOffer.sub_prod_name
            view.render(mOfferData)
            view.setOnClickListener { onbyebundleRowclicked(mOfferData) }

            val columns = my_mobile_packs_grid.layoutParams
            // Narrow screens (below 340dp) get two columns instead of three
            val px: Int = (340 * context.resources.displayMetrics.density + 0.5f).toInt()
            val displayMetrics: DisplayMetrics = DisplayMetrics()
            (context?.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getMetrics(displayMetrics)
            if (displayMetrics.widthPixels < px){
                my_mobile_packs_grid.columnCount = 2

            }else
            {
                my_mobile_packs_grid.columnCount = 3
            }

            my_mobile_packs_grid.addView(view)
        }
    }

}
