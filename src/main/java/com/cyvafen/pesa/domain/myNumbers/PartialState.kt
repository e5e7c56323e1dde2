/*
 * Root of the sealed set of updates that MyNumbersViewState.plus applies.
 */
package com.cyvafen.pesa.domain.myNumbers

sealed class PartialState
