/*
 * Renders one IPO order into the ipo_check_status_item layout inflated at construction: share
 * count, amount, order number, date and the broker name looked up from broker_list.
 */
package com.cyvafen.pesa.TigoIPO.Adapter

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView

import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.RenderingView
import com.cyvafen.pesa.domain.api.requests.IPOOrderItem

import java.text.DecimalFormat

class OrderItemView(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs),

    RenderingView<IPOOrderItem> {
    init {
        LayoutInflater.from(context)
            .inflate(R.layout.ipo_check_status_item, this)
    }
    override fun render(viewState: IPOOrderItem) {
        var formatter = DecimalFormat("#,###,###")
        // noShares must be non-null, as the !! throws; the formatter groups thousands and drops
        // decimals, so 2500.0 shows as "2,500".
        findViewById<TextView>(R.id.cs_ipo_status_shares).setText("${(formatter.format(viewState.noShares!!.toDouble()))} ${context.resources.getString(R.string.shares)}")

        // A single share drops the plural ending of the label
        if(viewState.noShares.toDouble() <= 1) {
            // Removes the last character of the full text; 0 or any fraction up to 1 is trimmed
            // too.
            findViewById<TextView>(R.id.cs_ipo_status_shares).setText(findViewById<TextView>(R.id.cs_ipo_status_shares).text.toString().substring(0,findViewById<TextView>(R.id.cs_ipo_status_shares).text.toString().length-1))
        }

        findViewById<TextView>(R.id.cs_ipo_status_ordernumber).setText(
            context.resources.getString(R.string.orderno) +
                    " " + viewState.orderNumber)
        // orderAmount is also required to be non-null.
        findViewById<TextView>(R.id.cs_ipo_status_amount).setText("${(formatter.format(viewState.orderAmount!!.toDouble()))} Tsh")
        findViewById<TextView>(R.id.cs_ipo_status_date).setText(
            viewState.orderDate)

        // The first entry containing brokerId as a substring wins; no match leaves the name blank
        // and a null brokerId throws.
        val brokerArray = context.resources.getStringArray(R.array.broker_list)
        var broker :String = ""

        for (singleBroker in brokerArray){

            if (singleBroker.contains(viewState.brokerId!!)){
                broker = singleBroker
                break
            }
        }

        findViewById<TextView>(R.id.cs_ipo_status_broker_name).setText(broker)



    }
}
