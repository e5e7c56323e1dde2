/*
 * Supplies ViewPager pages, one per plan-type entry, each inflated from
 * buy_bundle_mobile_packs_new_layout and filled by SetPagerAdapterMobilePacksItem with the first
 * offer of the Buybundle. updateData swaps in new context, plans, bundle data and fragment, then
 * calls notifyDataSetChanged. Because getItemPosition returns POSITION_NONE, the pager then
 * rebuilds every page with that data. setPrimaryItem keeps the current page index in primaryItem
 * for callers to read.
 */
package com.cyvafen.pesa.shop.buybundleCarousel

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.api.requests.BundleOffer
import com.cyvafen.pesa.domain.api.requests.Buybundle

class HorizontalMobilePacksAdapter
/**
 * Constructor to instantiate a new adapter
 * @param mContext
 * @param plan must only be a list of data plan types which is to be displayed
 */
(// Context of the app
        private var mContext: Context,
        plan: Array<String>,
        BBData: Buybundle,
        activity: Activity,
        fragment: BuyBundleCarouselFragment) : PagerAdapter() {
    
    // layout inflater
    private var mLayoutInflater: LayoutInflater = LayoutInflater.from(mContext)
    // plan types, one page each
    private var planType: Array<String> = plan
    // bundle data whose first offer is shown on the pages
    private var BuyBundle: Buybundle = BBData
    private var mActivity: Activity = activity
    private var mFragment: BuyBundleCarouselFragment = fragment
    
    var listBB: List<BundleOffer>? = null
    
    // number of selected tabs
    private var SelectedTabs: Int = 0
    
    override fun getCount(): Int = planType.size
    
    var primaryItem = 0
        private set
    
    override fun setPrimaryItem(container: ViewGroup, position: Int, `object`: Any) {
        this.primaryItem = position
    }
    
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val itemView: View =
                mLayoutInflater.inflate(R.layout.buy_bundle_mobile_packs_new_layout, container, false)
    
        try {
        
            // Only the first offer is read, so every page shows the same offer with a different
            // plan type. An empty prod_desc throws IndexOutOfBoundsException, which is caught
            // below and leaves the page inflated but unfilled. A null prod_desc throws
            // NullPointerException, which this block does not catch.
            val offer: BundleOffer = BuyBundle.prod_desc!![0]
    
            // The price suffix is "/" followed by the text_week string.
            SetPagerAdapterMobilePacksItem().setupPagerItem(
                    itemView, planType[position],
                    offer, this.mFragment,
                    "/" + mContext.getString(R.string.text_week)
            )
        } catch (e: IndexOutOfBoundsException) {
        }
    
        // The tag is "item" plus the position, so page 2 is tagged "item2" and can be found with
        // findViewWithTag.
        itemView.tag = ("item" + position)
        // add the Views
        container.addView(itemView)
        // The view itself is the key object that isViewFromObject compares and destroyItem
        // removes.
        return itemView
    }
    
    
    override fun isViewFromObject(view: View, `object`: Any) = view == `object`
    
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }
    
    fun updateData(
            context: Context,
            plan: Array<String>,
            BBData: Buybundle,
            activity: Activity,
            fragment: BuyBundleCarouselFragment
    ) {
        mContext = context
        mLayoutInflater = LayoutInflater.from(context)
        planType = plan
        this.BuyBundle = BBData
        mActivity = activity
        mFragment = fragment
        notifyDataSetChanged()
    }
    
    // With POSITION_NONE, every existing page counts as gone after notifyDataSetChanged, so
    // instantiateItem runs again for each page.
    override fun getItemPosition(`object`: Any) = PagerAdapter.POSITION_NONE
    
}
