/*
 * True when the record from getIPOKYC already holds a CSD number.
 */
package com.cyvafen.pesa.TigoIPO

import com.cyvafen.pesa.Services

object TigoIPOKYCFragmentOnViewCreated7: (Services) -> Boolean
{
    override fun invoke(services: Services) = services.getIPOKYC.CSD_Number != null
}
