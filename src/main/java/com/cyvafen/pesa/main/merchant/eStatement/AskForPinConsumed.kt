package com.cyvafen.pesa.main.merchant.eStatement

/**
 * This is a plain class, so equality is by identity and no two instances compare equal.
 */
class AskForPinConsumed: PartialState()
