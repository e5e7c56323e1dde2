/*
 * Builds a no-argument action that passes OpenVerifyTicket to the fragment's fromMainActivity call
 * each time it is invoked.
 */
package com.cyvafen.pesa.main.ticketing

import com.cyvafen.pesa.fromMainActivity

class RedeemTicketAction(private val fragment: TicketingVerifyTicketFragment)
    : () -> Unit {
    override fun invoke() {
        fragment.fromMainActivity(OpenVerifyTicket)
    }
}
