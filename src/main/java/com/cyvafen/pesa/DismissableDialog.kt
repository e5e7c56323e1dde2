/*
 * Keeps one dialog visible: showing another dismisses the current one, and null only dismisses.
 */
package com.cyvafen.pesa

class DismissableDialog<T : Dialog> {
	var currentDialog: T? = null
		private set

	fun showDialog(dialog: T?) {
		currentDialog?.dismiss()
		currentDialog = dialog
		dialog?.show()
	}

	fun dismiss() = currentDialog?.dismiss()
}
