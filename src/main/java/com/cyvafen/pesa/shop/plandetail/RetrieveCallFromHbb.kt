/*
 * Returns the preference flag read through retrievecallFromHBB.
 */
package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.Services

object RetrieveCallFromHbb : (Services) -> Boolean by {
    it.preferences.retrievecallFromHBB()
}
