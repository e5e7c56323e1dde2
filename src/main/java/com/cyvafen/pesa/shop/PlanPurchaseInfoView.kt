/*
 * Builds a single label-and-value row by inflating the layout into this LinearLayout during
 * construction. The label comes from the item's informationTitle and the value from valueInfo, and
 * both are set only once, in init.
 */
package com.cyvafen.pesa.shop

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView

import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.transfers.TransactionInfoItem

class PlanPurchaseInfoView @JvmOverloads constructor(val data: TransactionInfoItem, context: Context, attrs: AttributeSet? = null): LinearLayout (context, attrs){
    init {
        inflate(context, R.layout.shop_confirm_item, this)

        findViewById<TextView>(R.id.type_info).setText(data.informationTitle)
        findViewById<TextView>(R.id.value_info).text = data.valueInfo
    }
}
