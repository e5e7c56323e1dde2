/*
 * Yields a constant empty string from a stateless singleton function object.
 */
package com.cyvafen.pesa.preferences

private object RetrieveTokenDefault : () -> String {
  override fun invoke(): String {
    return ""
  }
}
