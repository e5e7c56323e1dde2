/*
 * Tallies the outcomes of a batch of favorite conversions and logs a summary. Callers pass each
 * ConversionResult to collectResult, then call logMe once with a label for the favorite type.
 * Successes are only counted, while failures keep their ConversionError so the summary can list
 * each message and exception. The summary goes to the error log when any failure was collected,
 * otherwise to the debug log.
 */
package com.cyvafen.pesa.domain.favorites.migration

import com.cyvafen.pesa.domain.logDebug
import com.cyvafen.pesa.domain.logError
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag

class MigrationReport {

    private var successes = 0

    private val tag = Tag(Layer.MIGRATION, this)

    internal val errors = mutableListOf<ConversionError>()

    fun collectResult(conversionResult: ConversionResult<*>) {
        logDebug(tag.method("collectResult")) { "Collecting result: $conversionResult" }
        when {
            // The item is checked first, so a result holding both item and error counts as a
            // success; one holding neither is only logged, never counted.
            conversionResult.item != null -> successes++
            conversionResult.error != null -> errors.add(conversionResult.error)
            else -> logError(tag.method("collectResult")) {
                "Implementation error: ConversionResult did not contain a valid result (either converted item OR an error was expected)."
            }
        }
    }

    fun logMe(entityType: String) {
        val tag = tag.method("logMe")
        // For example, 3 successes and 1 error give "3 X favorites have been converted
        // successfully. 1 errors occurred".
        val completionString = when {
            (successes + errors.size) == 0 -> "No conversions of $entityType favorites were performed."
            else -> {
                "${if (successes > 0) "$successes $entityType favorites have been converted successfully. " else "No $entityType favorites have been converted successfully. "}" +
                    "${errors.size} errors occurred"
            }
        }
        if (errors.any()) {
            logError(tag) { completionString + ":\n" + errors.joinToString(separator = "; ") { it.message + (it.error?.let { error -> " (exception: $error)" } ?: "") } }
        } else {
            logDebug(tag) { completionString }
        }
    }

    override fun toString(): String = "MigrationReport(successes=$successes, errors=$errors)"
}
