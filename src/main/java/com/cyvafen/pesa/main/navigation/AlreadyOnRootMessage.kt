/*
 * Returns one constant message string whenever this zero-argument function is invoked.
 */
package com.cyvafen.pesa.main.navigation

private object AlreadyOnRootMessage : Function0<String> {
  override fun invoke() = "Already on root."
}
