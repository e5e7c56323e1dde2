/*
 * Five fixed step values, with no data or behavior of their own.
 */
package com.cyvafen.pesa.main.selfcare

enum class ResetPINStep {
    REQUEST,
    NIDA_DETAILS,
    CONFIRM,
    BACK_OUT_OF_SCREEN,
    EMPTY
}
