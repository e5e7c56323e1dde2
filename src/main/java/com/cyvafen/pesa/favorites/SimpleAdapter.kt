/*
 * Shows category rows and favourite rows together as one flat list in a RecyclerView, and each
 * item's itemType picks its row layout and holder. Tapping a category row inserts its childItems
 * into the shared itemList right after it, or removes them, and then tells the adapter which range
 * changed so the list stays in step. Favourite rows hand their Child to onItemClick or
 * onDeleteClick, which the owner sets after construction. The adapter changes itemList in place,
 * so the caller's list sees every expand and collapse.
 */
package com.cyvafen.pesa.favorites

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.cyvafen.pesa.R

/**
 * Expanding or collapsing a category shifts the position of every later row by that category's
 * child count.
 */
class SimpleAdapter(private val itemList: java.util.ArrayList<Item>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Both callbacks are nullable, so a tap does nothing while no callback is set.
     */
    var onItemClick: ((Child) -> Unit)? = null
    var onDeleteClick: ((Child) -> Unit)? = null

    override fun getItemCount(): Int {
        return itemList.size
    }

    override fun getItemViewType(position: Int): Int {
        // The item's own itemType comes back as viewType in onCreateViewHolder, and only CHILD
        // selects the favourite layout.
        return itemList[position].itemType
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        val view: View

        // View type CHILD is a child (favourite) row, anything else a category row
        if (viewType == CHILD) {
            view = parent.inflate(
                R.layout.favourites_details_layout,
                false
            )
            return ChildViewHolder(view)
        } else {
            view = parent.inflate(R.layout.favourites_category_layout, false)
            return ParentViewHolder(view)
        }

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // View type CHILD must line up with a Child at that position; otherwise the cast throws.
        if (holder.itemViewType == CHILD) {
            val childViewHolder: ChildViewHolder = holder as ChildViewHolder
            childViewHolder.childItem = itemList[position] as Child
            childViewHolder.bind(position)

        } else {
            val parentViewHolder: ParentViewHolder = holder as ParentViewHolder
            parentViewHolder.parentItem = itemList[position] as Parent
            // The holder binds from the parentItem it was just given, so later taps read
            // isExpanded from that same object.
            parentViewHolder.bind(parentViewHolder.parentItem)
        }

    }

    /**
     * Holds one category row; count is reset on each tap to the number of children inserted or
     * removed.
     */
    inner class ParentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val title: TextView =
            itemView.findViewById(tz.tigo.mfsapp.R.id.categoryText)
        private val collapseIcon: ImageView =
            itemView.findViewById(tz.tigo.mfsapp.R.id.categoryCollapseIcon)
        private val categoryIcon: ImageView = itemView.findViewById(R.id.categoryIcon)
        private val layout: ConstraintLayout = itemView.findViewById(R.id.constraint_layout)

        lateinit var parentItem: Parent
        var count = 0

        init {

            // Tapping a category inserts or removes its children right below it
            itemView.setOnClickListener {
                // adapterPosition is read when the tap happens, so children go right under the row
                // where it sits now. For example, a category at position 2 with 3 children puts
                // them at 3, 4 and 5, and rows that were at 3 or later move down by 3.
                val nextSiblingPosition = adapterPosition + 1

                // The count is taken before the list changes, so the notify call reports the same
                // number of rows that were added or removed.
                count = parentItem.childItems.size

                if (parentItem.isExpanded) {
                    // Collapsing removes the children from the list by equality, then reports a
                    // block of rows that starts just below the category.
                    itemList.removeAll(parentItem.childItems)
                    notifyItemRangeRemoved(nextSiblingPosition, count)

                    parentItem.isExpanded = false
                } else {

                    itemList.addAll(nextSiblingPosition, parentItem.childItems)
                    notifyItemRangeInserted(nextSiblingPosition, count)

                    // The flag flips after the notify call and before updateViewState, so the icon
                    // shows the new state.
                    parentItem.isExpanded = true
                }

                updateViewState(parentItem)

            }
        }

        fun bind(parent: Parent) {
            updateViewState(parent)
        }

        /**
         * A category with no children is dimmed to 0.7 alpha and its collapse icon is hidden.
         * Otherwise it is fully opaque and shows minus when expanded or plus when collapsed. The
         * icon reads parentItem, which both callers pass in as parent.
         */
        private fun updateViewState(parent: Parent) {
            title.text = parent.title
            categoryIcon.setImageResource(parent.icon)

            val itemCount = parent.childItems.size
            if (itemCount == 0) {
                layout.alpha = .7F
            } else {
                layout.alpha = 1F
            }
            collapseIcon.visibility = if (itemCount == 0) View.GONE else View.VISIBLE
            if (parentItem.isExpanded) {
                collapseIcon.setImageResource(R.drawable.ic_favourites_minus_white)
            } else {
                collapseIcon.setImageResource(R.drawable.icon_pluse_white)
            }
        }

    }


    /**
     * Holds one favourite row; childItem must be set before bind, as onBindViewHolder does, or the
     * lateinit access throws.
     */
    inner class ChildViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val title: TextView = itemView.findViewById(R.id.favouriteDetailsName)
        private val description: TextView = itemView.findViewById(R.id.favoriteDesc)
        private val deleteFavouriteIcon: ImageView = itemView.findViewById(R.id.deleteFavouriteIcon)
        private val favouriteLayout: ConstraintLayout =
            itemView.findViewById(R.id.favouriteLayout)

        lateinit var childItem: Child

        fun bind(position: Int) {
            title.text = childItem.title
            description.text = childItem.desc

            // Listeners are set again on every bind, so a recycled row reports the childItem it
            // shows now.
            favouriteLayout.setOnClickListener {
                // Stores the row's current position at the time of the tap.
                childItem.position = adapterPosition
                onItemClick?.invoke(childItem)
            }

            // Delete only hands over the Child; removing it from itemList and notifying the
            // adapter is up to whoever sets onDeleteClick.
            deleteFavouriteIcon.setOnClickListener {
                onDeleteClick?.invoke(childItem)
            }

        }

    }

}
