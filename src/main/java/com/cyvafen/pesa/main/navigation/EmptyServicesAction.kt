/*
 * Accepts a Services instance and ignores it, performing no action at all.
 */
package com.cyvafen.pesa.main.navigation

import com.cyvafen.pesa.Services

private object EmptyServicesAction : (Services) -> Unit {
  override fun invoke(services: Services) {}
}
