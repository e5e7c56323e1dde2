/*
 * Returns the token that retrieveToken gives from services.preferences, nothing more.
 */
package com.cyvafen.pesa.TigoIPO

import com.cyvafen.pesa.Services

 object UpdateCacheAccessToken : Function1<Services, String> {
     override fun invoke(services: Services): String {
         return services.preferences.retrieveToken()

     }
 }
