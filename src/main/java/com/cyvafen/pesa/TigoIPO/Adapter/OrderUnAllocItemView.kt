/*
 * Fills one refund row from an IPODeallocatedOrderItem: it shows shares and amount with thousands
 * grouping, the order number and date, and a broker name taken from a string array. The row's
 * status decides whether the refund button or the refund text is shown. A tap on the button stores
 * the amount, order number and shares through fromServices, writes a total amount to preferences,
 * and then asks the navigator for the confirm-refund screen.
 */
package com.cyvafen.pesa.TigoIPO.Adapter

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.RenderingView
import com.cyvafen.pesa.domain.api.requests.IPODeallocatedOrderItem
import com.cyvafen.pesa.domain.main.Navigator
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.inMainActivity
import kotlinx.android.synthetic.main.ipo_check_refund_item.view.*
import java.text.DecimalFormat

class OrderUnAllocItemView : LinearLayout, RenderingView<IPODeallocatedOrderItem> {
    /**
     * The layout is inflated into this LinearLayout itself, so the synthetic view fields used in
     * render resolve against it.
     */
    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.ipo_check_refund_item, this)
    }

    override fun render(viewState: IPODeallocatedOrderItem) {

        // Whole-number grouping with no decimals: 1234567 becomes 1,234,567, with the separator
        // taken from the default locale.
        val formatter = DecimalFormat("#,###,###")
         // unAllocatedShares and unAllocatedAmount must be non-null, or the !! throws before
         // anything is drawn.
         cs_ipo_status_shares_refund.text = "${formatter.format(viewState.unAllocatedShares!!.toDouble())} "+ context.resources.getString(R.string.shares)
        cs_ipo_status_ordernumber_refund.text = context.resources.getString(R.string.orderno)  + " ${viewState.orderNumber}"
        cs_ipo_status_amount_refund.text =  "${formatter.format(viewState.unAllocatedAmount!!.toDouble())} Tsh"
        cs_ipo_status_date_refund.text = viewState.unAllocatedDate

        // a single share: drop the last character of the shares label
        if ((viewState.unAllocatedShares.toDouble()!!) <= 1.0)  {
            // The test is <= 1.0, so zero and negative counts also lose the last character.
            cs_ipo_status_shares_refund.text = cs_ipo_status_shares_refund.text.toString().substring(0, cs_ipo_status_shares_refund.text.toString().length - 1)
        }

        // Cleared first, so the field stays empty when no broker_list entry contains brokerId;
        // otherwise the first matching entry wins.
        cs_ipo_status_broker_name_refund.text = ""
        val brokerList = context.resources.getStringArray(R.array.broker_list)
        for (name: String in brokerList) {
            if (name.contains(viewState.brokerId!!)) {
                cs_ipo_status_broker_name_refund.text = name
                break
            }
        }

        // The match ignores case, so "refunded" also counts, and a refunded row replaces the date
        // set above with refundedDate.
        if (viewState.status.equals("REFUNDED", true)) {
            btn_refund_item.visibility = View.GONE
            cs_ipo_status_refund_text.visibility = View.VISIBLE
            cs_ipo_status_refund_text.setTextColor(Color.parseColor("#839e2e"))
            cs_ipo_status_date_refund.text = viewState.refundedDate
        } else
        {
            // Each branch sets both visibilities, so rendering again with another status leaves
            // nothing from the last state.
            btn_refund_item.visibility = View.VISIBLE
            cs_ipo_status_refund_text.visibility = View.GONE
        }

        // The listener captures this viewState; the values travel to the next screen through
        // fromServices state, because goTo gets null.
        btn_refund_item.setOnClickListener {
            context.fromServices {
                refundAmount = viewState.unAllocatedAmount
            }
            context.fromServices {
                refundOrderNumber = viewState.orderNumber
            }
            context.fromServices {
                refundShares = viewState.unAllocatedShares
            }

            // Uses the total unallocated amount from the last getAllocationOrders response, not
            // this row's amount; a missing response or total throws at the !!.
            context.fromServices { preferences.qouteamount(getAllocationOrders.mResponse!!.totalUnAllocatedInfo!!.totalUnAllocatedAmount !!) }

            // Navigation runs only after the values above have been stored.
            context?.inMainActivity {
                (navigator as Navigator).goTo(getString(R.string.api_name_confirm_refund), null)
            }
        }

    }


}
