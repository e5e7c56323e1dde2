/*
 * Renders one allocated IPO order into the ipo_allocation_item layout inflated at construction.
 * render writes amounts, share counts, a date, the order number and a broker name, and sets the
 * unallocated label either to the refunded text and colour or back to the originals captured at
 * construction. Because RecyclerView rebinds the same view to different orders, each call has to
 * overwrite what a previous order set.
 */
package com.cyvafen.pesa.TigoIPO.Adapter

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.RenderingView
import com.cyvafen.pesa.domain.api.requests.IPOAllocatedOrderItem

import java.text.DecimalFormat

class OrderAllocItemView(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs),

    RenderingView<IPOAllocatedOrderItem> {
    /**
     * This init must stay above the two properties below, because Kotlin runs initializers in
     * order and findViewById needs the inflated children.
     */
    init {
        LayoutInflater.from(context)
            .inflate(R.layout.ipo_allocation_item, this)
    }
    /**
     * The layout's original label text and colours are kept so a non-refunded order can undo a
     * refunded rendering left on a recycled view.
     */
    private val defaultUnallocatedText = findViewById<TextView>(R.id.lbl_unllocated).text
    private val defaultUnallocatedColors = findViewById<TextView>(R.id.lbl_unllocated).textColors
    override fun render(viewState: IPOAllocatedOrderItem) {
        // Groups thousands and shows no decimals, e.g. 1234567.0 becomes "1,234,567".
        var formatter = DecimalFormat("#,###,###")
        if (viewState.allocatedShares == null){
            findViewById<TextView>(R.id.cs_ipo_status_amount_allocated).setText("0 Tsh")
            findViewById<TextView>(R.id.cs_ipo_status_shares_allocated).setText("0 Share")
        }else{
            findViewById<TextView>(R.id.cs_ipo_status_amount_allocated).setVisibility(View.VISIBLE)
            findViewById<TextView>(R.id.cs_ipo_status_shares_allocated).setVisibility(View.VISIBLE)
            findViewById<TextView>(R.id.lbl_allocated).setVisibility(View.VISIBLE)
            // allocatedAmount must be non-null whenever allocatedShares is, or the !! throws.
            findViewById<TextView>(R.id.cs_ipo_status_amount_allocated).setText("${(formatter.format(viewState.allocatedAmount!!.toDouble()))} Tsh")
            findViewById<TextView>(R.id.cs_ipo_status_shares_allocated).setText("${(formatter.format(viewState.allocatedShares.toDouble()))} ${context.resources.getString(R.string.shares)}")

            // A single share drops the plural ending of the label
            if(viewState.allocatedShares.toDouble() <= 1) {
                // Cuts the last character of the whole text; counts of 0 or fractions up to 1 take
                // this path too.
                findViewById<TextView>(R.id.cs_ipo_status_shares_allocated).setText(findViewById<TextView>(R.id.cs_ipo_status_shares_allocated).text.toString().substring(0,findViewById<TextView>(R.id.cs_ipo_status_shares_allocated).text.toString().length-1))
            }
        }

        // Shows allocatedDate, replaced below by refundedDate when the status is refunded.
        findViewById<TextView>(R.id.cs_ipo_status_date_allocated).setText(
            viewState.allocatedDate
        )
        // Status matches REFUNDED in any letter case, such as "Refunded".
        if (viewState.status.equals("REFUNDED", ignoreCase = true) ){
            findViewById<TextView>(R.id.cs_ipo_status_allocunalloc_text).setVisibility(View.GONE)
            findViewById<TextView>(R.id.lbl_unllocated).setText(context.resources.getString(R.string.refunded))
            findViewById<TextView>(R.id.lbl_unllocated).setTextColor(Color.parseColor("#839e2e"))
            findViewById<TextView>(R.id.cs_ipo_status_date_allocated).setText(
                viewState.refundedDate
            )

        }else{
            findViewById<TextView>(R.id.cs_ipo_status_allocunalloc_text).setVisibility(View.GONE)
            findViewById<TextView>(R.id.lbl_unllocated).setText(defaultUnallocatedText)
            findViewById<TextView>(R.id.lbl_unllocated).setTextColor(defaultUnallocatedColors)

        }
        // A null unallocated count shows zero text but leaves visibility as the layout or a
        // previous bind left it.
        if (viewState.unAllocatedShares == null){
            findViewById<TextView>(R.id.cs_ipo_status_amount_unallocated).setText("0 Tsh")
            findViewById<TextView>(R.id.cs_ipo_status_shares_unallocate).setText("0 Share")
        }else{
            findViewById<TextView>(R.id.cs_ipo_status_amount_unallocated).setVisibility(View.VISIBLE)
            findViewById<TextView>(R.id.cs_ipo_status_shares_unallocate).setVisibility(View.VISIBLE)
            findViewById<TextView>(R.id.lbl_unllocated).setVisibility(View.VISIBLE)
            findViewById<TextView>(R.id.cs_ipo_status_amount_unallocated).setText("${(formatter.format(viewState.unAllocatedAmount!!.toDouble()))} Tsh")
            findViewById<TextView>(R.id.cs_ipo_status_shares_unallocate).setText("${(formatter.format(viewState.unAllocatedShares.toDouble()))} ${context.resources.getString(R.string.shares)}")

            if(viewState.unAllocatedShares.toDouble() <= 1) {
                findViewById<TextView>(R.id.cs_ipo_status_shares_unallocate).setText(findViewById<TextView>(R.id.cs_ipo_status_shares_unallocate).text.toString().substring(0,findViewById<TextView>(R.id.cs_ipo_status_shares_unallocate).text.toString().length-1))
            }
        }
        findViewById<TextView>(R.id.cs_ipo_status_ordernumber_allocated).setText(
            context.resources.getString(R.string.orderno) +
                    " " + viewState.orderNumber)
        // The broker shown is the first broker_list entry containing brokerId as a substring; with
        // brokerId "1", an earlier entry holding "12" would win; no match leaves it blank, and a
        // null brokerId throws.
        val brokerArray = context.resources.getStringArray(R.array.broker_list)
        var broker :String = ""

        for (singleBroker in brokerArray){

            if (singleBroker.contains(viewState.brokerId!!)){
                broker = singleBroker
                break
            }
        }

        findViewById<TextView>(R.id.cs_ipo_status_broker_name_allocation).setText(broker)



    }
}
