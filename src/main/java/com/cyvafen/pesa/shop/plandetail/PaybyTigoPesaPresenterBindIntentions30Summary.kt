/*
 * Builds "title|description|validity" from the cached bundle; a null title throws, while other
 * nulls print as null.
 */
package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.Services

internal object PaybyTigoPesaPresenterBindIntentions30Summary : (Services) -> String {
  override fun invoke(services: Services): String =
      with(services.getcachedBuybundleitem) { title!! + "|" + description + "|" + validity }
}
