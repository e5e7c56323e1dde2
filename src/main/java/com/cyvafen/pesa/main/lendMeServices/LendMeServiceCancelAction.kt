/*
 * Cancel handler for the lend-me dialog that resets the fragment to the form-filling step, then
 * closes the activity's dialog.
 */
package com.cyvafen.pesa.main.lendMeServices

import com.cyvafen.pesa.domain.transfers.Step
import com.cyvafen.pesa.main.MainActivity

internal class LendMeServiceCancelAction(private val fragment: LendMeServiceFragment, private val activity: MainActivity) : () -> Unit {

    override fun invoke() {
        fragment.currentStep = Step.FILL_FORM
        activity.dismissDialog()
    }
}
