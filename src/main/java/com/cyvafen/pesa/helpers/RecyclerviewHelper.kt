package com.cyvafen.pesa.helpers

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** Initializes a RecyclerView with the given list of items and sets up the necessary components for rendering and interaction
@param items The list of items to be displayed in the RecyclerView.
@param layoutResId The layout ID of the adapter's item view.
@param bindHolder A lambda function that binds the data to the RecyclerView item's view. It takes the view and the item as parameters.
@param itemClick A lambda function that handles the click event on an item. It takes the clicked item as a parameter.
@param adapterChanges A lambda function that handles the adapter of the RecyclerView. It allows you to perform any additional initialization or configuration on the adapter. By default, it does nothing (Optional).
@param manager The RecyclerView.LayoutManager to be set for the RecyclerView. By default, LinearLayoutManager is used.
@return The BaseRecyclerViewAdapter instance associated with the RecyclerView.
**/
inline fun <ITEM> RecyclerView.setup(
    items:List<ITEM>,
    layoutResId:Int,
    crossinline bindHolder:(View,item:ITEM)->Unit,
    crossinline itemClick:(item:ITEM)->Unit,
    crossinline adapterChanges:(BaseRecyclerViewAdapter<ITEM>)-> Unit = {},
    manager:RecyclerView.LayoutManager = LinearLayoutManager(this.context)
): BaseRecyclerViewAdapter<ITEM> {
    // The crossinline lambdas are wrapped in new lambdas, because inline parameters cannot be
    // stored as values in the adapter.
    val adapter =  BaseRecyclerViewAdapter(
        items,
        layoutResId,
        { view, item -> bindHolder(view, item) },
        { itemClick(it)}
    )

    // The layout manager is set before the adapter. The default LinearLayoutManager is created per
    // call from this view's context.
    this.layoutManager = manager
    this.adapter  = adapter

    // Runs after the adapter is attached, so changes made here apply to the adapter the
    // RecyclerView is already using.
    adapterChanges(adapter)

    return adapter
}
