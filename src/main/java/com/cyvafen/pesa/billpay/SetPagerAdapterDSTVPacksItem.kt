/*
 * Fills one pager page with DSTV pack rows: the page's grid is cleared, then one DSTVPacksRowView
 * per product is added. The view, fragment and product list must be non-null, because the !!
 * operators throw NullPointerException.
 */
package com.cyvafen.pesa.billpay

import android.view.View

import androidx.fragment.app.Fragment
import androidx.gridlayout.widget.GridLayout

import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.api.responses.DSTVProduct

class SetPagerAdapterDSTVPacksItem {

    fun setupPagerItem(
        view: View?,
        plan: String?,
        details: List<DSTVProduct>?,
        mFragment: DSTVFragment?,
        heading: String?
    ) {

        setupMore(view!!, mFragment!!, details)

    }

    private fun setupMore(
        view: View,
        fragment: Fragment,
        mdata: List<DSTVProduct>?
    ) {
        val mygrid = view.findViewById(R.id.my_mobile_packs_grid) as GridLayout
        // Clearing the grid first means a repeated call on the same view shows only this list's
        // rows.
        mygrid.removeAllViews()

        for (data in mdata!!) {
            val mnewlistview = DSTVPacksRowView(view.context)
            // Row clicks are ignored
            mnewlistview.onbyebundleRowclicked = {
            }
            mnewlistview.addItems(data)
            mygrid.addView(mnewlistview)
        }
    }

}
