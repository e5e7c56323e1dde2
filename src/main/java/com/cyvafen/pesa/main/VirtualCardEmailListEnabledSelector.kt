/*
 * True when fingerprint or face biometrics is enabled for a non-merchant user; any merchant gets
 * false.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

object VirtualCardEmailListEnabledSelector : (Services) -> Boolean{
    override fun invoke(services: Services): Boolean{
        return (services.preferences.retrieveEnableBiometricFingerprint() || services.preferences.retrieveEnableBiometricFaceRecognition())
                && !services.preferences.retrieveIsMerchant()
    }

}
