/*
 * A stateless function object whose only result is an empty string.
 */
package com.cyvafen.pesa.preferences

private object RetrieveSubscriberMsisdnDefault : () -> String {
  override fun invoke(): String {
    return ""
  }
}
