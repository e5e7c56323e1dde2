/*
 * Holds a balance as a Double; unlike DisplayResult, it is not a PartialState.
 */
package com.cyvafen.pesa.domain.linkVisa

data class CheckBalanceResult(val balance: Double)
