/*
 * Formats a log line lazily, showing the fragment stack's contents through Stack's toString after
 * returning to root.
 */
package com.cyvafen.pesa.main.navigation

import com.cyvafen.pesa.RxFragment

import java.util.Stack

internal class StackAfterRootMessage(private val stack: Stack<RxFragment<*, *>>) : () -> String {
    override fun invoke(): String {
        return "Stack after going to root: $stack"
    }
}
