/*
 * Caches a fetched virtual-card list on Services: it records whether any card exists, keeps only
 * the enabled cards, and adds their count to an IntRef supplied by the caller.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.ResponseVirtualCardList
import com.cyvafen.pesa.domain.api.responses.VirtualCardDetails
import kotlin.jvm.internal.Ref

internal class VirtualCardListCache(
    private val list: ResponseVirtualCardList,
    private val isCardEnabledCount: Ref.IntRef
) : (Services) -> Unit {
    override fun invoke(services: Services) {
        // This is true when the list is non-null and non-empty; a null or empty list leaves
        // cachedVirtualCardList unchanged.
        services.cachedIsVirtualCardExist = !list.virtualCardList.isNullOrEmpty()
        val enabled = arrayListOf<VirtualCardDetails>()
        if (list.virtualCardList != null && list.virtualCardList.isNotEmpty()) {
            list.virtualCardList.forEach { card ->
                if (card.isEnable!!) {
                    enabled.add(card)
                    // The counter is added to and never reset, so the caller must start it at
                    // zero; for example, three enabled cards out of five add 3.
                    isCardEnabledCount.element++
                }
            }
            services.cachedVirtualCardList = enabled
        }
    }
}
