/*
 * Wraps the link form's PIN field with a swappable validation function, which by default returns
 * the content unchanged.
 */
package com.cyvafen.pesa.domain.linkVisa

import com.cyvafen.pesa.domain.validation.Valid
import com.cyvafen.pesa.domain.validation.ValidatableField

import unnamed.obfuscatePin

data class LinkVisaFormContent(
  val pin: ValidatableField<String>,
  val validate: (LinkVisaFormContent) -> LinkVisaFormContent = { it }
) {

  fun isValid(): Boolean = Valid.all(pin)

  // Applies the stored validate lambda to this instance, so the result depends on what the caller
  // supplied.
  fun validate(): LinkVisaFormContent = validate.invoke(this)

  override fun toString(): String = "LinkVisaFormContent(oldPin=${obfuscatePin(pin)}}, " +
      "isValid=${isValid()}"

}
