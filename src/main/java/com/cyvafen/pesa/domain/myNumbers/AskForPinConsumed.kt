/*
 * Partial state with no fields; MyNumbersPresenter's flatMap passes it through unchanged.
 */
package com.cyvafen.pesa.domain.myNumbers

class AskForPinConsumed : PartialState()
