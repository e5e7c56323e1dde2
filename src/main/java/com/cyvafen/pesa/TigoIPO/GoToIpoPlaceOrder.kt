/*
 * Calls goTo on the activity's navigator with the place-order API name and null; the cast throws
 * on other navigator types.
 */
package com.cyvafen.pesa.TigoIPO

import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.main.Navigator
import com.cyvafen.pesa.main.MainActivity

private object GoToIpoPlaceOrder : (MainActivity)->Unit by {(it.navigator as Navigator).goTo(it.getString(R.string.api_name_ipo_place_order), null)}
