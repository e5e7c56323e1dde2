/*
 * Shows a list in a RecyclerView with one row layout: every row is inflated from layoutResId, then
 * bindHolder fills it from the item at its position, and a click on the row passes that item to
 * itemClick.
 */
package com.cyvafen.pesa.helpers

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * A list adapter whose rows are one layout, bound and clicked through the given functions.
 */
class BaseRecyclerViewAdapter<ITEM>(
    private val items: List<ITEM>,
    private val layoutResId: Int,
    private val bindHolder: (View, ITEM) -> Unit,
    private val itemClick: (ITEM) -> Unit
) : RecyclerView.Adapter<BaseRecyclerViewAdapter.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(layoutResId, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        bindHolder(holder.itemView, item)
        /**
         * The listener is set again on every bind, so a recycled row drops the previous item's
         * listener and a click reports the item last bound to it.
         */
        holder.itemView.setOnClickListener { itemClick(item) }
    }

    override fun getItemCount() = items.size
}
