/*
 * A RecyclerView adapter that lists TransactionReverseData rows, each shown in a
 * ReverseTransItemView with a radio button, and lets the user pick one row at a time. A tap on a
 * row clears the radio of the row picked before, checks the tapped row's radio and passes its item
 * to onRowclicked. updateItems and updateItem replace the whole list and redraw it.
 * clearSelectedButton sets a flag that every later bind reads.
 */
package com.cyvafen.pesa.tigoapp.TransactionApprove

import android.content.Context
import android.view.ViewGroup
import android.widget.RadioButton

import androidx.recyclerview.widget.RecyclerView

import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.api.requests.TransactionReverseData
import com.cyvafen.pesa.tigoapp.TransactionReverse.ReverseTransItemView

class ReverseTransApproveAdapter (private val context: Context) : RecyclerView.Adapter<ReverseTransApproveAdapter.Holder>() {
    private val items: MutableList<TransactionReverseData> = mutableListOf()
    var onRowclicked: (TransactionReverseData) -> Unit = {}
    /**
     * Holds the view whose radio was last checked, so the next tap can uncheck it.
     */
    private var mSelectedview: ReverseTransItemView? = null
    /**
     * While this is true, every bind unchecks the row's radio button before rendering, until
     * clearSelectedButton(false) is called.
     */
    private var isClearRadioCheck: Boolean = false

    class Holder(val view: ReverseTransItemView) : RecyclerView.ViewHolder(view)

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val radioChk = holder.view.findViewById(R.id.radio_transaction) as RadioButton
        if (radioChk!=null) {
            if (isClearRadioCheck) {
                holder.view.findViewById<RadioButton>(R.id.radio_transaction).isChecked = false
            }
            }
        holder.view.render(items[position])
        // The listener reads items at the position captured at bind time, so it reports whatever
        // item sat at that index when the row was bound.
        holder.view.setOnClickListener {
            if (mSelectedview!=null) {
               mSelectedview!!.findViewById<RadioButton>(R.id.radio_transaction).isChecked = false
            }
            holder.view.findViewById<RadioButton>(R.id.radio_transaction).isChecked = true
            this.mSelectedview=holder.view
            onRowclicked(items[position])
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(ReverseTransItemView(context))

    fun updateItems(list: List<TransactionReverseData>) {
        items.clear()
        // items was cleared on the line above, so subtracting it removes nothing and every element
        // of list is copied in, duplicates included.
        val interms = (list - items)
        items.addAll(interms)
        notifyDataSetChanged()
    }

    fun updateItem(item: TransactionReverseData) {
        items.clear()
        items.add(item)
        notifyDataSetChanged()
    }
    /**
     * Calling notifyDataSetChanged rebinds all rows, so the new flag reaches rows that are already
     * on screen.
     */
    fun clearSelectedButton(isclicked:Boolean){
        isClearRadioCheck = isclicked
        notifyDataSetChanged()
    }
}
