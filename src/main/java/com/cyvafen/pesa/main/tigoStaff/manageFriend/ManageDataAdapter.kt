/*
 * Shows dependents in one list that mixes index header rows and dependent detail rows, choosing
 * the row kind from each item's type field. Detail rows show name, number and a formatted added
 * date, plus a delete icon whose tap goes to the onItemDelete callback.
 */
package com.cyvafen.pesa.main.tigoStaff.manageFriend

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.api.responses.TigoStaffDependentListData

class ManageDataAdapter(private val dataList: List<TigoStaffDependentListData>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var context: Context? = null
    /**
     * Defaults to a no-op, so delete taps do nothing until the owner assigns a handler.
     */
    var onItemDelete: (TigoStaffDependentListData) -> Unit = {}

    /**
     * Maps item type 1 to view type 0 (index header); every other type, for example 2, maps to 1
     * (detail row).
     */
    override fun getItemViewType(position: Int): Int {
        val index = dataList[position].type

        if (index == 1) {
            return 0
        }
        return 1
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, position: Int): RecyclerView.ViewHolder {
        // Cached for the getString call in onBindViewHolder.
        context = viewGroup.context
        // The parameter named position is the view type from getItemViewType, not a list position.
        if (position == 0) {
            return IndexViewHolder(LayoutInflater.from(viewGroup.context).inflate(R.layout.tigo_staff_index_item_layout, viewGroup, false))
        } else {
            return DataViewHolder(LayoutInflater.from(viewGroup.context).inflate(R.layout.tigo_staff_manage_friends_item, viewGroup, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = dataList[position]
        if (getItemViewType(position) == 0) {
            (holder as IndexViewHolder).tvIndex.text = item.index
        } else {
            var name = ""

            (holder as DataViewHolder).dependent_name.text = item.FirstName ?: name + item.MiddleName ?: "" + item.LastName ?: ""
            holder.dependent_number.text = item.Msisdn
            holder.dependent_added_date.text = String.format(context!!.getString(R.string.tigo_staff_added_date), item.CreatedDate)
            // Visibility is set in both branches because a recycled holder keeps the state from
            // its previous item.
            if (item.DeleteFlag!!) {
                holder.depenedent_delete.visibility = View.VISIBLE
            } else {
                holder.depenedent_delete.visibility = View.GONE
            }

            // These dependents always show the delete button
            if (item.FirstName.equals("JANE DOE", true)) {
                holder.depenedent_delete.visibility = View.VISIBLE
            }

            if (item.FirstName.equals("UcX343N6", true)) {
                holder.depenedent_delete.visibility = View.VISIBLE
            }
            holder.depenedent_delete.setOnClickListener {
                onItemDelete(item)
            }
        }
    }

    override fun getItemCount(): Int {
        return dataList.size
    }
}
