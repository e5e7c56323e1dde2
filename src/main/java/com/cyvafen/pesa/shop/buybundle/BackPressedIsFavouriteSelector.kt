/*
 * Returns the nullable getCachedIsFavourite value of a Services instance when invoked with it.
 */
package com.cyvafen.pesa.shop.buybundle

import com.cyvafen.pesa.Services

private object BackPressedIsFavouriteSelector : (Services) -> Boolean? by {
    it.getCachedIsFavourite
}
