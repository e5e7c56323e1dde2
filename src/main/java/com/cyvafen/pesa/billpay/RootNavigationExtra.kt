/*
 * Makes the same call as RootNavigation: goToRoot with zero on the activity's navigator.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.main.MainActivity

internal object RootNavigationExtra : (MainActivity) -> Unit
{
    override fun invoke(activity: MainActivity)
    {
        activity.navigator.goToRoot(0)
    }
}
