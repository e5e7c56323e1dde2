/*
 * Base request to show a dialog; subclasses add the device concerned.
 */
package com.cyvafen.pesa.domain.settings

open class DisplayDialogIntention(val dialog: DisplayedDialog)
