/*
 * Resets the favourite flag cached on Services to false rather than null.
 */
package com.cyvafen.pesa.main.tigoBoom

import com.cyvafen.pesa.Services

object ClearCachedIsFavourite :  (Services)-> Unit {
    override fun invoke(services: Services) {
       services.cachedIsFavourite=false
    }

}
