/*
 * Takes PIN text from the lend-me dialog and either hands a complete PIN to askForPIN or passes
 * partial input on to submitPinIntentions.
 */
package com.cyvafen.pesa.main.lendMeServices

import android.view.View
import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.transfers.Step
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.main.MainActivity

internal class LendMeServicePinAction(private val fragment: LendMeServiceFragment, private val activity: MainActivity) : (String) -> Unit {

    override fun invoke(it: String) {
        // Exactly four characters counts as complete, so the step resets and the dialog closes
        // before the loading view shows.
        if (it.length == 4) {
            fragment.currentStep = Step.FILL_FORM
            fragment.fromMainActivity { dismissDialog() }
            activity.findViewById<View>(R.id.loading).visibility = View.VISIBLE
            fragment.askForPIN(it)
        } else fragment.submitPinIntentions.onNext(it)
    }
}
