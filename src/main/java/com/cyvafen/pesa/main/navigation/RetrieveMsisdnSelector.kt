package com.cyvafen.pesa.main.navigation

import com.cyvafen.pesa.Services

internal object RetrieveMsisdnSelector : (Services) -> String {
    override fun invoke(services: Services): String {
    // Returns the stored MSISDN unchanged; same body as NavigatorGoTo2Lambda75.
    return services.preferences.retrieveMsisdn()
    }
}
