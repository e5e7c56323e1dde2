/*
 * Names four ticket verification steps, one of them EMPTY, as enum constants.
 */
package com.cyvafen.pesa.main.ticketing

enum class VerifyTicketingStep {
    VERIFY_TICKET,
    REDEEM_TICKET,
    REDEEMED_TICKET,
    EMPTY
}
