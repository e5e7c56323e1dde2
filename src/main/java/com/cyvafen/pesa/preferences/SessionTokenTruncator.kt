package com.cyvafen.pesa.preferences

import unnamed.truncateToken

/**
 * truncateToken runs only for non-null tokens; the result is never null.
 */
private object SessionTokenTruncator : (String?) -> String {
  // A null token yields the string "null".
  override fun invoke(sessionToken: String?): String {
    val truncated = sessionToken?.truncateToken()
    return truncated.toString()
  }
}
