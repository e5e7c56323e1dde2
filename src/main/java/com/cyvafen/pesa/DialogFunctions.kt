/*
 * Builds a PIN entry dialog from a layout, optionally replaces its title and description, and
 * passes the entered PIN to a callback only when exactly four characters are present.
 */
package com.cyvafen.pesa

import android.app.AlertDialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

import com.cyvafen.pesa.main.PinSubmission

fun showPINDialog(
	context: Context,
	title: String? = null,
	description: String? = null,
	@ColorRes confirmButtonColor: Int = R.color.green,
	onConfirm: (String) -> Unit
) {
	val view = LayoutInflater.from(context).inflate(R.layout.tigo_pesa_pin_dialog, null)

	val dialog = AlertDialog.Builder(context)
		.setView(view)
		.setTitle("")
		.show()
	// A transparent window background leaves only the inflated layout's own styling visible.
	dialog.window!!.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
	dialog.setCanceledOnTouchOutside(false)

	if (title != null)
		dialog.findViewById<TextView>(R.id.pin_title).text = title

	if (description != null)
		dialog.findViewById<TextView>(R.id.pin_description).text = description

	view.findViewById<Button>(R.id.pin_cancel).setOnClickListener { dialog.dismiss() }

	view.findViewById<Button>(R.id.pin_confirm).setBackgroundColor(ContextCompat.getColor(context, confirmButtonColor))


	view.findViewById<Button>(R.id.pin_confirm).setOnClickListener {
		// Any other length, such as three or five characters, keeps the dialog open and shows the
		// error text.
		if (view.findViewById<PinSubmission>(R.id.pin_submission).text.length != 4) {
			view.findViewById<TextView>(R.id.pin_error).visibility = View.VISIBLE
		} else {
			view.findViewById<TextView>(R.id.pin_error).visibility = View.GONE
			// The dialog is dismissed before onConfirm runs, so the callback always sees it
			// closed.
			dialog.dismiss()
			onConfirm(view.findViewById<PinSubmission>(R.id.pin_submission).text)
		}
	}
}
