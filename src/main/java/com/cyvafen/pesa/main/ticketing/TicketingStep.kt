/*
 * Enumerates three ticketing flow steps, one of them an empty placeholder.
 */
package com.cyvafen.pesa.main.ticketing

enum class TicketingStep{
    DYNAMIC_STATIC,
    CONFIRMATION,
    EMPTY
}
