package com.cyvafen.pesa.domain.logging

/**
 * Holds the [Logger] the application injects at start; until then messages are dropped unbuilt.
 */
internal object DomainLogger : Logger {

    private var injected: Logger? = null

    fun setInjected(logger: Logger) {
        injected = logger
    }

    override fun debug(tag: Tag, message: () -> String) { injected?.debug(tag, message) }

    override fun warning(tag: Tag, message: () -> String) { injected?.warning(tag, message) }

    override fun error(tag: Tag, message: () -> String) { injected?.error(tag, message) }
}
