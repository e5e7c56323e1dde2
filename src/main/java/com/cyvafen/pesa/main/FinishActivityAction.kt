/*
 * Closes the given MainActivity when invoked, and takes no Services argument.
 */
package com.cyvafen.pesa.main

internal class FinishActivityAction(private val activity: MainActivity) : () -> Unit {
    override fun invoke() = activity.finish()

}
