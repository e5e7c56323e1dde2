/*
 * Records B13 as the selected broker on Services, replacing any earlier choice.
 */
package com.cyvafen.pesa.TigoIPO

import com.cyvafen.pesa.Services

internal object SelectBrokerB13 : (Services) -> Unit {

    override fun invoke(services: Services) {

        services.selectedbroker = "B13"

    }
}
