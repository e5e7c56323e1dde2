/*
 * When invoked, calls restartApp on the MainActivity reached from the given TigoIPOFragment
 * through inMainActivity.
 */
package com.cyvafen.pesa.TigoIPO

import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.restartApp

internal class KycRestartAppAction(private val fragment: TigoIPOFragment): () -> Unit {
    override fun invoke() {
        fragment.inMainActivity {
            restartApp()
        }
    }
}
