/*
 * Returns the flag from preferences.retrievecallFromHBB(), typed as nullable Boolean, for a
 * Services.
 */
package com.cyvafen.pesa.shop.buybundle

import com.cyvafen.pesa.Services

private object BackPressedCallFromHbbSelector : (Services) -> Boolean? by {
    it.preferences.retrievecallFromHBB()
}
