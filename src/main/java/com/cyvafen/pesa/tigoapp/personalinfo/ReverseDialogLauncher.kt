/*
 * Shows a TransactionReverseDialog built with the fragment's context and a ReverseDialogNavigation
 * for the same activity, so strings from the dialog reach that activity's navigator;
 * requireContext throws if the fragment is not attached.
 */
package com.cyvafen.pesa.tigoapp.personalinfo

import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.tigoapp.TransactionReverse.TransactionReverseDialog

import kotlin.Unit
import kotlin.jvm.functions.Function1

internal class ReverseDialogLauncher(private val listener: ReverseClickListener) : Function1<MainActivity, Unit> {

    override fun invoke(activity: MainActivity) {
        activity.showDialog(TransactionReverseDialog(listener.fragment.requireContext(),
                ReverseDialogNavigation(activity)))
    }
}
