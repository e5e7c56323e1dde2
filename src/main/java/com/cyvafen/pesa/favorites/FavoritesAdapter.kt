/*
 * Binds favorite items to FavoriteItemView rows and sends each row's edit and pay clicks to the
 * callbacks given at construction. updateItems diffs the old rows against the new ones and then
 * replaces the backing list in place.
 */
package com.cyvafen.pesa.favorites

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cyvafen.pesa.dispatchDiffUtilUpdate
import com.cyvafen.pesa.domain.favorites.FavoriteItem

class FavoritesAdapter(private val context: Context,
                       initialItems: List<FavoriteItem>,
                       private val onEdit: (String) -> Unit,
                       private val onPay: (String) -> Unit) : RecyclerView.Adapter<FavoritesAdapter.Holder>() {
    /**
     * A mutable copy, so updateItems can replace its contents without reassigning the field.
     */
    private var items: MutableList<FavoriteItem> = initialItems.toMutableList()

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.view.render(item)

        holder.view.onEditClick = { onEdit(it) }
        holder.view.onPayClick = { onPay(it) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(FavoriteItemView(context).apply {
        // Each row is at least as wide as the parent's measured width.
        minWidth = parent.measuredWidth
    })

    class Holder(val view: FavoriteItemView) : RecyclerView.ViewHolder(view)

    fun updateItems(newItems: List<FavoriteItem>) {
        // Runs while items still holds the old rows, keyed by meterNumber; clearing first would
        // leave nothing to diff against.
        dispatchDiffUtilUpdate(items, newItems, { it.meterNumber })

        items.clear()
        items.addAll(newItems)
    }
}
