/*
 * Read-only contract for a code's type together with its merchant, bank, location, message and
 * payment details.
 */
package com.cyvafen.pesa.domain.codes

interface Code {
    val type: CodeType
    val status: String
    val merchantName: String
    val merchantId: String
    val message: String
    val location: String
    val bankId: String
    val paymentType: String
}
