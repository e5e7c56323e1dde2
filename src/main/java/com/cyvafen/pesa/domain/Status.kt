/*
 * Enumerates four progress states: none, required, fetching and done.
 */
package com.cyvafen.pesa.domain

enum class Status {
  NONE,
  REQUIRED,
  FETCHING,
  DONE
}
