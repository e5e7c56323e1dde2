package com.cyvafen.pesa.main.tigoBoom

import com.cyvafen.pesa.Services

object ClearCachedIsFavourite :  (Services)-> Unit {
    override fun invoke(FromServices: Services) {
       // Resets to false, not null.
       FromServices.cachedIsFavourite=false
    }

}
