package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity

internal object DstvPacksNavigation : (MainActivity) -> Unit
{
    override fun invoke(p1: MainActivity)
    {
        // Passes false as the last flag, where the onboarding and favourites routes pass true.
        p1.navigator.goTo(p1.getString(R.string.api_name_dstv_packs), null, false)
    }
}
