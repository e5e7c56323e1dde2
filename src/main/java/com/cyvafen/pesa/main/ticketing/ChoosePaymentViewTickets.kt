/*
 * Navigates to the screen keyed by the view-my-tickets string resource, passing null and false.
 */
package com.cyvafen.pesa.main.ticketing

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity

val ChoosePaymentViewTickets: (activity: MainActivity) -> Unit = { activity -> activity.navigator.goTo(activity.getString(R.string.api_name_ticketing_view_my_tickets), null, false) }
