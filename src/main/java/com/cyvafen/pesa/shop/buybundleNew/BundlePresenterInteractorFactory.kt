/*
 * Creates a BuybundleInteractor from the api and preferences held by a Services instance.
 */
package com.cyvafen.pesa.shop.buybundleNew

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.shop.buybundle.BuybundleInteractor

val bundlePresenterInteractor = { services: Services -> BuybundleInteractor(services.api, services.preferences) }
