/*
 * Displays TransactionInfoItem entries as PlanPurchaseInfoView children and updates only what
 * changed. render diffs the incoming collection against infos, removes stale items and their
 * views, appends new ones at the end, and logs the change. infos and the child views must stay in
 * step, because removal finds views by comparing their data.
 */
package com.cyvafen.pesa.shop

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.cyvafen.pesa.domain.RenderingView
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.transfers.TransactionInfoItem
import com.cyvafen.pesa.logDebug

class PlanPurchaseInfoListView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
        LinearLayout(context, attrs), RenderingView<Collection<TransactionInfoItem>> {

    private val tag = Tag(Layer.VIEW, this)

    override fun render(viewState: Collection<TransactionInfoItem>) {
        // The diff works by equality: items only in infos are removed and items only in viewState
        // are added, so an unchanged item keeps its view and its position.
        val itemsToRemove = infos - viewState
        val itemsToAdd = viewState - infos
        itemsToRemove.forEach { removeItem(it) }
        itemsToAdd.forEach { addItem(it) }

        logDebug(tag.method("render")) {
            // After the updates, infos minus the additions is exactly the set of items that
            // stayed.
            val remainingInfos = infos - itemsToAdd
            "Purchase Plan updated. " +
                    itemsToRemove.logContents("Removed") +
                    itemsToAdd.logContents("Added") +
                    remainingInfos.logContents("Stayed as before")
        }
    }

    private fun Collection<TransactionInfoItem>.logContents(prefix: String): String = if (this.isEmpty()) "" else
        "$prefix: " + this.map { "[${it.informationTitle} | ${it.valueInfo}]" }.joinToString() + ". "

    private fun addItem(transactionInfoItem: TransactionInfoItem) {
        infos.add(transactionInfoItem);
        this.addView(PlanPurchaseInfoView(transactionInfoItem, context))
    }

    /**
     * Removes every child whose data equals the item, working by descending index so earlier
     * indices stay valid. Every child must be a PlanPurchaseInfoView, or the cast throws.
     */
    private fun removeItem(transactionInfoItem: TransactionInfoItem) {
        infos.remove(transactionInfoItem)
        (0 until childCount)
                .map { this.getChildAt(it) }
                .mapIndexed { i, view -> if ((view as PlanPurchaseInfoView).data == transactionInfoItem) i else -1 }
                .filter { it >= 0 }
                .reversed()
                .forEach { this.removeViewAt(it) }
    }

    private val infos = mutableListOf<TransactionInfoItem>()
}
