/*
 * Builds Android view listeners. One forwards the selected tab's caption, and the other checks an
 * AutoCompleteTextView's text against its adapter when focus leaves.
 */
package com.cyvafen.pesa.banktransfer

import android.view.View
import android.widget.AutoCompleteTextView
import com.google.android.material.tabs.TabLayout

@Suppress("FunctionName")
fun getTabLayoutListener(withCaption: (String) -> Unit) =
	object : TabLayout.OnTabSelectedListener {
		override fun onTabReselected(tab: TabLayout.Tab?) {}
		override fun onTabUnselected(tab: TabLayout.Tab?) {}
		override fun onTabSelected(tab: TabLayout.Tab?) {
			// The caption reaches withCaption only when both the tab and its text are non-null.
			tab
				?.text
				?.toString()
				?.let(withCaption)
		}
	}

// On focus loss, empties the field if its text matches no adapter item
fun clearInputWhenItemNotInAdapter(fieldCleared: () -> Unit): View.OnFocusChangeListener {
	return View.OnFocusChangeListener { view, hasFocus ->
		if (!hasFocus && view is AutoCompleteTextView) {
			val text = view.text

			val itemsAdapter = view.adapter

			// The match is exact against each item's toString, so typing "abc" when an item prints
			// "ABC" clears the field.
			val containsValue = (0 until itemsAdapter.count).map {
				itemsAdapter.getItem(it).toString()
			}.contains(text.toString())

			if (!containsValue) {
				view.setText("")
			}

			// Also runs fieldCleared when the field was already empty, not only when it was
			// cleared here.
			if (view.text.isNullOrEmpty()) {
				fieldCleared()
			}
		}
	}
}
