/*
 * Shows subscriber records in a RecyclerView and drives paging. updateItems replaces the held list
 * and redraws, while binding the last row of a full page asks the owning fragment for the next
 * page.
 */
package com.cyvafen.pesa.tigoapp.selfcare.ListOfMSISDN

import android.content.Context
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.cyvafen.pesa.domain.api.responses.ResponseStatusSubscriberData

class ListOfMSISDNAdapter(private val context: Context, val fragment: ListOfMSISDNFragment) : RecyclerView.Adapter<ListOfMSISDNAdapter.Holder>() {

    fun updateItems(list: List<ResponseStatusSubscriberData>) {
        items.clear()
        items.addAll(list - items)
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // Binding the last item of a full set of pages (9 items each) requests the next page
        if(position == items.size-1 && items.size>= fragment.pageNum*9) {
            // For example, with pageNum 2 and 18 items, binding position 17 raises pageNum to 3
            // and requests page "3".
            fragment.pageNum = fragment.pageNum + 1
            // The fragment receives the page number as a string.
            fragment.loadNextData(""+ fragment.pageNum)
        }
        holder.view.render(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(
        ListOfMSISDNItemView(context)
    )

    /**
     * Held only by this adapter; updateItems is the only method that changes it.
     */
    private val items = mutableListOf<ResponseStatusSubscriberData>()

    class Holder(val view: ListOfMSISDNItemView) : RecyclerView.ViewHolder(view)
}
