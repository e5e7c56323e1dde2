package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

/**
 * A missing flag yields false, so the banner stays hidden.
 */
internal object BannerDetailsBankPromotionBanner : (Services) -> Boolean? {
    override fun invoke(fromServices: Services): Boolean? = if (fromServices.getCachedParameters.dec2020_BankPromotion_Banner != null) fromServices.getCachedParameters.dec2020_BankPromotion_Banner else false
}
