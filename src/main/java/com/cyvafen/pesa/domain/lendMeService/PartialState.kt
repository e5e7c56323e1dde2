/*
 * Base of the partial states that LendMeViewState.plus folds into new states.
 */
package com.cyvafen.pesa.domain.lendMeService

sealed class PartialState
