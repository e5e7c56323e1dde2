/*
 * Binds one buy-bundle carousel page. It connects two vertical lists to their adapters and fills
 * them from a BundleOfferData. It then writes the enlarged title, routes the select button to the
 * fragment and colors the header and button. setupItem does all the work in one pass and keeps no
 * state between calls. setupBackgroundColor is its only helper and paints the header and button
 * with the same color.
 */
package com.cyvafen.pesa.shop.buybundleCarousel

import android.graphics.Color
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cyvafen.pesa.R
import com.cyvafen.pesa.Luku.Adapter.BBCarouselAdapter
import com.cyvafen.pesa.Luku.Adapter.BBCarouselAdapterOfferDetails
import com.cyvafen.pesa.domain.api.requests.BundleOfferData
import com.cyvafen.pesa.setColorToDrawable

object SetPagerAdapterItem {
    @JvmStatic
    fun setupItem(
        view: View,
        plan: String,
        details: BundleOfferData,
        mFragment:BuyBundleCarouselFragment,
        heading:String,
        position: Int,
        color: String?
    ) {
        val recyclerviewDetails = view.findViewById<RecyclerView>(R.id.hbb_offer_detail_view_details)
        // Each RecyclerView needs a layout manager before it can lay out rows, and both lists here
        // are vertical.
        recyclerviewDetails.layoutManager = LinearLayoutManager(view.context)
        val bbCarouselAdapterDetails = BBCarouselAdapterOfferDetails(view.context)
        recyclerviewDetails.adapter = bbCarouselAdapterDetails

        val recyclerview = view.findViewById<RecyclerView>(R.id.hbb_offer_detail_view)
        recyclerview.layoutManager = LinearLayoutManager(view.context)
        val bbCarouselAdapter = BBCarouselAdapter(view.context)
        recyclerview.adapter = bbCarouselAdapter

        val bbCarouselAdditionalLayout = view.findViewById<LinearLayout>(R.id.hbb_details_dec_layout)

        // The main list always gets detailDesc, whatever the additional details hold.
        bbCarouselAdapter.updateItems(details.detailDesc)
        // The additional section stays hidden when there is nothing but a blank entry to show
        details.additionalDetails?.let {
            if (!it.isNullOrEmpty()){
                if(it.size ==1)
                {
                    // Trimming every char up to space strips control characters too, so a single
                    // entry such as "  " counts as blank. INVISIBLE, unlike GONE, keeps the
                    // section's space in the layout.
                    if (it[0].trim { ch -> ch <= ' ' } == ""){
                        bbCarouselAdditionalLayout.visibility = View.INVISIBLE

                    }
                    else{
                        bbCarouselAdditionalLayout.visibility = View.VISIBLE
                        bbCarouselAdapterDetails.updateItems(details.additionalDetails)
                    }
                }
                else{
                    bbCarouselAdditionalLayout.visibility = View.VISIBLE
                    bbCarouselAdapterDetails.updateItems(details.additionalDetails)
                }

            }
            else
                bbCarouselAdditionalLayout.visibility = View.INVISIBLE

        }?: let { bbCarouselAdditionalLayout.visibility = View.INVISIBLE }


        val tv1 = view.findViewById<TextView>(R.id.tv_header_carousel)
        val tv2 = view.findViewById<TextView>(R.id.tv_plan_carousel)
        // Title is shown at double size in front of the heading
        val spannable = SpannableString("${details.title}$heading")
        // The span ends one past the title: with title "5GB" and heading " Daily" it covers "5GB "
        // (0 to 4). A null title throws at !!, and an empty heading puts the end past the text
        // length.
        spannable.setSpan(RelativeSizeSpan(2f), 0, details.title!!.length + 1, 0)
        tv2.text = spannable

        val selectBtn: Button = view.findViewById(R.id.carousel_button)
        selectBtn.setOnClickListener {
            // The whole offer goes back to the fragment with the action tag "select".
            mFragment.onClickItem(details,"select")
        }

        val linearLayout = view.findViewById<LinearLayout>(R.id.carousel_header)

        // Without an explicit color, the header color follows the page position
        if (color == null){
            // Positions 0 and 3 get orange, 2 and 4 get blue, and 1 gets green. Any other position
            // with no color leaves the header and button as laid out.
            when(position) {
                0 -> {
                    // The color resource is read as a string so it can go through the same parse
                    // path as an explicit color.
                    val hexColor = view.context.resources.getString(R.color.orange)
                    setupBackgroundColor(hexColor,linearLayout,selectBtn)
                }
                1 -> {
                    val hexColor = view.context.resources.getString(R.color.green_hbb)
                    setupBackgroundColor(hexColor,linearLayout,selectBtn)
                }
                2 -> {
                    val hexColor = view.context.resources.getString(R.color.blue)
                    setupBackgroundColor(hexColor,linearLayout,selectBtn)
                }
                3 -> {
                    val hexColor = view.context.resources.getString(R.color.orange)
                    setupBackgroundColor(hexColor,linearLayout,selectBtn)
                }
                4 -> {
                    val hexColor = view.context.resources.getString(R.color.blue)
                    setupBackgroundColor(hexColor,linearLayout,selectBtn)
                }

            }
        }
        else
            setupBackgroundColor(color,linearLayout,selectBtn)



    }

    private fun setupBackgroundColor(hexcolor:String,carouselheader:LinearLayout,selectbtn:Button)
    {
        // Color.parseColor throws IllegalArgumentException for text it cannot parse, so a
        // malformed explicit color fails here before the button is styled.
        carouselheader.setBackgroundColor(Color.parseColor(hexcolor))
        selectbtn.background = setColorToDrawable(carouselheader.context, R.drawable.rounded_border_blue, hexcolor)
    }
}
