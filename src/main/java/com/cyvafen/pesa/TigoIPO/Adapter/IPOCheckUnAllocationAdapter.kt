/*
 * Backs a RecyclerView of deallocated IPO orders: updateItems refills the private list and forces
 * a full rebind, then each bind passes the item at its position to an OrderUnAllocItemView to
 * render.
 */
package com.cyvafen.pesa.TigoIPO.Adapter

import android.content.Context
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.cyvafen.pesa.domain.api.requests.IPODeallocatedOrderItem

class IPOCheckUnAllocationAdapter(private val context: Context) : RecyclerView.Adapter<IPOCheckUnAllocationAdapter.Holder>(){
    private val items = mutableListOf<IPODeallocatedOrderItem>()
    var onRowclicked :(IPODeallocatedOrderItem)->Unit ={}


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        return  Holder(OrderUnAllocItemView(context))

    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
       holder.view.render(items[position])

    }

    /**
     * After the clear, minus removes nothing, so the list is copied whole; a null list throws once
     * the old rows are already gone.
     */
    fun updateItems(list: List<IPODeallocatedOrderItem>?) {
        items.clear()
        items.addAll(list!!.minus(items))
        notifyDataSetChanged()
    }


    class Holder(val view: OrderUnAllocItemView) : RecyclerView.ViewHolder(view)

}
