/*
 * Lists eStatement entries in a RecyclerView, with one eStatementitemView per row. updateItems
 * replaces the whole list and redraws it, and a row click passes that row's item to onRowclicked.
 */
package com.cyvafen.pesa.tigoapp.eStatement

import android.content.Context
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.cyvafen.pesa.domain.api.requests.eStatementData

class TigoAppeStatementAdapter(private val context: Context)
    : RecyclerView.Adapter<TigoAppeStatementAdapter.Holder>() {

    private val items: MutableList<eStatementData> = mutableListOf()
    var onRowclicked : (eStatementData) -> Unit = {}
    override fun getItemCount() = items.size
    override fun onBindViewHolder(holder: Holder, position: Int) {
        items[position].isLastPosition = false
        // Only the row at position 5 gets isLastPosition true, and every other bound row is reset
        // to false. The reset is needed because the flag is stored on the item itself rather than
        // on the reused view.
        if(position == 5){items[position].isLastPosition = true}
        holder.view.render(items[position])
        holder.view.setOnClickListener { onRowclicked(items[position]) }
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(eStatementitemView(context))

    fun updateItems(list: List<eStatementData>) {
        items.clear()
        items.addAll(list - items)
        notifyDataSetChanged()
    }

    class Holder(val view: eStatementitemView) : RecyclerView.ViewHolder(view)

}
