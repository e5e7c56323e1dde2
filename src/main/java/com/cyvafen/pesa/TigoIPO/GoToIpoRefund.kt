/*
 * Looks up the refund API name string and passes it to the activity's navigator goTo with a null
 * argument.
 */
package com.cyvafen.pesa.TigoIPO

import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.main.Navigator
import com.cyvafen.pesa.main.MainActivity

private object GoToIpoRefund : (MainActivity)->Unit by {(it.navigator as Navigator).goTo(it.getString(R.string.api_name_get_refund), null)}
