/*
 * Returns whatever retrieveIMEI gives back from the Services preferences.
 */
package com.cyvafen.pesa.main.tigoBoom

import com.cyvafen.pesa.Services

val ImeiLookup: (Services) -> String = { filter -> filter.preferences.retrieveIMEI()}
