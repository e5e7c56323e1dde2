/*
 * Returns the KYC register status from services, throwing NullPointerException when it is null.
 */
package com.cyvafen.pesa.TigoIPO

import com.cyvafen.pesa.Services

private object
TigoIPOFragmentUpdateMenuFromKYCInfo1 : (Services) -> String
by { it.getIPOKYC.KYCRegisterStatus!! }
