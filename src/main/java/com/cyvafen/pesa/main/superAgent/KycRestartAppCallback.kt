package com.cyvafen.pesa.main.superAgent

import com.cyvafen.pesa.inMainActivity

/**
 * When invoked, passes KycRestartAppAction to the captured fragment's inMainActivity helper, which
 * restarts the whole app.
 */
private class KycRestartAppCallback(private val fragment: SuperAgentFragment) : () -> Unit {
    override fun invoke() {
        fragment.inMainActivity(KycRestartAppAction)
    }
}
