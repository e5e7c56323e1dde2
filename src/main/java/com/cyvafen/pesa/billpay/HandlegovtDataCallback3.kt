/*
 * Callback that takes no arguments and does nothing when invoked.
 */
package com.cyvafen.pesa.billpay

val HandlegovtDataCallback3: () -> Unit = {}
