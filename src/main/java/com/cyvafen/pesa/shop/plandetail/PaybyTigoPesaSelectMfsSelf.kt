/*
 * Copies the cached bundle item's de_mfs_self value into its selectedOfferId, replacing any
 * earlier selection.
 */
package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.Services

object PaybyTigoPesaSelectMfsSelf : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.getcachedBuybundleitem.selectedOfferId = services.getcachedBuybundleitem.de_mfs_self
    }
}
