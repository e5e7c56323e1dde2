/*
 * Backs a RecyclerView list of app-info menu rows, and each row is drawn by an
 * informationitemView. updateItems replaces the whole list and redraws every row. Tapping a row
 * passes its item to onRowclicked.
 */
package com.cyvafen.pesa.tigoapp.information

import android.content.Context
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.cyvafen.pesa.domain.api.requests.appInfoMenu

class informationAdapter(private val context: Context) : RecyclerView.Adapter<informationAdapter.Holder>() {
    private val items: MutableList<appInfoMenu> = mutableListOf()
    /**
     * This defaults to a no-op, so clicks do nothing until a handler is assigned.
     */
    var onRowclicked : ((appInfoMenu) -> Unit) = {}

    class Holder(val view: informationitemView) : RecyclerView.ViewHolder(view)

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        with(holder.view) {
            render(items[position])
            setOnClickListener { onRowclicked(items[position]) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
            Holder(informationitemView(context))

    fun updateItems(list: List<appInfoMenu>) {
        items.clear()
        items.addAll(list.minus(items))
        // This is a full refresh, because no per-item changes are computed.
        notifyDataSetChanged()
    }
}
