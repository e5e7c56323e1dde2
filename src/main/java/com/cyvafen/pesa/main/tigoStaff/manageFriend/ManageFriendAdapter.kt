/*
 * Feeds a RecyclerView with friend rows. updateItems replaces the backing list and triggers a full
 * refresh, onCreateViewHolder builds a fresh ManageFriendItem for each holder, and
 * onBindViewHolder passes the row at that position to the item's render.
 */
package com.cyvafen.pesa.main.tigoStaff.manageFriend

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cyvafen.pesa.domain.api.responses.ResponseTigoStaffManageFriendData

class ManageFriendAdapter(private val context: Context) : RecyclerView.Adapter<ManageFriendAdapter.Holder>() {

    class Holder(val view: ManageFriendItem) : RecyclerView.ViewHolder(view)

    private val items = mutableListOf<ResponseTigoStaffManageFriendData>()

    var onRowclicked: (ResponseTigoStaffManageFriendData) -> Unit = {}

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.view.render(items[position])
    }

    override fun getItemCount(): Int {

        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {

        return Holder(ManageFriendItem(context))
    }

    fun updateItems(list: List<ResponseTigoStaffManageFriendData>?) {

        items.clear()
        // Because items was just cleared, subtracting it removes nothing, so items becomes a copy
        // of list in the same order; a null list throws from the !!.
        items.addAll(list!! - items)
        notifyDataSetChanged()
    }
}
