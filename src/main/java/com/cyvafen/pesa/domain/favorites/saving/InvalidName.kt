/*
 * PartialState that carries the name as a ValidatedField<String>.
 */
package com.cyvafen.pesa.domain.favorites.saving

import com.cyvafen.pesa.domain.validation.ValidatedField

data class InvalidName(val name: ValidatedField<String>) : PartialState()
