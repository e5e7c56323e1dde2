/*
 * The two kinds of payment code; Invalid takes QR as its default type.
 */
package com.cyvafen.pesa.domain.codes

enum class CodeType {
    NUMBER, QR
}
