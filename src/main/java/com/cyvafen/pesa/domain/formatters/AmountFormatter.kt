package com.cyvafen.pesa.domain.formatters

import com.cyvafen.pesa.domain.api.responses.Parameters

import java.math.RoundingMode
import java.text.DecimalFormat

/**
 * Lazy-initializing formatter helper class for formatting amounts.
 * A decimal format is constructed per instance.
 */
class AmountFormatter(
    parameters: Parameters? = null,
    private val decimalDigits: Int = parameters?.decimalDigits ?: 0,
    private val dotAsThousandsSeparator: Boolean? = parameters?.dotAsThousandsSeparator,
    private val currencySymbol: String = parameters?.currencySymbol ?: ""
) {

    private val decimalFormat: DecimalFormat by lazy {
        // RoundingMode.UP rounds away from zero, so with 0 decimal digits 12.1 shows as "13" and
        // -12.1 as "-13".
        DecimalFormat().apply format@{
            roundingMode = RoundingMode.UP
            minimumFractionDigits = decimalDigits
            maximumFractionDigits = decimalDigits
            // decimalFormatSymbols hands back a copy, so the edited symbols must be assigned back
            // or the separator change is lost.
            decimalFormatSymbols = decimalFormatSymbols.apply {
                // A null dotAsThousandsSeparator turns grouping off entirely: 1234567 shows as
                // "1234567".
                this@format.isGroupingUsed = dotAsThousandsSeparator != null
                if (dotAsThousandsSeparator != null) {
                    // True gives "1.234.567" and false gives "1,234,567"; the decimal separator
                    // keeps the locale's default unless it matches the grouping separator.
                    groupingSeparator = if (dotAsThousandsSeparator) '.' else ','
                    if (decimalSeparator == groupingSeparator) {
                        decimalSeparator = if (dotAsThousandsSeparator) ',' else '.'
                    }
                }
            }
        }
    }

    /**
     * Format the given amount to be suitable for displaying to the end user.
     */
    fun format(amount: Double?, isCurrencySymbolLast: Boolean = false): String = if (amount != null) {
        // With symbol "S" and 0 decimal digits, 1234.2 gives "S 1,235" or "1,235 S "; a null
        // amount gives "?".
        if (isCurrencySymbolLast)
            "${decimalFormat.format(amount)} $currencySymbol${if (currencySymbol.isNotEmpty()) " " else ""}"
        else
            "$currencySymbol${if (currencySymbol.isNotEmpty()) " " else ""}${decimalFormat.format(amount)}"
    } else {
        "?"
    }

    /**
     * A null amount gives "-" instead of "?".
     */
    fun formatWithoutCurrency(amount: Double?): String = if (amount != null) {
        decimalFormat.format(amount)
    } else {
        null
    } ?: "-"

    /**
     * No rounding or grouping here; the Double's own text is used, so 1000.0 with symbol "S" gives
     * "S 1000.0".
     */
    fun formatwithDecimal(amount: Double?): String = if (amount != null) {
        "$currencySymbol${if (currencySymbol.isEmpty()) "" else " "}${amount}"
    } else {
        "?"
    }

    companion object {

        /**
         * Unlike format, do not include any thousands separator.
         */
        fun formatForInput(amount: Double?): String = if (amount != null) { inputFormat.format(amount) } else { null } ?: ""

        /**
         * Format for input purposes with no thousands separator.
         * Always format as integer.
         */
        private val inputFormat: DecimalFormat by lazy {
            DecimalFormat().apply format@{
                // Always format as integer
                maximumFractionDigits = 0
                // Default half-even rounding applies, so 2.5 gives "2" and 3.5 gives "4"; a null
                // amount gives "".
                minimumFractionDigits = 0

                decimalFormatSymbols = decimalFormatSymbols.apply {
                    // No separators, so the text can go straight into an input field: 1234567
                    // gives "1234567".
                    this@format.isGroupingUsed = false
                }
            }
        }
    }
}
