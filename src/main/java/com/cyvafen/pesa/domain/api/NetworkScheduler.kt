/*
 * Top-level RxJava scheduler constant, set to Schedulers.io() for blocking work.
 */
package com.cyvafen.pesa.domain.api

import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers

val DEFAULT_NETWORK_SCHEDULER: Scheduler = Schedulers.io()
