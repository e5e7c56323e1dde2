/*
 * Base intention naming a dialog to open; the two subclasses fix that dialog and add a device.
 */
package com.cyvafen.pesa.tigoapp.personalinfo

open class DisplayDialogIntention(val dialog: DisplayedDialog)
