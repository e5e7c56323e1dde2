/*
 * Shows successful referrals in a RecyclerView. updateItems replaces the backing list and
 * refreshes every row, onCreateViewHolder builds one item view per row, and onBindViewHolder has
 * that view render the referral at its position.
 */
package com.cyvafen.pesa.ReferEarn

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.api.responses.SuccessReferral

class SuccessReferralAdapter(val context: Context) : RecyclerView.Adapter<SuccessReferralAdapter.ViewHolder>() {
    private val items = mutableListOf<SuccessReferral>()
    var onRowclicked:(item: SuccessReferral)-> Unit = {}

    override fun getItemCount() = items.size
    override fun onBindViewHolder(holder: ViewHolder, position: Int) { holder.view.render(items[position])}
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder = ViewHolder(SuccessreferralItemView(context))


    fun updateItems(list: List<SuccessReferral>?) {
        items.clear()
        // The list must not be null, or !! throws. Because items was just cleared, subtracting it
        // removes nothing, so the new list is copied whole, duplicates included.
        items.addAll(list!!.minus(items))
        // Redraws all rows, since the whole list may have changed.
        notifyDataSetChanged()
    }

    class ViewHolder(val view: SuccessreferralItemView) : RecyclerView.ViewHolder(view) {
        val name :  TextView = view.findViewById(R.id.referrals_name)
        val msisdn :  TextView = view.findViewById(R.id.referrals_msisdn)
        val details :  TextView = view.findViewById(R.id.referrals_registration_details)


    }
}
