/*
 * A Code in which every field has a default, so Invalid() can be built with no arguments; its type
 * defaults to QR.
 */
package com.cyvafen.pesa.domain.codes

data class Invalid(
    override val type: CodeType = CodeType.QR,
    override val merchantName: String = "",
    override val merchantId: String = "",
    override val location: String = "",
    override val bankId: String = "",
    override val status: String = "",
    override val message: String = "",
    override val paymentType: String = ""
) : Code
