/*
 * Builds a new TigoappSelfcareInteractorClass on every call, passing it the api and preferences
 * taken from the given services.
 */
package com.cyvafen.pesa.TigoIPO

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.tigoapp.selfcare.TigoappSelfcareInteractorClass

private object TigoIPOFragmentUpdateMenuAccopuntresponse1: (Services)-> TigoappSelfcareInteractorClass by { TigoappSelfcareInteractorClass(api = it.api, preferences = it.preferences) }
