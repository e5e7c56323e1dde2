package com.cyvafen.pesa.codes

import com.cyvafen.pesa.main.MainActivity

/**
 * The payment services list the pay-with-code screen goes back to in the LKS modes: the code
 * payment's own choice of code type and payment service.
 */
fun MainActivity.openFragmentPaymentServicesList() = initiatePayWithCode()
