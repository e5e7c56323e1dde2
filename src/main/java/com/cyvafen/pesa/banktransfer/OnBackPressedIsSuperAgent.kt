/*
 * Back-press hook that exposes the nullable result of Services::getIsSuperAgent as a function.
 */
package com.cyvafen.pesa.banktransfer

import com.cyvafen.pesa.Services

object OnBackPressedIsSuperAgent : (Services) -> Boolean? by Services::getIsSuperAgent
