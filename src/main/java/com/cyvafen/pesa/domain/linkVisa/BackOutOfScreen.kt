/*
 * Partial state that moves LinkVisaViewState's current step to BACK_OUT_OF_SCREEN when added.
 */
package com.cyvafen.pesa.domain.linkVisa

class BackOutOfScreen : PartialState()
