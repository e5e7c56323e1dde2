/*
 * Builds a new AddModifyEmailInterator from the Services' api and preferences.
 */
package com.cyvafen.pesa.tigoapp.selfcare.AddModifyEmail

import com.cyvafen.pesa.Services

val verifyEmailCodeVerifyResponse: (Services) -> AddModifyEmailInterator = {
    AddModifyEmailInterator(it.api, it.preferences)
}
