/*
 * Shows items rows, each inflated from ipo_check_status_item; binding sets nothing, so every row
 * keeps the layout's default contents.
 */
package com.cyvafen.pesa.TigoIPO.Adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.cyvafen.pesa.R

internal class IPORefundAdapter( val items : Int, val context : Context) : RecyclerView.Adapter<ViewHolder>() {


    override fun getItemCount(): Int {
        // this method returns the size of recyclerview
        return items
    }
    /**
     * Inflating against parent with attachToRoot false gives the row the parent's layout params
     * while leaving the attaching to the RecyclerView.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        // This method returns our layout
        val v =
                LayoutInflater.from(context).inflate(R.layout.ipo_check_status_item, parent, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
    }


}
