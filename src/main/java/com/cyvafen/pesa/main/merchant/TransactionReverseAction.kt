/*
 * Shows a TransactionReverseDialog whose callback sends the activity's navigator to the display
 * string it receives, with no data key.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.tigoapp.TransactionReverse.TransactionReverseDialog

class TransactionReverseAction(private val fragment: MerchantPersonalInformationFragment) :
    (MainActivity) -> Unit {
    override fun invoke(activity: MainActivity) {
        // requireContext throws if the fragment is detached, so invoke this only while the
        // fragment is attached.
        val context = fragment.requireContext()
        val navigate: (String) -> Unit = {
            activity.navigator.goTo(
                display = it,
                dataKey = null
            )
        }
        activity.showDialog(TransactionReverseDialog(context, navigate))
    }
}
