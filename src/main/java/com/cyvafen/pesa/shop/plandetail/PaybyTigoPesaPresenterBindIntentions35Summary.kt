/*
 * Concatenates title, description and validity with pipes, so "A", "B", "C" gives "A|B|C"; a null
 * title throws.
 */
package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.Services

internal object PaybyTigoPesaPresenterBindIntentions35Summary : (Services) -> String {
  override fun invoke(services: Services): String =
      with(services.getcachedBuybundleitem) { title!! + "|" + description + "|" + validity }
}
