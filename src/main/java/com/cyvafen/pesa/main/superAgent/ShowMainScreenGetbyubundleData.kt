/*
 * Builds a new BuybundleInteractor from the Services' api and preferences on every call.
 */
package com.cyvafen.pesa.main.superAgent

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.shop.buybundle.BuybundleInteractor

internal object ShowMainScreenGetbyubundleData : (Services) -> BuybundleInteractor by ({
  BuybundleInteractor(it.api, it.preferences)
})
