/*
 * Function object that, when invoked with a Services, overwrites its cachedBuybundle with the
 * offers response held here.
 */
package com.cyvafen.pesa.main.superAgent

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.AllofferResponse

internal class UpdateBuyBundleCacheBundles(
  private val user: AllofferResponse
) : (Services) -> Unit by ({
  it.cachedBuybundle = user
})
