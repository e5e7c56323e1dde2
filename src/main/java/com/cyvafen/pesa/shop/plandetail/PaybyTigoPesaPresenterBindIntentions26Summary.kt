/*
 * Joins the cached bundle's title, description and validity as "title|description|validity"; a
 * null title throws.
 */
package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.Services

internal object PaybyTigoPesaPresenterBindIntentions26Summary : (Services) -> String {
  override fun invoke(services: Services): String =
      with(services.getcachedBuybundleitem) { title!! + "|" + description + "|" + validity }
}
