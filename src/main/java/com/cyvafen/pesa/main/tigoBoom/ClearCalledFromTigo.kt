package com.cyvafen.pesa.main.tigoBoom

import com.cyvafen.pesa.Services

object ClearCalledFromTigo :  (Services) -> Unit {
    override fun invoke(FromServices: Services) {
        // Passes false to CalledFromTigo.
        FromServices.CalledFromTigo(false)

    }

}
