/*
 * Returns true when fingerprint or face recognition is enabled in preferences and the merchant
 * preference is false; otherwise it returns false.
 */
package com.cyvafen.pesa.main.financialServices.loans.bustisha

import com.cyvafen.pesa.Services

internal object BiometricAuthenticationEnabled : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean =
        if ((services.preferences.retrieveEnableBiometricFingerprint() ||
                services.preferences.retrieveEnableBiometricFaceRecognition()) &&
            !services.preferences.retrieveIsMerchant()
        ) true
        else false

}
