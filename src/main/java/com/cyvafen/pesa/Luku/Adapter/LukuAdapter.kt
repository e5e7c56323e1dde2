package com.cyvafen.pesa.Luku.Adapter

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cyvafen.pesa.domain.api.requests.ResponseLukuData

/**
 * Carousel adapter
 * see [RecyclerView.Adapter] for method signatures explanations
 */
class LukuAdapter(private val context: Context):
        RecyclerView.Adapter<LukuAdapter.Holder>() {

    // initially empty items list
    private val items = mutableListOf<ResponseLukuData>()

    /**
     * Callback for row clicks in this adapter
     *
     * Receives the clicked item
     */
    var onRowclicked: (ResponseLukuData) -> Unit = {}
    class Holder(val view: LukuItem): RecyclerView.ViewHolder(view)

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.view.render(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        // Built from the adapter's context, not inflated into parent, so RecyclerView gives it
        // default layout params when attached.
        return Holder(LukuItem(context))
    }

    /**
     * Replaces all items and rebinds every row. A null list throws NullPointerException after the
     * old items are cleared.
     */
    fun updateItems(list: List<ResponseLukuData>?){
        items.clear()
        items.addAll(list!!.minus(items))
        notifyDataSetChanged()
    }
}
