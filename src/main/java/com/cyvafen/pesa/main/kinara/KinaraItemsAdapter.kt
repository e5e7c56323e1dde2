/*
 * Supplies KinaraItemView rows to a RecyclerView. updateItems swaps the private list and signals a
 * full refresh, after which each bind renders the entry at its position.
 */
package com.cyvafen.pesa.main.kinara

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cyvafen.pesa.domain.api.responses.KinaraMainDetails

class KinaraItemsAdapter(
    val context: Context) : RecyclerView.Adapter<KinaraItemsAdapter.Holder>() {
    private val items = mutableListOf<KinaraMainDetails>()
    override fun getItemCount() = items.size
    override fun onBindViewHolder(holder: Holder, position: Int) { holder.view.render(items[position]) }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(KinaraItemView(context))
    fun updateItems(list: List<KinaraMainDetails>) {
        items.clear()
        // With items just cleared, nothing is subtracted, so the whole list, duplicates included,
        // is copied in.
        items += list - items
        notifyDataSetChanged()
    }
    class Holder(val view: KinaraItemView) : RecyclerView.ViewHolder(view)
}
