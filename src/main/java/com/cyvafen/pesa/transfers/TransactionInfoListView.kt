/*
 * Shows transaction info rows and keeps them in step with each rendered collection by diffing it
 * against the items already shown. render removes the child views of items that are gone, then
 * appends a TransactionInfoView for each new item, so unchanged rows keep their views and order.
 * The infos list mirrors the children and changes only through addItem and removeItem.
 */
package com.cyvafen.pesa.transfers

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.cyvafen.pesa.domain.RenderingView
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.transfers.TransactionInfoItem
import com.cyvafen.pesa.logDebug

class TransactionInfoListView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null
) : LinearLayout(context, attrs), RenderingView<Collection<TransactionInfoItem>> {
  private val tag = Tag(Layer.VIEW, this)
  private val infos: MutableList<TransactionInfoItem> = mutableListOf()

  override fun render(viewState: Collection<TransactionInfoItem>) {
    // Items match by equals, so an item equal to one already shown counts as unchanged and is
    // neither removed nor re-added.
    val toRemove = infos - viewState
    val toAdd = viewState - infos

    toRemove.forEach { removeItem(it) }
    toAdd.forEach { addItem(it) }

    logDebug(tag.method("render")) {
      "Transaction list updated. " +
          toRemove.logContents("Removed") +
          toAdd.logContents("Added") +
          (infos - toAdd + toRemove).logContents("Stayed as before")
    }
  }

  private fun Collection<TransactionInfoItem>.logContents(prefix: String): String =
    if (isEmpty()) {
      ""
    } else {
      prefix + ": " +
          map { "[${it.informationTitle} | ${it.valueInfo}]" }.joinToString() + ". "
    }

  private fun addItem(transactionInfoItem: TransactionInfoItem) {
    infos += transactionInfoItem

    addView(TransactionInfoView(transactionInfoItem, context))
  }

  private fun removeItem(transactionInfoItem: TransactionInfoItem) {
    infos -= transactionInfoItem

    // Matching indices are collected first and removed from highest to lowest, so each removal
    // leaves the lower indices still valid; the cast expects every child to be a
    // TransactionInfoView.
    for (i in (childCount - 1 downTo 0)
      .filter { (getChildAt(it) as TransactionInfoView).data == transactionInfoItem })
      removeViewAt(i)
  }
}
