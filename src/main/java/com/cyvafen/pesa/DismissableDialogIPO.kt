/*
 * Same single-dialog holder, limited to DialogIPO subclasses; passing null only dismisses.
 */
package com.cyvafen.pesa

class DismissableDialogIPO<T : DialogIPO> {
	var currentDialog: T? = null
		private set

	fun showDialogIPO(dialog: T?) {
		currentDialog?.dismiss()
		currentDialog = dialog
		dialog?.show()
	}

	fun dismiss() = currentDialog?.dismiss()
}
