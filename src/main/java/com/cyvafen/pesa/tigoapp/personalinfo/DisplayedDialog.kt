/*
 * Dialogs the settings screen can show, used by both the intentions and the dialog view states.
 */
package com.cyvafen.pesa.tigoapp.personalinfo

enum class DisplayedDialog {
  CHANGE_EMAIL, CHANGE_LANGUAGE, CHANGE_PIN, PIN_CHANGED_SUCCESSFULLY, INFO_DEVICE, DEREGISTER_DEVICE, DEREGISTER_ALL
}
