/*
 * Yields true when the fetched KYC record has a null CSD_Number, false otherwise.
 */
package com.cyvafen.pesa.TigoIPO

import com.cyvafen.pesa.Services

private object TigoIPOFragmentUpdateMenuFromKYCInfo2CsdMissing10 :(Services)->Boolean by {it.getIPOKYC.CSD_Number == null  }
