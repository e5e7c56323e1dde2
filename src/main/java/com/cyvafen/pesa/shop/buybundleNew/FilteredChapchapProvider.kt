/*
 * Returns the cached chapchap list, or null when offers or chapchap is missing. No filtering
 * happens here.
 */
package com.cyvafen.pesa.shop.buybundleNew

import com.cyvafen.pesa.Services

val filteredChapChap =  {services: Services ->  services.getBuybundle.offers?.chapchap?.chapchaplist}
