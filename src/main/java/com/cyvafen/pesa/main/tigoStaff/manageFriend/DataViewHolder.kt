/*
 * Holds the four child views of one dependent row, looked up once by id when the holder is built,
 * so ManageDataAdapter can fill text and toggle the delete icon on each bind without repeated
 * searches.
 */
package com.cyvafen.pesa.main.tigoStaff.manageFriend

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import tz.tigo.mfsapp.R

class DataViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var dependent_name: TextView
    var dependent_number: TextView
    var dependent_added_date: TextView
    var depenedent_delete: ImageView

    init {
        dependent_name = itemView.findViewById(R.id.dependent_name)
        dependent_number = itemView.findViewById(R.id.dependent_number)
        dependent_added_date = itemView.findViewById(R.id.dependent_added_date)
        depenedent_delete = itemView.findViewById(R.id.depenedent_delete)
    }
}
