/*
 * No-argument callback with an empty body, so invoking it has no effect.
 */
package com.cyvafen.pesa.billpay

val HandlegovtDataCallback4: () -> Unit = {}
