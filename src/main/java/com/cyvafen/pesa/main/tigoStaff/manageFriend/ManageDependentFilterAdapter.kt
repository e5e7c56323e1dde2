/*
 * Backs a searchable dependent list: updateItems stores the full list and shows all of it, and
 * getFilter narrows the shown rows to those matching a query. Two lists are kept, items as the
 * unfiltered source and filteredItems as what the adapter displays, and both paths replace
 * filteredItems wholesale, then redraw every row.
 */
package com.cyvafen.pesa.main.tigoStaff.manageFriend

import android.annotation.SuppressLint
import android.content.Context
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable

import androidx.recyclerview.widget.RecyclerView

import com.cyvafen.pesa.domain.api.responses.TigoStaffDependentListData

class ManageDependentFilterAdapter constructor(private val context: Context) : RecyclerView.Adapter<ManageDependentFilterAdapter.Holder>(), Filterable {
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    var onRowclicked: (TigoStaffDependentListData) -> Unit = {}
    private val filteredItems: MutableList<TigoStaffDependentListData> = mutableListOf()
    private var items: List<TigoStaffDependentListData> = mutableListOf()

    @SuppressLint("NotifyDataSetChanged")
    fun updateItems(items: List<TigoStaffDependentListData>?) {
        filteredItems.clear()
        // filteredItems was just cleared, so the subtraction removes nothing and every passed item
        // is shown.
        filteredItems.addAll(items!! - filteredItems)
        this.items = items.toList()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return filteredItems.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view = ManageDependentFriendItem(context)
        return Holder(view)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.view.render(filteredItems[position])
    }

    override fun getFilter(): Filter {
        // A new filter is built on each call over the current items, so it reflects the latest
        // updateItems.
        return DependentInputFilter(
                items = items
        ) { freshlyFiltered ->
            filteredItems.clear()
            filteredItems.addAll(freshlyFiltered)
            notifyDataSetChanged()
        }
    }

    class Holder constructor(val view: ManageDependentFriendItem) : RecyclerView.ViewHolder(view)
}
