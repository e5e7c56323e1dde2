package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

object ClearSaiziYakoBuyBundles : (Services) -> Unit {
    // Clears the stored Saizi Yako bundles.
    override fun invoke(services: Services): Unit {
        // Writes an empty string, so later reads return empty text, not null.
        services.preferences.saveSaiziYaKoBuyBundles("")
    }
}
