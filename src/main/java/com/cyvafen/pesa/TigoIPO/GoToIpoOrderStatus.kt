/*
 * Opens the IPO order status screen by passing the activity's string-resource API name to goTo
 * with a null argument.
 */
package com.cyvafen.pesa.TigoIPO

import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.main.Navigator
import com.cyvafen.pesa.main.MainActivity

private object GoToIpoOrderStatus : (MainActivity)->Unit by {(it.navigator as Navigator).goTo(it.getString(R.string.api_name_ipo_order_status), null)}
