/*
 * Holds no state and returns the same empty string on each invocation.
 */
package com.cyvafen.pesa.preferences

private object RetrieveSubscriberIDDefault : () -> String {
  override fun invoke(): String {
    return ""
  }
}
