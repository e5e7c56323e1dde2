/*
 * Sends the activity's navigator to its root by calling goToRoot with 0.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.main.MainActivity

internal object GoToRoot : (MainActivity) -> Unit {

    override fun invoke(activity: MainActivity) = activity.navigator.goToRoot(0)

}
