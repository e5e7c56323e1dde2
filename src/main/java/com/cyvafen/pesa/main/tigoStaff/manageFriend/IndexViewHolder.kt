/*
 * Holds the single label view of an index row, found once when the holder is created.
 */
package com.cyvafen.pesa.main.tigoStaff.manageFriend

import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.cyvafen.pesa.R

import android.view.View

class IndexViewHolder constructor(inflate: View) : RecyclerView.ViewHolder(inflate) {
    var tvIndex: TextView = inflate.findViewById(R.id.tvIndex)
}
