/*
 * Builds a new OffersInterator on every call, wired to the api and preferences of the given
 * services.
 */
package com.cyvafen.pesa.main.superAgent

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.main.OffersInterator

val OffersInteratorFromServices: (Services)-> OffersInterator =
    {it ->  OffersInterator(api = it.api,preferences = it.preferences)}
