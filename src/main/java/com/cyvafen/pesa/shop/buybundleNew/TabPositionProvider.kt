/*
 * Returns the cached bundle tab position, or null if offers or bundle is absent.
 */
package com.cyvafen.pesa.shop.buybundleNew

import com.cyvafen.pesa.Services

val retrieveTabposition  = {services: Services -> services.getBuybundle.offers?.bundle?.tabposition}
