/*
 * Function object that takes a Services instance and returns the TigoApi held in its api property.
 */
package com.cyvafen.pesa.shop.buybundle

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.TigoApi

private object ApiSelector : (Services) -> TigoApi by {
    it.api
}
