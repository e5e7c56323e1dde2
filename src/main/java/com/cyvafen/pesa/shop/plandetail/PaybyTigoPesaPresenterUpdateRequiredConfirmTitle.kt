package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.Services

/**
 * Throws NullPointerException when both confirm title and main balance are null.
 */
object PaybyTigoPesaPresenterUpdateRequiredConfirmTitle : (Services) -> String {
    // Falls back to the main balance when no confirm title is cached
    override fun invoke(services: Services) = services.getcachedBuybundleitem.prodConfirmTitle
            ?: services.getcachedBuybundleitem.mainBalance!!
}
