/*
 * Shows a swipeable set of DSTV pack pages, one page per plan string, by inflating a grid layout
 * for each position and handing it to SetPagerAdapterDSTVPacksItem together with the whole product
 * list and fragment. The pager reports its current page through setPrimaryItem, which this adapter
 * keeps in primaryItem. updateData swaps in new context, plans and products, then calls
 * notifyDataSetChanged so the pages are rebuilt from the new lists.
 */
package com.cyvafen.pesa.billpay

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.viewpager.widget.PagerAdapter

import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.api.requests.BundleOffer
import com.cyvafen.pesa.domain.api.responses.DSTVProduct

class HorizontalDSTVPacksAdapter(
    mContext: Context,
    plan: Array<String>,
    dstvDataList: List<DSTVProduct>,
    activity: Activity,
    fragment: DSTVFragment
) : PagerAdapter() {

    private var mLayoutInflater: LayoutInflater = LayoutInflater.from(mContext)
    /**
     * Position of the page the ViewPager last made primary; only this class writes it, and it
     * stays 0 until the pager reports a page.
     */
    var primaryItem: Int = 0
        private set
    private var SelectedTabs: Int = 0
    private var planType: Array<String> = plan
    private var mContext: Context = mContext
    private var productList: List<DSTVProduct> = dstvDataList
    private var mActivity: Activity = activity
    private var mFragment: DSTVFragment = fragment
    var listBB: List<BundleOffer>? = null


    override fun getCount(): Int {
        // The page count follows the number of plan strings, not products: three plans give three
        // pages.
        return planType.size
    }

    override fun setPrimaryItem(
        container: ViewGroup,
        position: Int,
        `object`: Any
    ) {
        this.primaryItem = position
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val itemView = mLayoutInflater.inflate(
            R.layout.buy_bundle_mobile_packs_new_layout,
            container,
            false
        )
        try {
            // If this call throws IndexOutOfBoundsException, the exception is caught here and the
            // page is still tagged and added below.
            SetPagerAdapterDSTVPacksItem().setupPagerItem(
                itemView,
                planType[position],
                productList,
                mFragment,
                "/" + mContext.getString(R.string.text_week)
            )
        } catch (e: IndexOutOfBoundsException) {
        }

        // Gives each page a tag of the form "item" plus its position, so the third page is tagged
        // "item2".
        itemView.tag = "item$position"
        container.addView(itemView)
        return itemView

    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        // A reference check is enough because instantiateItem returns the inflated view itself as
        // the page key.
        return view == `object`
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    override fun getItemPosition(`object`: Any): Int {
        // POSITION_NONE makes the ViewPager discard and recreate every page after
        // notifyDataSetChanged, so the lists set by updateData are shown.
        return PagerAdapter.POSITION_NONE
    }

    fun updateData(
        context: Context,
        plan: Array<String>,
        dstvDataList: List<DSTVProduct>,
        activity: Activity,
        fragment: DSTVFragment
    ) {
        this.mContext = context
        // The inflater is rebuilt from the new context so later pages are inflated with it.
        mLayoutInflater = LayoutInflater.from(context)
        this.planType = plan
        this.productList = dstvDataList
        this.mActivity = activity
        this.mFragment = fragment
        notifyDataSetChanged()
    }
}
