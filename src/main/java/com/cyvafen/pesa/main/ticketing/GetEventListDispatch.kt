/*
 * Hands GetEventListNavigate to the fragment's fromMainActivity helper when invoked.
 */
package com.cyvafen.pesa.main.ticketing

import com.cyvafen.pesa.fromMainActivity

class GetEventListDispatch (private val fragment: TicketingEventListFragment) : () -> Unit {

    override fun invoke() {
        fragment.fromMainActivity(GetEventListNavigate);
    }
}
