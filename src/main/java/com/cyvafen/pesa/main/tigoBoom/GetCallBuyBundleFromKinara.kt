/*
 * Returns the nullable getcallBuyBundleFromKinara flag from the Services passed in, without
 * turning null into a default.
 */
package com.cyvafen.pesa.main.tigoBoom

import com.cyvafen.pesa.Services

object GetCallBuyBundleFromKinara : (Services) -> Boolean?{
      override fun  invoke(fromServices: Services) : Boolean?{
         return fromServices.getcallBuyBundleFromKinara
     }

}
