/*
 * Shows a list of index labels, one text view per row, and reports taps to a SelectListner by
 * passing the tapped row's label view rather than its position.
 */
package com.cyvafen.pesa.main.tigoStaff.manageFriend

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.cyvafen.pesa.R

class IndexAdapter constructor(dataList: ArrayList<String>, private val selectLisner: SelectListner) : RecyclerView.Adapter<IndexViewHolder>() {

    private val dataList: List<String> = dataList

    override fun onCreateViewHolder(viewGroup: ViewGroup, position: Int): IndexViewHolder {
        return IndexViewHolder(LayoutInflater.from(viewGroup.context).inflate(R.layout.index_item_layout, viewGroup, false))
    }

    override fun onBindViewHolder(holder: IndexViewHolder, position: Int) {
        holder.tvIndex.text = dataList[position]

        // Set on every bind because holders are reused; the new listener replaces the one left
        // from the row's previous position.
        holder.itemView.setOnClickListener {
            selectLisner.selectedIndex(holder.tvIndex)
        }
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    interface SelectListner {
        fun selectedIndex(view: View)
    }
}
