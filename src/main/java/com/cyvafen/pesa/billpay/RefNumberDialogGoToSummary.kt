/*
 * Moves the main activity's navigator to the screen named by the DSTV packs summary string
 * resource.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity

internal object RefNumberDialogGoToSummary : (MainActivity) -> Unit {
    override fun invoke(activity: MainActivity) {
        activity.navigator.goTo(activity.getString(R.string.api_name_dstv_packs_summary), null, false)
    }
}
