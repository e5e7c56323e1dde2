package com.cyvafen.pesa.main.navigation

import com.cyvafen.pesa.Services

internal object NavigatorGoTo2Lambda6 : (Services) -> Unit {
    override fun invoke(p1: Services) {
        // Both flags are cleared together; Lambda8 sets both to true.
        p1.cachedisGovtQR = false
        p1.cachedisGovtQRCalled = false
    }
}
