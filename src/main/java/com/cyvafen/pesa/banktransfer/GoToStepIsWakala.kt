/*
 * Delegates to Services::getIsWakala, giving its nullable result as a function.
 */
package com.cyvafen.pesa.banktransfer

import com.cyvafen.pesa.Services

object GoToStepIsWakala : (Services) -> Boolean? by Services::getIsWakala
