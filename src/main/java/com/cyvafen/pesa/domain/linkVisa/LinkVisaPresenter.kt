/*
 * Sets up the link-Visa screen's presenter on RxPresenter, with a scheduler, a
 * LinkVisaCardInteractor and an optional starting state passed to the base class.
 */
package com.cyvafen.pesa.domain.linkVisa

import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.transfers.visaCard.LinkVisaCardInteractor
import com.cyvafen.pesa.domain.validation.UnvalidatedField

import io.reactivex.Scheduler

class LinkVisaPresenter(
    scheduler: Scheduler,
    private val interactor: LinkVisaCardInteractor,
    private val initialState: LinkVisaViewState? = null
) : RxPresenter<LinkVisaView, LinkVisaViewState>(scheduler, initialState) {
  /**
   * Logging tag for the presenter layer, used to record which method runs.
   */
  private val tag = Tag(Layer.PRESENTER, this)

  /**
   * Starting state: the PIN submission step with an empty, unvalidated PIN.
   */
  private fun getInitialState() = LinkVisaViewState(Step.DISPLAY_PIN_SUBMISSION, UnvalidatedField(""))

  /**
   * Only logs the call under the tag; no view streams are subscribed here.
   */
  override fun bindIntentions(view: LinkVisaView) {
    tag.method("bindIntentions")
  }

}
