/*
 * Lists the screen stages that LinkVisaViewState's currentStep moves between.
 */
package com.cyvafen.pesa.domain.linkVisa

enum class Step {
  BACK_OUT_OF_SCREEN,
  DISPLAY_PIN_SUBMISSION,
  DISPLAY_RESULT,
}
