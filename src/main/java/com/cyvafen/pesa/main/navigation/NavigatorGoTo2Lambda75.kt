package com.cyvafen.pesa.main.navigation

import com.cyvafen.pesa.Services

internal object NavigatorGoTo2Lambda75 : (Services) -> String {
    override fun invoke(services: Services): String {
    // Returns the stored MSISDN unchanged; same body as RetrieveMsisdnSelector.
    return services.preferences.retrieveMsisdn()
    }
}
