/*
 * Maps a merchant number to an acquirer network code using the numeric value of its first three
 * digits. A second function maps a network code to a payment service label. Both functions fall
 * back to the MASTER_CARD value "-" for anything they do not match, so the first function's output
 * can be passed straight to the second.
 */
package com.cyvafen.pesa.domain.codes

fun acquirerCodeForMerchantNumber(merchantNumber: String):String{

    // Reads the first three characters as a number. For example, "1234567" gives 123, which falls
    // in 120..129 and returns NMB's "01016". Gaps such as 310..499 fall through to MASTER_CARD.
    // Input shorter than three characters, or with a non-digit prefix, throws.
    var code = merchantNumber.subSequence(0,3).toString().toInt()
    println("Codeeee -> $code")
    return if(code in 100..119){
        NetworkType.CRDB.value
    }else if(code in 120..129 || code in 200..219){
          NetworkType.NMB.value
    }else if(code in 130..149){
        NetworkType.AIRTEL.value
    }else if(code in 150..199 || code in 220..229 ){
        NetworkType.TIGO.value
    }else if(code in 230..259){
        NetworkType.HALOTEL.value
    }else if(code in 260..289){
        NetworkType.ECO_BANK.value
    }else if(code in 290..299){
        NetworkType.AZAM_PESA.value
    }else if(code in 300..309){
        NetworkType.T_PESA.value
    }else if(code in 500..559){
        NetworkType.VODACOM.value
    }else if(code in 600..619){
        NetworkType.SELCOM.value
    }else
        NetworkType.MASTER_CARD.value

}
/**
 * Matches network codes by exact string equality. The ABSA branch is reached only when a caller
 * passes ABSA's code directly, because acquirerCodeForMerchantNumber never returns it.
 */
fun getPaymentServiceType(networkType: String):String{
    return if(networkType == NetworkType.TIGO.value)
        PaymentServicesType.TIGO.value
    else if(networkType == NetworkType.AIRTEL.value)
        PaymentServicesType.AIRTEL.value
    else if(networkType == NetworkType.HALOTEL.value)
        PaymentServicesType.HALOTEL.value
    else if(networkType == NetworkType.VODACOM.value)
        PaymentServicesType.VODACOM.value
    else if(networkType == NetworkType.SELCOM.value)
        PaymentServicesType.SELCOM.value
    else if(networkType == NetworkType.CRDB.value)
        PaymentServicesType.CRDB.value
    else if(networkType == NetworkType.NMB.value)
        PaymentServicesType.NMB.value
    else if(networkType == NetworkType.ECO_BANK.value)
        PaymentServicesType.ECO_BANK.value
    else if(networkType == NetworkType.ABSA.value)
        PaymentServicesType.ABSA.value
    else if(networkType == NetworkType.T_PESA.value)
        PaymentServicesType.T_PESA.value
    else if(networkType == NetworkType.AZAM_PESA.value)
        PaymentServicesType.AZAM_PESA.value
    else
        PaymentServicesType.MASTER_CARD.value
}
