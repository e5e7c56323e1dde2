package com.cyvafen.pesa.main.financialServices.linkVisa.cardSettings

// Callback that does nothing.
internal object CardSettingsBiometricAuthentication3 : Function0<Unit> {
    /**
     * Returns Unit, so it fits anywhere a no-argument callback is required.
     */
    override fun invoke() = Unit
}
