/*
 * Sends the activity's navigator to the destination named by the gift-box redeem-offer API string
 * resource, passing null and false.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity

object GiftBoxDialogNavigate {
    operator fun invoke(activity: MainActivity) {
        activity.navigator.goTo(activity.getString(R.string.api_name_gift_box_redeem_offer), null, false)
    }
}
