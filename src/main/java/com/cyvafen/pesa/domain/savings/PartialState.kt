/*
 * Closed set of changes that SavingsViewState.plus folds into a new full state.
 */
package com.cyvafen.pesa.domain.savings

sealed class PartialState
