/*
 * True when any biometric is enabled and the user is no merchant; for example, face on and
 * fingerprint off gives true.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

object VirtualCardPinEnabledSelector : (Services) -> Boolean{
    override fun invoke(services: Services): Boolean{
        return (services.preferences.retrieveEnableBiometricFingerprint() || services.preferences.retrieveEnableBiometricFaceRecognition()) && !services.preferences.retrieveIsMerchant()
    }

}
