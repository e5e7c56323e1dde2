/*
 * Tests the services' KYC record and returns true when its CSD_Number is null.
 */
package com.cyvafen.pesa.TigoIPO

import com.cyvafen.pesa.Services

private object TigoIPOFragmentUpdateMenuFromKYCInfo2CsdMissing16 :(Services)->Boolean by {it.getIPOKYC.CSD_Number == null  }
