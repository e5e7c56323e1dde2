/*
 * Passes the screen name R.string.api_name_ipo_info and a null argument to goTo. The cast fails
 * when navigator is null or another type.
 */
package com.cyvafen.pesa.TigoIPO

import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.main.Navigator
import com.cyvafen.pesa.main.MainActivity

internal object GoToIpoInfo : (MainActivity) -> Unit {
    override fun invoke(activity: MainActivity) {
        (activity.navigator as Navigator).goTo(activity.getString(R.string.api_name_ipo_info), null)
    }
}
