/*
 * True only when an IPO object is cached and its menu list is not null.
 */
package com.cyvafen.pesa.tigoapp.personalinfo

import com.cyvafen.pesa.Services

object IpoMenuPresentCheck : (Services) -> Boolean {
    override fun invoke(services: Services) = services.cachedIPO?.listIPOMenu != null
}
