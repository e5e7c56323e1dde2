/*
 * Yields the chapchap filterValidity from getAllTigoBoomBuybundle offers, or null when offers or
 * chapchap is null.
 */
package com.cyvafen.pesa.main.tigoBoom

import com.cyvafen.pesa.Services

val ChapChapFilterValidityLookup: (Services) -> String? = { filter -> filter.getAllTigoBoomBuybundle.offers?.chapchap?.filterValidity }
