/*
 * Partial state that replaces the pin and returns to pin submission.
 */
package com.cyvafen.pesa.domain.shop.tigopesapurchase

import com.cyvafen.pesa.domain.validation.ValidatedField

data class UpdatePin (
    val pin : ValidatedField<String>
) : PartialState()
