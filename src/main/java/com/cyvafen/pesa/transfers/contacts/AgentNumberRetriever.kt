/*
 * Supplies transfer recipients made from the phone numbers the cash-out repository reports as most
 * often used, asking for at most ten. The repository is read lazily on the IO scheduler when
 * subscribed, and each number becomes a Recipient with an empty name.
 */
package com.cyvafen.pesa.transfers.contacts

import com.cyvafen.pesa.domain.transfers.cashout.CashOutRepository
import com.cyvafen.pesa.domain.transfers.contacts.ReceiverRetriever
import com.cyvafen.pesa.domain.transfers.contacts.Recipient

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

/**
 * Used to get and construct list of recipient by phone number.
 * @param cashOutRepository [CashOutRepository]
 */
class AgentNumberRetriever(private val cashOutRepository: CashOutRepository) : ReceiverRetriever {

  override fun getContacts(): Observable<List<Recipient>> = retrieveAgents()

  /**
   * fromCallable waits to query the repository until subscription, and any exception it throws
   * reaches the subscriber as onError.
   */
  private fun retrieveAgents(): Observable<List<Recipient>> =
      Observable.fromCallable { cashOutRepository.getMostOftenUsedMsisdns(10) }
          .map { msisdns ->
            msisdns.map {
              // Only the number is known here, so fullName is empty and photo is not set.
              Recipient(fullName = "", number = it)
            }
          }.subscribeOn(Schedulers.io()).doOnError { Recipient("", "") }
}
