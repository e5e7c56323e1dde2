/*
 * Back-press hook that exposes the nullable result of Services::getIsWakala as a function.
 */
package com.cyvafen.pesa.banktransfer

import com.cyvafen.pesa.Services

object OnBackPressedIsWakala : (Services) -> Boolean? by Services::getIsWakala
