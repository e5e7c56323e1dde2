/*
 * Inflates the confirm_item layout into this view and fills its two text views from the given
 * item, the title through setText and the value through text.
 */
package com.cyvafen.pesa.transfers

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.transfers.TransactionInfoItem

class TransactionInfoView @JvmOverloads constructor(
  val data: TransactionInfoItem,
  context: Context,
  attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {
  init {
    inflate(context, R.layout.confirm_item, this)
    findViewById<TextView>(R.id.type_info).setText(data.informationTitle)
    findViewById<TextView>(R.id.value_info).text = data.valueInfo
  }
}
