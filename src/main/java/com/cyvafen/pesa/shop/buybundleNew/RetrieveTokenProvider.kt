/*
 * Fetches the stored token from preferences on each invocation.
 */
package com.cyvafen.pesa.shop.buybundleNew

import com.cyvafen.pesa.Services

val retrieveToken = { services: Services -> services.preferences.retrieveToken() }
