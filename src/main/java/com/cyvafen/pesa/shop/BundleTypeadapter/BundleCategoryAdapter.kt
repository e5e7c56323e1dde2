/*
 * Shows bundle types as rows in a RecyclerView and hands a tapped row's item back to the listener
 * supplied by the caller. onCreateViewHolder inflates a row, and the ViewHolder looks up its title
 * and image views once. onBindViewHolder then passes the item at that position, along with the
 * listener, to bind, which fills the row and sets its click handler.
 */
package com.cyvafen.pesa.shop.BundleTypeadapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.cyvafen.pesa.R

class BundleCategoryAdapter(
    private val items: List<BuyBUndleTypeItem>,
    private val listener: OnItemClickListener
) : RecyclerView.Adapter<BundleCategoryAdapter.ViewHolder>() {

    // Define the interface for the item click listener
    interface OnItemClickListener {
        fun onItemClick(item: BuyBUndleTypeItem)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.shop_bundle_type_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.bind(item, listener)
    }

    override fun getItemCount(): Int = items.size

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val name: TextView = itemView.findViewById(R.id.txtbundletype)
        private val image: ImageView = itemView.findViewById(R.id.bundleimage)

        fun bind(item: BuyBUndleTypeItem, listener: OnItemClickListener) {
            name.text = item.title
            // Every row gets this same drawable whatever the item is; only the title differs
            // between rows.
            image.setImageResource(R.drawable.entertainment)
            // The handler is replaced on each bind, so a recycled row reports the item it was most
            // recently bound to.
            itemView.setOnClickListener {
                listener.onItemClick(item)
            }
        }
    }
}
