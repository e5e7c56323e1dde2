/*
 * The payment progress states; NONE is the default in PaymentViewState.
 */
package com.cyvafen.pesa.domain.billpay

enum class PaymentStatus {
    NONE, REQUIRED, SUCCEEDED
}
