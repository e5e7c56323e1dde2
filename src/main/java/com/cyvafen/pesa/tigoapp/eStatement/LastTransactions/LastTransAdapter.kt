/*
 * Feeds a RecyclerView with last-transaction rows, each drawn by a new LastTransItemView built
 * from the adapter's context. updateItems replaces the held rows and redraws the whole list, and a
 * tap on a row passes that row's item to onRowclicked.
 */
package com.cyvafen.pesa.tigoapp.eStatement.LastTransactions

import android.content.Context
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.cyvafen.pesa.domain.api.requests.lastTransData

class LastTransAdapter(
    private val context: Context
) : RecyclerView.Adapter<LastTransAdapter.Holder>() {

    private val items = mutableListOf<lastTransData>()
    /**
     * The default does nothing until a screen assigns a handler.
     */
    var onRowclicked: (lastTransData) -> Unit = {}

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.view.render(items[position])
        holder.view.setOnClickListener { onRowclicked(items[position]) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        return Holder(LastTransItemView(context));
    }

    fun updateItems(list: List<lastTransData>) {
        items.clear()
        items.addAll(list - items)
        notifyDataSetChanged()
    }

    class Holder(val view: LastTransItemView) : RecyclerView.ViewHolder(view)
}
