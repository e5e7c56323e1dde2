/*
 * Logging contract with three severities, each taking a Tag and a lambda that produces the
 * message.
 */
package com.cyvafen.pesa.domain.logging

internal interface Logger {
    fun debug(tag: Tag, message: () -> String)
    fun warning(tag: Tag, message: () -> String)
    fun error(tag: Tag, message: () -> String)
}
