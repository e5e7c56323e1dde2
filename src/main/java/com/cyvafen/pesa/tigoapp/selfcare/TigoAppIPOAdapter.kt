/*
 * Lists IPO menu entries as SelfcareItemView rows and decides for each row whether it can be used.
 * updateItems supplies the entries and a registration status. On each bind a row is disabled and
 * dimmed to 0.4 alpha when its entry is not visible, or when it is past the first two rows and
 * either the status is not REGISTERED or the cached IPO terms are not accepted.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import android.content.Context
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.cyvafen.pesa.domain.api.requests.selfcareMenu
import com.cyvafen.pesa.fromServices

import kotlin.Unit

class TigoAppIPOAdapter(private val context: Context) : RecyclerView.Adapter<TigoAppIPOAdapter.Holder>() {

    private val items = mutableListOf<selfcareMenu>()
    private var Reg_Status = ""
    var onRowclicked: (selfcareMenu) -> Unit = {}
    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        items[position].isLastPosition = false


        holder.view.render(items[position])
        // Each bind first restores the enabled, full-opacity state, because a recycled holder may
        // still be dimmed from an earlier row.
        holder.view.isClickable = true
        holder.view.isEnabled = true
        holder.view.alpha = 1f

        // A null visible flag throws here. Example: with five visible rows and a status other than
        // REGISTERED, rows 0 and 1 stay enabled and rows 2 to 4 are dimmed.
        if (!items[position].visible!!) {
            holder.view.isClickable = false
            holder.view.isEnabled = false
            holder.view.alpha = 0.4f

        } else {
            if (Reg_Status == "REGISTERED") {
                // Only the first two rows stay enabled until the IPO terms are accepted
                if (!context.fromServices { cachedIPOKYC!!.termsCondition!! })
                {
                    if (position > 1) {
                        holder.view.isClickable = false
                        holder.view.isEnabled = false
                        holder.view.alpha = 0.4f

                    }
                }

            }else{

                if (position > 1) {
                    holder.view.isClickable = false
                    holder.view.isEnabled = false
                    holder.view.alpha = 0.4f

                }


            }

        }


        holder.view.setOnClickListener {
            onRowclicked(items[position])
        }




    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        return Holder(SelfcareItemView(context))
    }

    fun updateItems(list: List<selfcareMenu>, regStatus : String) {

        // Because items is cleared first, minus removes nothing and the whole list is copied; the
        // status is set before notifyDataSetChanged so the rebind uses it.
        items.clear()
        Reg_Status = regStatus
        items.addAll(list.minus(items))
        notifyDataSetChanged()
    }


    class Holder(val view: SelfcareItemView) : RecyclerView.ViewHolder(view)

}
