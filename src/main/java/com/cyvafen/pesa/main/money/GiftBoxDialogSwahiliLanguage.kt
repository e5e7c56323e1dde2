/*
 * Returns true when the stored language, as text, equals sw ignoring case, so SW also matches.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

object GiftBoxDialogSwahiliLanguage {
    operator fun invoke(services: Services): Boolean {
        return services.preferences.retrieveLanguage().toString().equals("sw", true)
    }
}
