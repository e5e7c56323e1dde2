/*
 * Reads the stored session token from the given Services' preferences.
 */
package com.cyvafen.pesa.tigoapp.selfcare.AddModifyEmail

import com.cyvafen.pesa.Services

val resendOtpSessionToken: (Services) -> String = { it.preferences.retrieveToken() }
