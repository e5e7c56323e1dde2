/*
 * Callable object returning the getIDProofNumber string held on the given Services.
 */
package com.cyvafen.pesa.main.superAgent.wakalaManagement

import com.cyvafen.pesa.Services

object GetEntityDetailsIdProofNumber : (Services) -> String by {
    it.getIDProofNumber
}
