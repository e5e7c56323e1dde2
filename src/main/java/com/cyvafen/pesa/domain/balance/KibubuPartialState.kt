/*
 * Sealed root of the balance flow's partial states; every subclass must be declared in this
 * package.
 */
package com.cyvafen.pesa.domain.balance

sealed class KibubuPartialState
