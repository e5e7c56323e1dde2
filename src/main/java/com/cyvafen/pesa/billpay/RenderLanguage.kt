/*
 * Returns the Locale stored as the language in the Services preferences.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services

import java.util.Locale

val RenderLanguage: (Services) -> Locale =
    { services ->
        services.preferences.retrieveLanguage()
    }
