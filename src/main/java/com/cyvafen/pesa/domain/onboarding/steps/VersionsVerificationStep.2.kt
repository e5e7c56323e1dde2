package com.cyvafen.pesa.domain.onboarding.steps

infix fun String.isEqualOrHigherThan(minimum:String):Boolean{
    val versionSplits = split(".").map { it.removeWhitespace() }.filter { it.isNotEmpty() }
    val minimumSplits = minimum.split(".").map { it.removeWhitespace() }.filter { it.isNotEmpty() }
    // The first differing part decides, compared as numbers: "1.10" beats "1.9".
    val result = versionSplits.zip(minimumSplits)
        .firstOrNull { (versionSplitNumber, minimumSplitNumber) ->
            versionSplitNumber.toInt() != minimumSplitNumber.toInt()
        }?.let { (versionSplitNumber,minimumSplitNumber) ->
            versionSplitNumber.toInt() > minimumSplitNumber.toInt()
        }

    // zip drops extra parts, so "1.2" passes minimum "1.2.1".
    return result ?:true
}
private fun String.removeWhitespace() :String{
    return this.replace("\\s".toRegex(),"")
}
