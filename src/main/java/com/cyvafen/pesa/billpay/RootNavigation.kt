package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.main.MainActivity

internal object RootNavigation : (MainActivity) -> Unit
{
    override fun invoke(p1: MainActivity)
    {
        // Always passes 0; behaves exactly like RootNavigationExtra.
        p1.navigator.goToRoot(0)
    }
}
