/*
 * Wires a Spinner to a string list through SpinnerAdapter, appending a placeholder string that the
 * adapter hides from the list but that can still be selected by index. After an optional initial
 * selection, it sets the popup height through reflection, copies the width of a companion
 * TextView, and falls back to the placeholder when that TextView holds no real choice. The
 * listener then routes placeholder-like entries to onDefaultSelection and all others to
 * onItemSelection.
 */
package com.cyvafen.pesa.views

import android.view.View
import android.widget.AdapterView
import android.widget.ListPopupWindow
import android.widget.Spinner
import android.widget.TextView
import com.cyvafen.pesa.R
import java.lang.reflect.Field

/**
 * Fills the Spinner with [displayListArray] plus a trailing default entry and sizes it to [textView].
 *
 * - [position]: item selected initially, ignored when null or -1
 * - [onDefaultSelection]: called when nothing or a default ("select" / "choose") entry is selected
 * - [onItemSelection]: called with the adapter view and position when any other entry is selected
 */
fun Spinner.setupSpinner(
    textView: TextView,
    displayListArray: Array<String>,
    position: Int? = null,
    onDefaultSelection: (() -> Unit)? = null,
    onItemSelection: ((item: AdapterView<*>, itemPosition: Int) -> Unit)? = null,

    ) {
    val selectDefault = this.context.getString(R.string.select_drop_down_empty)
    // The placeholder sits at index displayList.size - 1, the index the later setSelection calls
    // use; for three items it is 3.
    val displayList = displayListArray + selectDefault
    val iposAdapter =
        SpinnerAdapter(this.context, R.layout.spinner_ipo, displayList)
    iposAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item)
    this.adapter = iposAdapter
    // This selection is replaced below when textView is empty or shows a prompt string.
    position?.let { if (it != -1) this.setSelection(it) }
    try {
        // mPopup is a private Spinner field; when it is missing, inaccessible or not a
        // ListPopupWindow, the error is swallowed and the popup keeps its default height.
        // Otherwise the height is the listed entry count times 100, for example 300 for three
        // items.
        val popup: Field = Spinner::class.java.getDeclaredField("mPopup")
        popup.isAccessible = true
        // Get private mPopup member variable and try cast to ListPopupWindow
        val popupWindow: ListPopupWindow = popup.get(this) as ListPopupWindow
        // Set max popup list height
        popupWindow.height = (displayList.size - 1) * 100
    } catch (e: NoClassDefFoundError) {
    } catch (e: ClassCastException) {
    } catch (e: NoSuchFieldException) {
    } catch (e: IllegalAccessException) {
    }

    val paramsTextStory = textView.layoutParams
    val myLayoutParam = this.layoutParams
    // Both views must already have layout params; the spinner takes the text view's width value as
    // it stands.
    myLayoutParam.width = paramsTextStory.width
    if (textView.text.toString().isNotEmpty()) {
        // The "choose" check ignores case while the "select" checks do not; text matching none of
        // them keeps the earlier selection.
        if (textView.text.contains("${this.context.getString(R.string.select)}"))
            this.setSelection(displayList.size - 1, false)
        else if (textView.text.contains("${this.context.getString(R.string.choose)}", true))
            this.setSelection(displayList.size - 1, false)
        else if (textView.text.contains("${this.context.getString(R.string.select_drop_down_empty)}"))
            this.setSelection(displayList.size - 1, false)
    } else {
        this.setSelection(displayList.size - 1, false)
    }

    this.onItemSelectedListener = object : AdapterView.OnItemSelectedListener{
        override fun onNothingSelected(parent: AdapterView<*>?) {
            onDefaultSelection?.invoke()
        }

        override fun onItemSelected(
            parent: AdapterView<*>?,
            view: View?,
            position: Int,
            id: Long,
        ) {
            // Matching is by substring, so a real item whose text contains the select or choose
            // string is also treated as the default.
            if (parent!!.getItemAtPosition(position).toString()
                    .contains(this@setupSpinner.context.getString(R.string.select))
                || parent.getItemAtPosition(position).toString()
                    .contains(this@setupSpinner.context.getString(R.string.choose),true)
            )
            {
                onDefaultSelection?.invoke()
            } else if (parent.getItemAtPosition(position).toString()
                    .contains(this@setupSpinner.context.getString(R.string.select_drop_down_empty))
            ) {
                onDefaultSelection?.invoke()
            } else {
                onItemSelection?.invoke(parent, position)
            }
        }
    }
}
