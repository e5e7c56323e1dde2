/*
 * True only when the services return a non-null cached buy-bundle item.
 */
package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.Services

object HasCachedBuyBundleItem : (Services) -> Boolean by { it.getcachedBuybundleitem != null }
