/*
 * Six constants whose ordinals follow declaration order, so reordering changes them.
 */
package com.cyvafen.pesa.main.ticketing

enum class Ticketing {
    DYNAMIC_STATIC,
    DB_LOOKUP,
    ENTRY,
    PIN_ENTRY,
    ConfirmViewTickets,
    MATH_EXPR
}
