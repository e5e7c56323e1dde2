package com.cyvafen.pesa.main.tigoBoom

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.Buybundle

/**
 * Returns the cached response's list as stored; no period filtering happens here.
 */
object BoomFilterByPeriodProductBundles: (Services) -> List<Buybundle>{
    override fun invoke(s: Services): List<Buybundle> {
          return s.getCachedTigoBoomBuyBundle.buybundlelist!!
    }

}
