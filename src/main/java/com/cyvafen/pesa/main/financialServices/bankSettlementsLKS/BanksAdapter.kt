/*
 * Shows each bank as a radio button labelled with its name, plus a remove-favorite icon shown only
 * for favorites. The adapter keeps one selected bank, and a row's radio is checked when its item
 * equals that bank. setSelectedBank and unselectBank change the selection and then call
 * notifyDataSetChanged so rows re-render. onItemPreselected sets the selection without a refresh.
 * Items are identified by bank name.
 */
package com.cyvafen.pesa.main.financialServices.bankSettlementsLKS

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.RadioButton
import com.cyvafen.pesa.BaseAdapter
import com.cyvafen.pesa.R
import com.cyvafen.pesa.logError
import com.cyvafen.pesa.onlyShowIf
import com.cyvafen.pesa.domain.bankSettlements.FavoritableBank
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag

class BanksAdapter(context: Context) : BaseAdapter<FavoritableBank, String>(context, R.layout.bank_item) {
    private val tag = Tag(Layer.VIEW, this)

    /**
     * Called with the row's bank when its remove icon is tapped; it does nothing until a screen
     * assigns it.
     */
    var onFavoriteRemoveClicked: (FavoritableBank) -> Unit = {}
    private var selectedBank: FavoritableBank? = null

    override fun render(view: View, item: FavoritableBank) {
        view.let {
            (it.findViewById<View>(R.id.radio) as? RadioButton)?.apply {
                text = item.getName()
                // With no selection (null), every row is left unchecked.
                isChecked = item == selectedBank
            } ?: logError(tag.method("render")) {
                "Layout '$it' did not contain a RadioButton view with the ID of R.id.radio. Data can't be rendered. Check the implementation!"
            }

            it.findViewById<ImageView?>(R.id.remove_favorite)?.apply {
                onlyShowIf(this, item.isFavorite)
                setOnClickListener { onFavoriteRemoveClicked(item) }
            } ?: logError(tag.method("render")) {
                "Layout '$it' did not contain a ImageView view with the ID of R.id.remove_favorite. Data can't be rendered. Check the implementation!"
            }
        }
    }

    /**
     * Hands the row's radio button, not the whole row, to the base click setup.
     */
    override fun setupOnItemClick(item: FavoritableBank, view: View) = super.setupOnItemClick(item, view.findViewById(R.id.radio))

    override fun onItemPreselected(item: FavoritableBank) {
        selectedBank = item
    }

    /**
     * Two banks with the same name count as the same item.
     */
    override fun recognizeItemIdentityBy(item: FavoritableBank): String = item.getName()

    fun setSelectedBank(item: FavoritableBank) = setSelectedBankAndRefresh(item)

    fun unselectBank() = setSelectedBankAndRefresh(null)

    private fun setSelectedBankAndRefresh(item: FavoritableBank?) {
        selectedBank = item
        // Refreshes every row because a selection change can uncheck one row and check another.
        notifyDataSetChanged()
    }
}
