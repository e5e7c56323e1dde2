/*
 * Backs a RecyclerView of banner rows. Each new holder wraps a fresh BannerItemView, and binding
 * renders the item at that position from a private list that updateItems replaces.
 */
package com.cyvafen.pesa.main.kinara

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cyvafen.pesa.domain.api.responses.PromotionalBannerDetailData

class BannerItemsAdapter(
    val context: Context
) : RecyclerView.Adapter<BannerItemsAdapter.Holder>() {
    private val items = mutableListOf<PromotionalBannerDetailData>()
    override fun getItemCount() = items.size
    override fun onBindViewHolder(holder: Holder, position: Int) { holder.view.render(items[position]) }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(BannerItemView(context))
    fun updateItems(list: List<PromotionalBannerDetailData>) {
        items.clear()
        // Items is empty after clear, so this copies the whole list, duplicates included.
        items += list - items
        notifyDataSetChanged()
    }
    class Holder(val view: BannerItemView) : RecyclerView.ViewHolder(view)
}
