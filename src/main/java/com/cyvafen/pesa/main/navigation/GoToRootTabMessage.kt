/*
 * Builds a log message naming the target tab and the navigator's current tab; currentTab is read
 * when invoked, not when constructed.
 */
package com.cyvafen.pesa.main.navigation

internal class GoToRootTabMessage(private val tabIdentifier: Int,
                                  private val navigator: Navigator) : () -> String {
    override fun invoke(): String = "Returning to root on tab $tabIdentifier. Current tab: ${navigator.currentTab}."
}
