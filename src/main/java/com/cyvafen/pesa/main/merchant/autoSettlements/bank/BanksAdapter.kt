/*
 * Renders a list of banks as radio-button rows, each with a remove icon that appears only for
 * favorites. The one selected bank is held in selectedBank, and each render checks a row by
 * equality against it. Selecting or clearing a bank stores the value and then redraws the whole
 * list.
 */
package com.cyvafen.pesa.main.merchant.autoSettlements.bank

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.RadioButton

import com.cyvafen.pesa.BaseAdapter
import com.cyvafen.pesa.R
import com.cyvafen.pesa.logError
import com.cyvafen.pesa.onlyShowIf
import com.cyvafen.pesa.domain.autosetlements.bank.FavoritableBank
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag

class BanksAdapter(context: Context) : BaseAdapter<FavoritableBank, String>(
    context,
    R.layout.bank_item
) {
    private var selectedBank: FavoritableBank? = null

    private val tag = Tag(Layer.VIEW, this)

    var onFavoriteRemoveClicked: (FavoritableBank) -> Unit = { }

    override fun render(view: View, item: FavoritableBank) {
        val radioButton = view.findViewById<View>(R.id.radio) as? RadioButton
        if (radioButton != null) {
            radioButton.text = item.name
            // With no selection, every row stays unchecked.
            radioButton.isChecked = (item == selectedBank)
        } else {
            logError(tag.method("render")) {
                "Layout '$view' did not contain a RadioButton view with the ID of R.id.radio. Data can't be rendered. Check the implementation!"
            }
        }

        val removeFavoriteIcon: ImageView? = view.findViewById<ImageView>(R.id.remove_favorite)

        // run returns the Unit from setOnClickListener, so the error after the elvis operator is
        // logged only when the icon is missing.
        removeFavoriteIcon?.run {
            onlyShowIf(item.isFavorite())
            setOnClickListener { onFavoriteRemoveClicked(item) }
        } ?: logError(tag.method("render")) {
            "Layout '$view' did not contain a ImageView view with the ID of R.id.remove_favorite. Data can't be rendered. Check the implementation!"
        }
    }

    /**
     * Click handling is attached to the radio button rather than to the whole row.
     */
    override fun setupOnItemClick(item: FavoritableBank, view: View) = super.setupOnItemClick(
        item,
        view.findViewById(R.id.radio)
    )

    /**
     * A preselection only records the bank and does not trigger a refresh.
     */
    override fun onItemPreselected(item: FavoritableBank) {
        selectedBank = item
    }

    /**
     * Identity is the bank name, so two banks with the same name count as the same item.
     */
    override fun recognizeItemIdentityBy(item: FavoritableBank) = item.name

    fun setSelectedBank(item: FavoritableBank) = setSelectedBankAndRefresh(item)

    fun unselectBank() = setSelectedBankAndRefresh(null)

    private fun setSelectedBankAndRefresh(bank: FavoritableBank?) {
        selectedBank = bank
        notifyDataSetChanged()
    }
}
