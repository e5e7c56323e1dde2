package com.cyvafen.pesa.main.money

/**
 * A read of the money tab taken out of its lambdas: it gives a value from what it is given,
 * mostly the services.
 */
interface Query<in T, out R> : (T) -> R
