/*
 * Submitted code and QR-code error, each null until set.
 */
package com.cyvafen.pesa.domain.billpay

import com.cyvafen.pesa.domain.codes.Code

data class CodeState(val submittedCode: Code? = null,
                     val qrCodeError: Throwable? = null)
