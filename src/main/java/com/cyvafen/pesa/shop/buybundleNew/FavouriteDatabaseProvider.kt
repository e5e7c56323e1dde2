/*
 * Returns the database held by a Services instance each time the lambda runs.
 */
package com.cyvafen.pesa.shop.buybundleNew

import com.cyvafen.pesa.Services

val database = {services: Services -> services.database}
