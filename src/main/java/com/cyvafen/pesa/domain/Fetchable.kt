package com.cyvafen.pesa.domain

/**
 * A value that may still have to be fetched: its [status] says how far it got, and [data] is set
 * once it is DONE.
 */
data class Fetchable<T>(val status: Status, val data: T? = null) {

  val isRequired: Boolean
    get() = status == Status.REQUIRED

  fun needed() = Fetchable<T>(Status.REQUIRED)

  fun fetched(data: T) = Fetchable(Status.DONE, data)

  fun dropped() = Fetchable<T>(Status.NONE)

  companion object {
    fun <T> none() = Fetchable<T>(Status.NONE)

    fun <T> requiring() = Fetchable<T>(Status.REQUIRED)

    fun <T> fetching() = Fetchable<T>(Status.FETCHING)

    fun <T> fetched(data: T) = Fetchable(Status.DONE, data)
  }
}
