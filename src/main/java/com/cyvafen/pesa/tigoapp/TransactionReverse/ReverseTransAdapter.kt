/*
 * Shows TransactionReverseData rows in ReverseTransItemView and lets the user pick one row at a
 * time. The pick is tracked through mSelectedview and reported through onRowclicked.
 * clearSelectedButton sets a flag that each later bind reads to uncheck its radio button.
 */
package com.cyvafen.pesa.tigoapp.TransactionReverse

import android.content.Context
import android.view.ViewGroup
import android.widget.RadioButton

import androidx.recyclerview.widget.RecyclerView

import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.api.requests.TransactionReverseData

import kotlinx.android.synthetic.main.tigoapp_transaction_reverse_item.view.*

class ReverseTransAdapter(private val context: Context): RecyclerView.Adapter<ReverseTransAdapter.Holder>() {
    private val items = mutableListOf<TransactionReverseData>()
    public var onRowclicked: (TransactionReverseData) -> Unit = {}
    // The row whose radio button was last checked by a click. Clicking another row unchecks it
    // first. clearSelectedButton leaves it unchanged.
    private var mSelectedview: ReverseTransItemView? = null
    // Stays set until clearSelectedButton(false) is called. While it is true, every bind unchecks
    // that row's radio button.
    private var isClearRadioCheck: Boolean = false

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        if (holder.view.radio_transaction != null && isClearRadioCheck){
            holder.view.radio_transaction.isChecked = false
        }
        holder.view.render(items[position])
        // The listener captures the position from bind time, so the reported item is the one bound
        // at that moment.
        holder.view.setOnClickListener{
            if (mSelectedview != null) {
                (mSelectedview?.findViewById<RadioButton>(R.id.radio_transaction) as RadioButton).isChecked = false
            }
            holder.view.radio_transaction.isChecked = true
            mSelectedview = holder.view
            onRowclicked(items[position])
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        return Holder(ReverseTransItemView(context))
    }

    fun updateItems(list: MutableList<TransactionReverseData>) {
        items.clear()
        // items is already empty when list - items runs, so nothing is removed and every element
        // of list is added, duplicates included.
        items.addAll(list - items)
        notifyDataSetChanged()
    }

    fun updateItem(item: TransactionReverseData) {
        items.clear()
        items.add(item)
        notifyDataSetChanged()
    }

    // For example, clearSelectedButton(true) rebinds all rows with their radio buttons unchecked.
    fun clearSelectedButton(isclicked: Boolean){
        isClearRadioCheck = isclicked
        notifyDataSetChanged()
    }

    class Holder(val view: ReverseTransItemView): RecyclerView.ViewHolder(view)

}
