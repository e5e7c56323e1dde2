/*
 * Logs the Pay_by_TigoPesa_Clicked event through firebaseConfig with an empty Bundle, so the event
 * carries no parameters.
 */
package com.cyvafen.pesa.shop.plandetail

import android.os.Bundle
import com.cyvafen.pesa.Services

object PaybyTigoPesaLogPayClicked : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.firebaseConfig.logEvent("Pay_by_TigoPesa_Clicked", Bundle())
    }
}
