/*
 * Builds a message naming the stored apiResponseName each time it is invoked.
 */
package com.cyvafen.pesa.main.navigation

private class GoToLogMessage(private val apiResponseName: String) : () -> String {
  override fun invoke() = "Going to '$apiResponseName' screen."
}
