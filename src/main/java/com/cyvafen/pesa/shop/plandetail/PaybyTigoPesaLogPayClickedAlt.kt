/*
 * Logs the same parameterless Pay_by_TigoPesa_Clicked event through firebaseConfig that
 * PaybyTigoPesaLogPayClicked logs.
 */
package com.cyvafen.pesa.shop.plandetail

import android.os.Bundle
import com.cyvafen.pesa.Services

object PaybyTigoPesaLogPayClickedAlt : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.firebaseConfig.logEvent("Pay_by_TigoPesa_Clicked", Bundle())
    }
}
