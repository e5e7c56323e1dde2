/*
 * Lists self-care menu entries as SelfcareItemView rows, replaces the whole list on updateItems
 * and passes the tapped entry to onRowclicked.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import android.content.Context
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.cyvafen.pesa.domain.api.requests.selfcareMenu

import kotlin.Unit

class TigoAppSelfCareAdapter(private val context: Context) : RecyclerView.Adapter<TigoAppSelfCareAdapter.Holder>() {
    private val items = mutableListOf<selfcareMenu>()
    var onRowclicked: (selfcareMenu) -> Unit = {}
    override fun getItemCount(): Int {
        return items.size
    }
    override fun onBindViewHolder(holder: Holder, position: Int) {
        // The flag is set on the entry object itself: it is reset to false on every bind and set
        // to true only for position 5, the sixth row.
        items[position].lastPosition = false
        if (position == 5) {
            items[position].lastPosition = true
        }

        holder.view.render(items[position])

        holder.view.setOnClickListener {
            onRowclicked(items[position])
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        return Holder(SelfcareItemView(context))
    }

    fun updateItems(list: List<selfcareMenu>) {
        items.clear()
        // items is already empty here, so minus removes nothing and all of list is copied.
        items.addAll(list.minus(items))
        notifyDataSetChanged()
    }


    class Holder(val view: SelfcareItemView) : RecyclerView.ViewHolder(view)

}
