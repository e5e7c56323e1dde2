/*
 * Hides the keyboard through the fragment's MainActivity, then has the navigator return the given
 * tab to its root fragment.
 */
package com.cyvafen.pesa.main.navigation

import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.inMainActivity

internal class ShowFragmentAndGoToRootAction(private val fragment: RxFragment<*, *>,
                                             private val navigator: Navigator,
                                             private val tab: Int) : () -> Unit {
    override fun invoke() = run {
        // The ?. call skips hiding the keyboard when the fragment has no context, but goToRoot
        // below still runs.
        fragment.context?.inMainActivity(HideKeyboardAction)
        navigator.goToRoot(tab)
    }
}
