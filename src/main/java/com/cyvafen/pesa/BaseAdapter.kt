/*
 * Generic RecyclerView adapter that inflates one item layout for every row and leaves subclasses
 * to draw an item and name its identity key. Binding looks up the item by position in the mutable
 * items list, calls render, then attaches a click listener that runs onItemPreselected before
 * onItemSelected. updateItems hands the old and new lists, with the identity function, to
 * dispatchDiffUtilUpdate, then replaces the contents of the same list object, so getItemCount
 * follows the new data.
 */
package com.cyvafen.pesa

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView

import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag

import unnamed.toAbbreviatedString

/**
 *
 * @param context Context
 * @param items This does not need to be a different list than initialItems.
 */
abstract class BaseAdapter<T : Any, R>(
    private val context: Context,
    @LayoutRes private val itemLayoutId: Int,
    initialItems: List<T> = listOf(),
    protected val items: MutableList<T> = initialItems.toMutableList(),
) : RecyclerView.Adapter<BaseAdapter.Holder>() {

    private val tag by lazy { Tag(Layer.VIEW, this) }

    protected abstract fun render(view: View, item: T)
    var onItemSelected: (T) -> Unit = {}
    /**
     * Passed to dispatchDiffUtilUpdate as the key for matching an old entry with a new one.
     */
    protected abstract fun recognizeItemIdentityBy(item: T): R

    protected open fun setupOnItemClick(item: T, view: View) {
        view.setOnClickListener {
            onItemPreselected(item)
            onItemSelected(item)
        }
    }

    protected open fun onItemPreselected(item: T) {}

    class Holder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        /**
         * attachToRoot is false because RecyclerView adds the view itself; parent only supplies
         * layout params.
         */
        val view = LayoutInflater.from(context).inflate(itemLayoutId, parent, false)
        return Holder(view)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        with(holder.itemView) {
            val item: T = items[position]
            render(this, item)
            // The listener is set again on every bind, so a recycled view reports its current item
            // and not one it showed earlier.
            setupOnItemClick(item, this)
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    open fun updateItems(newItems : List<T>) {
        logDebug(tag.method("updateItems")) {
            "About to update displayed items with:\n" +
            newItems.toAbbreviatedString() +
            "."
        }
        // The current list is passed before it is cleared, so the call still sees the old
        // contents; refilling it afterwards makes positions match the new list.
        dispatchDiffUtilUpdate(
            items,
            newItems
        ) {
            recognizeItemIdentityBy(it)
        }
        items.clear()
        items.addAll(newItems)
    }
}
