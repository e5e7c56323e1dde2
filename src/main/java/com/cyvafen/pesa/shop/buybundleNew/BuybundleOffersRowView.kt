/*
 * A vertical row view inflates an offer layout and fills it with offer item views, shown either in
 * a horizontal scrolling strip or in a grid. Each add method sets the header, chooses which
 * container is visible, builds one item view per entry and sends item clicks to the matching
 * callback property. setupBuyBundle runs addItems once per product group. It reuses this view for
 * the first group, creates new rows for the others and appends them all to a parent layout.
 * Nothing here clears the containers, so each later add call appends to the items already there.
 */
package com.cyvafen.pesa.shop.buybundleNew

import android.content.Context
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.gridlayout.widget.GridLayout
import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.api.requests.BundleOffer
import com.cyvafen.pesa.domain.api.requests.BundleOfferData
import com.cyvafen.pesa.domain.api.requests.Buybundle
import com.cyvafen.pesa.domain.api.responses.LendMeBundleData
import com.cyvafen.pesa.domain.api.responses.LendMeBundleDetails
import com.cyvafen.pesa.hide
import com.cyvafen.pesa.show

class BuybundleOffersRowView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    /**
     * These callbacks are no-ops by default. Item listeners read the property when the click
     * happens, so a value assigned after the items are added still takes effect.
     */
    var onbyebundleRowclicked: (BundleOfferData)->Unit = {}
    var onLendMeBundleRowclicked: (LendMeBundleDetails)->Unit = {}
    var onChapchapRowclicked: (BundleOfferData)->Unit = {}
    var onMoreclicked: (BundleOffer)->Unit = {}

    init {
        LayoutInflater.from(context).inflate(R.layout.new_shop_offer_layout, this, true)
        orientation = VERTICAL
    }

    /**
     * isMore picks grid mode (true) or strip mode (false). A null isMore fails at the !! check
     * below.
     */
    fun addItems(mOffer:BundleOffer,  isMore:Boolean?=false){
        findViewById<TextView>(R.id.txt_offer_main_header).text = mOffer.sub_prod_name
        mOffer.sub_data?.let {
            // The more link is shown only when there are more than three entries. Four entries
            // show it; with three it keeps whatever visibility the layout gives it.
            if(it.size >3){
                findViewById<TextView>(R.id.txt_offer_row_more).show()
            }
        }
        // In grid mode the header and more link are hidden, which overrides the show call above.
        if (isMore!!){
            findViewById<TextView>(R.id.txt_offer_row_more).hide()
            findViewById<TextView>(R.id.txt_offer_main_header).hide()
        }
        // After the !! check, isMore is smart-cast to a non-null Boolean here and below.
        if (isMore) {
            findViewById<HorizontalScrollView>(R.id.horizontalScrollView).visibility = View.GONE
            findViewById<GridLayout>(R.id.myoffers_grid).visibility = View.VISIBLE
        } else {
            findViewById<HorizontalScrollView>(R.id.horizontalScrollView).visibility = View.VISIBLE
            findViewById<GridLayout>(R.id.myoffers_grid).visibility = View.GONE
        }

        findViewById<TextView>(R.id.txt_offer_row_more).setOnClickListener {
            onMoreclicked(mOffer)
        }


        // A null sub_data adds no items and does not throw.
        mOffer.sub_data?.forEach {
            // This changes the shared data object itself, so the flag and header name are set
            // before render reads them.
            it.isBluebackground=true
            val item = BuybundleOffersRowItemViewMore(context,isMore)
            it.headerName=mOffer.sub_prod_name
            item.render(it)
            // The element is captured under its own name because inside the listener lambda, it
            // refers to the clicked View.
            val mBundleData = it
            item.setOnClickListener {
                onbyebundleRowclicked(mBundleData)
            }
            if (isMore) {
                val params = findViewById<GridLayout>(R.id.myoffers_grid).layoutParams
                // This is 340dp in pixels, rounded by adding 0.5 before truncating. At density
                // 2.0, 680.5 becomes 680.
                val col2 = (340 * context.resources.displayMetrics.density + 0.5f).toInt()

                // Screens narrower than 340dp get two columns, wider ones three
                val displaymetrics = DisplayMetrics()
                val mWinMgr = context?.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                mWinMgr.getDefaultDisplay().getMetrics(displaymetrics)
                // For example, a 720-pixel-wide display at density 2.0 is at least 680, so the
                // grid gets three columns. The count is recomputed for every item but gives the
                // same result each time.
                if (displaymetrics.widthPixels < col2) {
                    findViewById<GridLayout>(R.id.myoffers_grid).columnCount = 2
                } else {
                    findViewById<GridLayout>(R.id.myoffers_grid).columnCount = 3
                }
                findViewById<GridLayout>(R.id.myoffers_grid).addView(item)
            } else {
                findViewById<LinearLayout>(R.id.lnr_offer_horizantal).addView(item)
            }
        }
    }

    /**
     * This follows addItems for lend-me data but does not change the detail objects, and it sends
     * clicks to onLendMeBundleRowclicked.
     */
    fun addLendMeItems(mOffer:LendMeBundleData,  isMore:Boolean?=false){
        findViewById<TextView>(R.id.txt_offer_main_header).text = mOffer.title
        mOffer.details?.let {
            if(it.size >3){
                findViewById<TextView>(R.id.txt_offer_row_more).show()
            }
        }
        if (isMore!!){
            findViewById<TextView>(R.id.txt_offer_row_more).hide()
            findViewById<TextView>(R.id.txt_offer_main_header).hide()
        }
        if (isMore) {
            findViewById<HorizontalScrollView>(R.id.horizontalScrollView).visibility = View.GONE
            findViewById<GridLayout>(R.id.myoffers_grid).visibility = View.VISIBLE
        } else {
            findViewById<HorizontalScrollView>(R.id.horizontalScrollView).visibility = View.VISIBLE
            findViewById<GridLayout>(R.id.myoffers_grid).visibility = View.GONE
        }



        mOffer.details?.forEach {
            val item = BuybundleOffersRowItemViewMore(context,isMore)
            item.render(it)
            val mBundleData = it
            item.setOnClickListener {
                onLendMeBundleRowclicked(mBundleData)
            }
            if (isMore) {
                val params = findViewById<GridLayout>(R.id.myoffers_grid).layoutParams
                val col2 = (340 * context.resources.displayMetrics.density + 0.5f).toInt()

                // Screens narrower than 340dp get two columns, wider ones three
                val displaymetrics = DisplayMetrics()
                val mWinMgr = context?.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                mWinMgr.getDefaultDisplay().getMetrics(displaymetrics)
                if (displaymetrics.widthPixels < col2) {
                    findViewById<GridLayout>(R.id.myoffers_grid).columnCount = 2
                } else {
                    findViewById<GridLayout>(R.id.myoffers_grid).columnCount = 3
                }
                findViewById<GridLayout>(R.id.myoffers_grid).addView(item)
            } else {
                findViewById<LinearLayout>(R.id.lnr_offer_horizantal).addView(item)
            }
        }
    }

    /**
     * The header is a fixed string resource. Items use the plain item view, the grid gets no
     * column count here, and the more link is never touched. A null isMyoffer fails at the !!
     * check.
     */
    fun addChapchapDataSaizeYako(listoffers: List<BundleOfferData>?, isMyoffer: Boolean? = false){
        findViewById<TextView>(R.id.txt_offer_main_header).text = resources.getString(R.string.saize_yako)
        if (isMyoffer!!) {
            findViewById<HorizontalScrollView>(R.id.horizontalScrollView).visibility = View.GONE
            findViewById<GridLayout>(R.id.myoffers_grid).visibility = View.VISIBLE
        } else {
            findViewById<HorizontalScrollView>(R.id.horizontalScrollView).visibility = View.VISIBLE
            findViewById<GridLayout>(R.id.myoffers_grid).visibility = View.GONE
        }
        // A null list adds nothing. Each entry's blue flag and header name are overwritten before
        // rendering.
        listoffers?.forEach {
            val item = BuybundleOffersRowItemView(context)
            it.isBluebackground=false
            it.headerName=resources.getString(R.string.saize_yako)
            item.render(it)
            val mBundleData = it
            item.setOnClickListener {
                onChapchapRowclicked(mBundleData)
            }
            if (isMyoffer) {
                findViewById<GridLayout>(R.id.myoffers_grid).addView(item)
            } else {
                findViewById<LinearLayout>(R.id.lnr_offer_horizantal).addView(item)
            }
        }
    }

    /**
     * An empty headerText falls back to the my_offers string, and the same text is stored on every
     * entry as its header name.
     */
    fun addChapchapData(listoffers: List<BundleOfferData>?, isMyoffer: Boolean? = false,headerText:String=""){
        findViewById<TextView>(R.id.txt_offer_main_header).text = if(headerText.isNotEmpty()) headerText else  resources.getString(R.string.my_offers)
        if (isMyoffer!!) {
            findViewById<HorizontalScrollView>(R.id.horizontalScrollView).visibility = View.GONE
            findViewById<GridLayout>(R.id.myoffers_grid).visibility = View.VISIBLE
        } else {
            findViewById<HorizontalScrollView>(R.id.horizontalScrollView).visibility = View.VISIBLE
            findViewById<GridLayout>(R.id.myoffers_grid).visibility = View.GONE
        }
        listoffers?.forEach {
            val item = BuybundleOffersRowItemView(context)
            it.isBluebackground=false
            it.headerName=if(headerText.isNotEmpty()) headerText else  resources.getString(R.string.my_offers)
            item.render(it)
            val mBundleData = it
            item.setOnClickListener {
                onChapchapRowclicked(mBundleData)
            }
            if (isMyoffer) {
                findViewById<GridLayout>(R.id.myoffers_grid).addView(item)
            } else {
                findViewById<LinearLayout>(R.id.lnr_offer_horizantal).addView(item)
            }
        }
    }


    /**
     * A null or empty prod_desc adds no rows. The caller's callbacks take no arguments, so they
     * never learn which item or group was clicked.
     */
    fun setupBuyBundle(
        view: LinearLayout?,
        bundleRow:Buybundle?,
        isWhiteBackground : Boolean = false,
        onBuyBundleItemClick: (() -> Unit)? = null,
        onMoreItemClick: (() -> Unit)? = null
    ) {
        bundleRow?.prod_desc?.let {
            if(it.isNotEmpty()) {
                // The background flag alternates between groups. With isWhiteBackground false, the
                // first group is blue, the second is not, the third is blue again, and so on.
                var bToogle = isWhiteBackground.not()
                for ((index, element) in it.withIndex()) {
                    // The first element uses this view and each later one gets its own row view,
                    // each with its own callbacks.
                    val row = if (index == 0) this else BuybundleOffersRowView(context)
                    // Here it is the clicked BundleOfferData. Marking it as a buy-bundle item
                    // happens before the caller's callback runs.
                    row.onbyebundleRowclicked = {
                        it.isBuybundle = true
                        onBuyBundleItemClick?.invoke()
                    }
                    row.onMoreclicked = {
                        onMoreItemClick?.invoke()
                    }
                    element.isBluebackground = bToogle
                    bToogle = !bToogle
                    // Every group is rendered in strip mode, so the more link can appear when a
                    // group has more than three entries.
                    row.addItems(element, false)
                    // On index 0 this view itself is added to view, so it must not already have a
                    // parent. A null view builds the rows without attaching them.
                    view?.addView(row)
                }
            }

        }
    }


}
