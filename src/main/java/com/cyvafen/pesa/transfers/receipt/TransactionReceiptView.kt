/*
 * One receipt row, inflated from receipt_item_view and filled once from its item at construction;
 * data stays public so the list can match rows to items.
 */
package com.cyvafen.pesa.transfers.receipt

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.transfers.TransactionInfoItem

/**
 * View representing [TransactionInfoItem] on the list
 */
@SuppressLint("ViewConstructor")
class TransactionReceiptView(val data: TransactionInfoItem, context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    init {
        inflate(context, R.layout.receipt_item_view, this)
        // A dynamic title wins when present; otherwise informationTitle is shown.
        if (data.informationDynamicTitle != null) {
            findViewById<TextView>(R.id.type_info).text = data.informationDynamicTitle
        } else {
            findViewById<TextView>(R.id.type_info).setText(data.informationTitle)
        }

        findViewById<TextView>(R.id.value_info).text = data.valueInfo
    }
}
