package com.cyvafen.pesa.main.navigation

import com.cyvafen.pesa.Services

internal object NavigatorGoTo2Lambda8 : (Services) -> Unit {
    override fun invoke(p1: Services) {
        // Both flags are set together; Lambda6 clears both to false.
        p1.cachedisGovtQR = true
        p1.cachedisGovtQRCalled = true
    }
}
