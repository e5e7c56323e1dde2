/*
 * Keeps a vertical list of receipt rows in step with the latest collection of items by comparing
 * it with the rows already shown. infos mirrors the child views, so rows should only be added or
 * removed through addItem and removeItem.
 */
package com.cyvafen.pesa.transfers.receipt

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.cyvafen.pesa.logDebug
import com.cyvafen.pesa.domain.RenderingView
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.transfers.TransactionInfoItem

/**
 * List for displaying [TransactionInfoItem]s
 */
class TransactionReceiptListView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs), RenderingView<Collection<TransactionInfoItem>> {
    private val tag = Tag(Layer.VIEW, this)

    /**
     * Set difference uses equals, e.g. shown [A, B] and new [B, C] removes A and appends C while
     * B's view is untouched; new rows always go to the end, so screen order follows arrival rather
     * than viewState order.
     */
    override fun render(viewState: Collection<TransactionInfoItem>) {
        val itemsToRemove = infos - viewState
        val itemsToAdd = viewState - infos
        itemsToRemove.forEach { removeItem(it) }
        itemsToAdd.forEach { addItem(it) }

        tag.method("render").logDebug {
            "Transaction list updated. ${itemsToRemove.logContents("Removed")}" +
                    "${itemsToAdd.logContents("Added")}${(infos - itemsToAdd + itemsToRemove).logContents("Stayed as before")}"
        }
    }

    /**
     * Returns an empty string for an empty group so that its section is left out of the log line.
     */
    private fun Collection<TransactionInfoItem>.logContents(prefix: String): String =
        if (isEmpty()) "" else "$prefix: ${joinToString { "[${it.informationTitle} | ${it.valueInfo}]" }}. "

    private val infos: MutableList<TransactionInfoItem> = mutableListOf()

    private fun addItem(transactionInfoItem: TransactionInfoItem) {
        infos += transactionInfoItem
        addView(TransactionReceiptView(transactionInfoItem, context))
    }

    /**
     * infos.remove drops only the first equal entry, but every child whose data is equal is
     * removed. Indices are removed in reverse so that earlier removals do not shift the indices
     * still to be removed.
     */
    private fun removeItem(transactionInfoItem: TransactionInfoItem) {
        infos.remove(transactionInfoItem)
        (0 until childCount).filter {
            (getChildAt(it) as TransactionReceiptView).data == transactionInfoItem
        }.asReversed().forEach(::removeViewAt)
    }
}
