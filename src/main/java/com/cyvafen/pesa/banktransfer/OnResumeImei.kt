/*
 * Resume hook that reads the stored IMEI string from the Services preferences.
 */
package com.cyvafen.pesa.banktransfer

import com.cyvafen.pesa.Services

object OnResumeImei : (Services) -> String by { it.preferences.retrieveIMEI() }
