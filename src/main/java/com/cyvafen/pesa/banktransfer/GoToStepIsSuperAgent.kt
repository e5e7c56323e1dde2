/*
 * Delegates to Services::getIsSuperAgent, giving its nullable result as a function.
 */
package com.cyvafen.pesa.banktransfer

import com.cyvafen.pesa.Services

object GoToStepIsSuperAgent : (Services) -> Boolean? by Services::getIsSuperAgent
