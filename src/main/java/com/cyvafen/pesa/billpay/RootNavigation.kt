/*
 * Sends the activity's navigator back to its root by calling goToRoot with zero.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.main.MainActivity

internal object RootNavigation : (MainActivity) -> Unit
{
    override fun invoke(activity: MainActivity)
    {
        activity.navigator.goToRoot(0)
    }
}
