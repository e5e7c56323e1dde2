/*
 * Fills the mobile-packs carousel page. setupPagerItem forwards to setupMore, which rebuilds the
 * grid with one row view holding the offer's items. A tap on that row caches the tapped item and
 * opens the plan-details screen.
 */
package com.cyvafen.pesa.shop.buybundleCarousel

import android.view.View

import androidx.fragment.app.Fragment
import androidx.gridlayout.widget.GridLayout

import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.api.requests.BundleOffer
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.shop.buybundleNew.BuybundleMobilePacksRowView

class SetPagerAdapterMobilePacksItem {


    fun setupPagerItem(
        view: View?,
        plan: String?,
        details: BundleOffer?,
        mFragment: BuyBundleCarouselFragment?,
        heading:String?
    ) {
        // The view and fragment must be non-null here or !! throws.
        setupMore(view!!, mFragment!!,details )



    }
    private fun setupMore(item: View, fragment: Fragment, mdata:BundleOffer?) {
        val row = item.findViewById<GridLayout>(R.id.my_mobile_packs_grid)
        // Clearing first keeps a rebound page from stacking a second row.
        row.removeAllViews()
        BuybundleMobilePacksRowView(item.context).apply {
            // The flags and the cached item are set before goTo, so they are in place when the
            // next screen opens.
            onbyebundleRowclicked = {
                it.isBuybundle = true
                fragment.fromServices { preferences.saveCalledFromTigoShop(true) }
                fragment.fromServices { cachedBuybundleitem = it
                    cachedisbuybundle = true
                }
                fragment.fromMainActivity { navigator }.goTo(
                    item.context.getString(R.string.api_name_plan_details_with_contact), null)
            }

            // A null offer throws here at !!.
            addItems(mdata!!)
        }.also {
            item.findViewById<GridLayout>(R.id.my_mobile_packs_grid).addView(it)
        }
    }

}
