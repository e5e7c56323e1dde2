/*
 * Halts the JVM with exit status 0; the throw ensures invoke never returns normally.
 */
package com.cyvafen.pesa

internal object ExitOnRootedDevice : () -> Unit {
    override fun invoke() {
        System.exit(0)
        throw RuntimeException("System.exit returned normally, while it was supposed to halt JVM.")
    }
}
