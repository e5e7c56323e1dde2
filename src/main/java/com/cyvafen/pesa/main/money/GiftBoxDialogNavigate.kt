package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity

object GiftBoxDialogNavigate {
    operator fun invoke(context: MainActivity) {
        // The route is the value of the string resource, so editing that string changes the
        // destination.
        context.navigator.goTo(context.getString(R.string.api_name_gift_box_redeem_offer), null, false)
    }
}
