/*
 * Passes the screen name R.string.api_name_get_quote and a null second argument to goTo. The cast
 * throws if navigator is null or is not a domain.main Navigator.
 */
package com.cyvafen.pesa.TigoIPO

import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.main.Navigator
import com.cyvafen.pesa.main.MainActivity

internal object GoToGetQuote : (MainActivity) -> Unit {
    override fun invoke(activity: MainActivity) {
        (activity.navigator as Navigator).goTo(
            activity.getString(R.string.api_name_get_quote),
            null
        )
    }
}
