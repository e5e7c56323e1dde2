/*
 * Returns the cached KYC register status, throwing when the cache or status is null.
 */
package com.cyvafen.pesa.TigoIPO

import com.cyvafen.pesa.Services

private object TigoIPOFragmentUpdateMenu5: (Services) -> String by {it.cachedIPOKYC?.KYCRegisterStatus!!}
