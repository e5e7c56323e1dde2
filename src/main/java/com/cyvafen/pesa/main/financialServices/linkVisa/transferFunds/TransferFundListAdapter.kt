/*
 * Feeds card enquiry details into a RecyclerView. It creates one TransferCardItem row for each
 * view holder and renders the item at that position when the row is bound.
 */
package com.cyvafen.pesa.main.financialServices.linkVisa.transferFunds

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cyvafen.pesa.domain.api.responses.CardEnquiryDetails

class TransferFundListAdapter(private val context: Context) : RecyclerView.Adapter<TransferFundListAdapter.Holder>() {
    private val items: MutableList<CardEnquiryDetails> = mutableListOf()
    var onRowclicked: (CardEnquiryDetails) -> Unit = {}

    class Holder(val view: TransferCardItem) : RecyclerView.ViewHolder(view)

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.view.render(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder = Holder(TransferCardItem(context))

    fun updateItems(list: List<CardEnquiryDetails>?) {
        items.clear()
        // Passing a null list throws NullPointerException at this point, after the old items have
        // already been cleared.
        items.addAll(list!! - items)
        // The whole contents are replaced, so every visible row is redrawn.
        notifyDataSetChanged()
    }
}
