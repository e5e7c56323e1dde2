/*
 * Returns the translations of the cached ticketing config, or null when no config is cached; the
 * code here selects no language.
 */
package com.cyvafen.pesa

import com.cyvafen.pesa.main.ticketing.Translations
import com.cyvafen.pesa.main.ticketing.getCachedTicketingConfig

internal object TicketingTranslationsForSwahili : (Services) -> Translations? {
    override fun invoke(from: Services): Translations? = from.getCachedTicketingConfig?.translations
}
