/*
 * Backs a RecyclerView of IPO orders: updateItems refills the private list and forces a full
 * rebind, then each bind passes its item to an OrderItemView to render.
 */
package com.cyvafen.pesa.TigoIPO.Adapter

import android.content.Context
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.cyvafen.pesa.domain.api.requests.IPOOrderItem

class IPOCheckStatusAdapter(private val context: Context) : RecyclerView.Adapter<IPOCheckStatusAdapter.Holder>(){
    private val items = mutableListOf<IPOOrderItem>()
    var onRowclicked :(IPOOrderItem)->Unit ={}


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        return  Holder(OrderItemView(context))

    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
       holder.view.render(items[position])

    }

    /**
     * After the clear, minus removes nothing, so the list is copied whole; a null list throws with
     * the old rows already gone.
     */
    fun updateItems(list: List<IPOOrderItem>?) {
        items.clear()
        items.addAll(list!!.minus(items))
        notifyDataSetChanged()
    }


    class Holder(val view: OrderItemView) : RecyclerView.ViewHolder(view)

}
