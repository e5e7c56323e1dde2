/*
 * Base settings state naming which dialog is shown, where a null dialog means none is shown, as in
 * HIDE.
 */
package com.cyvafen.pesa.tigoapp.personalinfo

open class DialogDisplayedViewState(val dialog: DisplayedDialog?) : PartialSettingsViewState() {

  override fun toString(): String = "DialogDisplayedViewState(dialog=$dialog)"

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is DialogDisplayedViewState) return false
    // Only dialog is compared, so two base states with the same dialog are equal.
    return dialog == other.dialog
  }

  companion object {
    // State with no dialog shown
    val HIDE = DialogDisplayedViewState(null)
  }
}
