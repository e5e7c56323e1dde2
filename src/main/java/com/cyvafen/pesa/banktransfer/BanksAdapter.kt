/*
 * Renders each bank as a radio row with a remove-favorite icon shown only for favorites, and
 * tracks one selected bank locally. Selection changes go through setSelectedBankAndRefresh, which
 * redraws every row so the checked state follows selectedBank. Row identity comes from the bank
 * name.
 */
package com.cyvafen.pesa.banktransfer

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.RadioButton

import com.cyvafen.pesa.BaseAdapter
import com.cyvafen.pesa.R
import com.cyvafen.pesa.logError
import com.cyvafen.pesa.onlyShowIf
import com.cyvafen.pesa.domain.banktransfer.FavoritableBank
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag

class BanksAdapter(context: Context) : BaseAdapter<FavoritableBank, String>(context, R.layout.bank_item) {

	private val tag = Tag(Layer.VIEW, this)

	/**
	 * Single selection, where null means no row is checked. render compares each item against it
	 * with equals.
	 */
	private var selectedBank: FavoritableBank? = null
	var onFavoriteRemoveClicked: (FavoritableBank) -> Unit = {}

	override fun render(view: View, item: FavoritableBank) {
		val nameRadioButton = view.findViewById<View>(R.id.radio) as? RadioButton

		if (nameRadioButton != null) {
			nameRadioButton.text = item.name
			nameRadioButton.isChecked = item == selectedBank
		} else {
			logError(tag.method("render")) { "Layout '$view' did not contain a RadioButton view with the ID of R.id.radio. Data can't be rendered. Check the implementation!" }
		}

		val removeFavoriteButton = view.findViewById<ImageView>(R.id.remove_favorite)
		if (removeFavoriteButton != null) {
			removeFavoriteButton.onlyShowIf(item.isFavorite)
			removeFavoriteButton.setOnClickListener {
				// The listener is replaced on each render, which keeps it tied to the item
				// currently bound to this row.
				onFavoriteRemoveClicked(item)
			}
		} else {
			logError(tag.method("render")) { "Layout '$view' did not contain a ImageView view with the ID of R.id.remove_favorite. Data can't be rendered. Check the implementation!" }
		}
	}

	override fun setupOnItemClick(item: FavoritableBank, view: View) {
		// Item clicks are wired to the radio view instead of the whole row.
		super.setupOnItemClick(item, view.findViewById<View>(R.id.radio) as View)
	}

	/**
	 * Stores the preselection without calling notifyDataSetChanged, so it appears only on the next
	 * render.
	 */
	override fun onItemPreselected(item: FavoritableBank) {
		selectedBank = item
	}

	override fun recognizeItemIdentityBy(item: FavoritableBank): String {
		return item.name
	}

	fun setSelectedBank(item: FavoritableBank) {
		setSelectedBankAndRefresh(item)
	}

	fun unselectBank() {
		setSelectedBankAndRefresh(null)
	}

	private fun setSelectedBankAndRefresh(item: FavoritableBank?) {
		selectedBank = item
		// A full refresh is needed so the previously checked row is re-rendered unchecked.
		notifyDataSetChanged()
	}
}
