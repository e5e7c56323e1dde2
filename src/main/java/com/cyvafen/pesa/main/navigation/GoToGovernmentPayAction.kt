/*
 * Action that delegates to initiateGovernmentPayWithCode on whichever MainActivity it is given.
 */
package com.cyvafen.pesa.main.navigation

import com.cyvafen.pesa.main.MainActivity

internal object GoToGovernmentPayAction : (MainActivity) -> Unit {
    override fun invoke(activity: MainActivity) = activity.initiateGovernmentPayWithCode()
}
