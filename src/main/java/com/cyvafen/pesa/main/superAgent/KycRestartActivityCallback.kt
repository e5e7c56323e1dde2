package com.cyvafen.pesa.main.superAgent

import com.cyvafen.pesa.inMainActivity

/**
 * When invoked, passes KycRestartActivityAction to the captured fragment's inMainActivity helper,
 * which runs the restart on the activity.
 */
private class KycRestartActivityCallback(private val fragment: SuperAgentFragment) : () -> Unit {
    override fun invoke() {
        fragment.inMainActivity(KycRestartActivityAction)
    }
}
