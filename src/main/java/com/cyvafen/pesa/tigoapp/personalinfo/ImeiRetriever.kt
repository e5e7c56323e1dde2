package com.cyvafen.pesa.tigoapp.personalinfo

import com.cyvafen.pesa.Services

internal object ImeiRetriever : (Services) -> String {
    override fun invoke(s: Services): String {
        // Returns the stored IMEI. A null preferences throws.
        return s.preferences.retrieveIMEI()
    }
}
