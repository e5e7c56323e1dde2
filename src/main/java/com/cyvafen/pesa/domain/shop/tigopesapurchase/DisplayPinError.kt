/*
 * Partial update carrying the validated pin field so its error can be shown.
 */
package com.cyvafen.pesa.domain.shop.tigopesapurchase

import com.cyvafen.pesa.domain.validation.ValidatedField

data class DisplayPinError(val pin: ValidatedField<String>) : PartialState()
