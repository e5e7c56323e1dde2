/*
 * Partial state that clears the askForPin flag once it has been handled.
 */
package com.cyvafen.pesa.domain.savings

class AskForPinConsumed : PartialState()
