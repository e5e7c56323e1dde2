/*
 * Feeds a RecyclerView of activity-log entries, each drawn by an ActivityLogItemView, and keeps a
 * full list plus a list for one operation type. Incoming pages are appended after removing entries
 * already held. Binding the last row pushes Unit on loadNextPageIntentions so the caller can fetch
 * more. A filter of "All", in any case, makes counting and binding use the full list.
 */
package com.cyvafen.pesa.activitylog

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cyvafen.pesa.domain.api.responses.ActivityLogItem
import io.reactivex.subjects.PublishSubject

internal class ActivityLogAdapter(private val context: Context, private val loadNextPageIntentions:PublishSubject<Unit>) : RecyclerView.Adapter<ActivityLogAdapter.Holder>() {

    private val items = mutableListOf<ActivityLogItem>()
    private val filteredItems = mutableListOf<ActivityLogItem>()
    /**
     * Any other value is matched as a case-insensitive substring of operationType.
     */
    private var filteredBy = "All"

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(ActivityLogItemView(context))

    override fun getItemCount(): Int = if(filteredBy.equals("All", ignoreCase =  true)) items.size else filteredItems.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // Binding the last row shown emits a next-page request.
        if (position == itemCount -1)  loadNextPageIntentions.onNext(Unit)
        if (!filteredBy.equals("All", ignoreCase =  true)) {
            filteredItems.addAll(items.filter { it.operationType?.contains(filteredBy, ignoreCase = true) == true })
            items.forEachIndexed { indexed, logItem ->  if(logItem.operationType?.contains(filteredBy, ignoreCase = true) == true) filteredItems.add(indexed, logItem) }
            holder.view.render(filteredItems[position])
        } else {
            holder.view.render(items[position])
        }


    }

    fun updateItems(list: List<ActivityLogItem>) {
        // list.minus(items) drops entries equal to ones already held, so a repeated page adds
        // nothing.
        items.addAll(list.minus(items))
        notifyDataSetChanged()
    }

    /**
     * The default empty filterBy matches every entry that has a non-null operationType, because
     * any string contains "".
     */
    fun updateItems(list: List<ActivityLogItem>, filterBy: String = "") {
        filteredBy = filterBy
        items.addAll(list.minus(items))
        filteredItems.addAll(list.minus(items))
        filteredItems.addAll(items.filter { it.operationType?.contains(filteredBy, ignoreCase = true) == true })
        notifyDataSetChanged()
    }

    internal class Holder(val view: ActivityLogItemView) : RecyclerView.ViewHolder(view)
}
