package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

object SaiziYakoBuyBundlesString : (Services) -> String {
    override fun invoke(services: Services): String {
        // Reads the persisted copy that ClearSaiziYakoBuyBundles resets to an empty string.
        return services.preferences.retrieveSaiziYaKoBuyBundles()
    }
}
