/*
 * Shows a list of plain strings as MerchantMiniStatementItemView rows and passes the string of a
 * tapped row to onRowclicked. updateItems replaces the whole list and redraws every row.
 */
package com.cyvafen.pesa.main.merchant.eStatement

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class MerchantMiniStatementAdapter(
    private val context: Context
) : RecyclerView.Adapter<MerchantMiniStatementAdapter.Holder>() {

    class Holder(val view: MerchantMiniStatementItemView) : RecyclerView.ViewHolder(view)

    var onRowclicked: (String) -> Unit = {}
    private val items = mutableListOf<String>()

    override fun getItemCount() = items.count()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(MerchantMiniStatementItemView(context))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.view.render(items[position])
        holder.view.setOnClickListener { onRowclicked(items[position]) }
    }

    fun updateItems(list: List<String>) {
        items.clear()
        // items is empty after clear, so list.minus(items) removes nothing and the given list is
        // copied in whole, duplicates included.
        items.addAll(list.minus(items))
        notifyDataSetChanged()
    }

}
