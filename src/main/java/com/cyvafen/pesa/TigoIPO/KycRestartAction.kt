/*
 * A callback that, when invoked, runs restart on the main activity reached from the captured
 * TigoIPOFragment.
 */
package com.cyvafen.pesa.TigoIPO

import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.restart

internal class KycRestartAction(private val fragment: TigoIPOFragment): () -> Unit {
    override fun invoke() {
        fragment.inMainActivity {
            restart()
        }    }
}
