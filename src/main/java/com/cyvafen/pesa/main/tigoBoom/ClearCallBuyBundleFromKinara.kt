package com.cyvafen.pesa.main.tigoBoom

import com.cyvafen.pesa.Services

object ClearCallBuyBundleFromKinara : (Services)-> Unit {
    override fun invoke(fromServices: Services) {
             // Sets false rather than null.
             fromServices.cachedcallBuyBundleFromKinara=false

    }

}
