/*
 * Blocks onboarding when the running app version is below the minimum Android version given in the
 * onboarding parameters. validate first checks that the parameters and both levels of the version
 * field exist. If any is missing, it reports a specific failure and returns false. execute then
 * compares the versions with isEqualOrHigherThan and either resumes or reports an obsolete
 * application.
 */
package com.cyvafen.pesa.domain.onboarding.steps

import com.cyvafen.pesa.domain.api.responses.Parameters
import com.cyvafen.pesa.domain.onboarding.OnboardingInteractor
import com.cyvafen.pesa.domain.onboarding.errors.ErrorType
import com.cyvafen.pesa.domain.onboarding.states.RESUME_EXECUTION
import com.cyvafen.pesa.domain.onboarding.states.OnboardingState

class VersionsVerificationStep(interactor: OnboardingInteractor,
                               private val currentVersionRetriever: () -> String) : OnboardingStep(interactor) {

  override fun execute(state: OnboardingState) {
    if (validate(state.parameters)) {
      val currentVersion = currentVersionRetriever()
      // None of the !! calls here can fail, because validate has just confirmed that each of these
      // values is non-null.
      with(state.parameters!!) {
        val minimumVersion = appSupportedVersion!!.android!!
        if (currentVersion.isEqualOrHigherThan(minimumVersion))
          emitPartialState(RESUME_EXECUTION)
        else
          onFailure(ErrorType.APPLICATION_OBSOLETE, "Version $currentVersion is no longer supported by the backend. Current minimum is ${appSupportedVersion?.android}. Application needs to be updated.")
      }
    }
    // Otherwise appropriate failure has been reported automatically
  }

  /**
   * Validate provided parameters and return a flag indicating whether their validity.
   * If at some point validation fails, appropriate failure instance is automatically reported.
   */
  private fun validate(parameters: Parameters?): Boolean {
    return when {
      parameters == null -> {
        onFailure(ErrorType.IMPLEMENTATION, "Parameters were not supplied at all")
        false
      }
      parameters.appSupportedVersion == null -> {
        onFailure(ErrorType.PARAMETERS_INCOMPLETE, "Minimum OS version not specified in parameters:\n$parameters")
        false
      }
      parameters.appSupportedVersion?.android == null -> {
        onFailure(ErrorType.PARAMETERS_INCOMPLETE, "Minimum OS version for Android was not specified in parameters:\n$parameters")
        false
      }
      else -> {
        true
      }
    }
  }

}


/**
 * Compares dotted versions part by part as integers, after removing whitespace and empty parts,
 * and the first differing pair decides the result. For example, "1.10.2" against "1.9" gives true
 * because 10 > 9, while "1.2" against "1.2.1" gives false because the minimum's extra part is not
 * zero. A part that is not an integer makes toInt throw NumberFormatException.
 */
infix fun String.isEqualOrHigherThan(minimum:String):Boolean{
    val versionSplits = split(".").map { it.removeWhitespace() }.filter { it.isNotEmpty() }
    val minimumSplits = minimum.split(".").map { it.removeWhitespace() }.filter { it.isNotEmpty() }
    val result = versionSplits.zip(minimumSplits)
        .firstOrNull { (versionSplitNumber, minimumSplitNumber) ->
            versionSplitNumber.toInt() != minimumSplitNumber.toInt()
        }?.let { (versionSplitNumber,minimumSplitNumber) ->
            versionSplitNumber.toInt() > minimumSplitNumber.toInt()
        }

    // zip drops extra parts, so missing parts of the version count as zero against the minimum.
    return result ?: minimumSplits.drop(versionSplits.size).all { it.toInt() == 0 }
}
/**
 * Removes every whitespace character, not only leading and trailing ones.
 */
private fun String.removeWhitespace() :String{
    return this.replace("\\s".toRegex(),"")
}
