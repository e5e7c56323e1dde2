package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.main.MainActivity

internal object RootNavigationExtra : (MainActivity) -> Unit
{
    override fun invoke(p1: MainActivity)
    {
        // Same call and argument as RootNavigation, so both give one result.
        p1.navigator.goToRoot(0)
    }
}
