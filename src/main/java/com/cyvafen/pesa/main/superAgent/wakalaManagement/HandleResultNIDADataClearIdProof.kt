/*
 * Replaces iDProofNumber on Services with an empty string, discarding the number it held.
 */
package com.cyvafen.pesa.main.superAgent.wakalaManagement

import com.cyvafen.pesa.Services

 object HandleResultNIDADataClearIdProof : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.iDProofNumber = ""
    }
}
