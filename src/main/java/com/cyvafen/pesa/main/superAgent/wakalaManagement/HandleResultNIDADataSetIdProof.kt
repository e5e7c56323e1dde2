/*
 * Copies the number given at construction into Services.iDProofNumber each time the instance runs.
 */
package com.cyvafen.pesa.main.superAgent.wakalaManagement

import com.cyvafen.pesa.Services

class HandleResultNIDADataSetIdProof(private val idProofNumber: String): (Services) -> Unit {
    override fun invoke(services: Services) {
        services.iDProofNumber = idProofNumber
    }
}
