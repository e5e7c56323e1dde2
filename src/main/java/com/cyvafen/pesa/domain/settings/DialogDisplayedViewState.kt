/*
 * Partial settings state naming the dialog on screen, where null means none; its own equals and
 * toString look only at the dialog, and HIDE is the shared no-dialog instance.
 */
package com.cyvafen.pesa.domain.settings

open class DialogDisplayedViewState(val dialog: DisplayedDialog?) : PartialSettingsViewState() {

    override fun toString(): String = "DialogDisplayedViewState(dialog=$dialog)"

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DialogDisplayedViewState) return false
        return dialog == other.dialog
    }

    companion object {
        // State with no dialog shown
        val HIDE = DialogDisplayedViewState(null)
    }
}
