/*
 * True only when the navigator's current fragment is a TopUpFragment instance, otherwise false.
 */
package com.cyvafen.pesa.transfers

import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.transfers.topup.TopUpFragment

internal object IsTopUpShowing : (MainActivity) -> Boolean {
    override fun invoke(activity: MainActivity) = activity.navigator.currentFragment is TopUpFragment
}
