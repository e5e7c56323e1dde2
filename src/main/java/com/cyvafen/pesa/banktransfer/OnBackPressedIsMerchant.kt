/*
 * Back-press hook that exposes the nullable result of Services::getIsMerchant as a function.
 */
package com.cyvafen.pesa.banktransfer

import com.cyvafen.pesa.Services

object OnBackPressedIsMerchant : (Services) -> Boolean? by Services::getIsMerchant
