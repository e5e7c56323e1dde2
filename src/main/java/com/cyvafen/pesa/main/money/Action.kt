package com.cyvafen.pesa.main.money

/**
 * A step of the money tab taken out of its lambdas: it acts on what it is given (the services,
 * the main activity, a reply) and returns nothing.
 */
interface Action<in T> : (T) -> Unit
