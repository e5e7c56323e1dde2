package com.cyvafen.pesa.tigoapp.personalinfo

import io.reactivex.functions.Consumer

// Adapts a Kotlin function to an RxJava Consumer.
internal class PersonalinformationFragmentConsumer constructor(private val function: Function1<@ParameterName(name = "it") Any?, Unit>) : Consumer<Any> {
  /**
   * Null values reach the wrapped function as null, not filtered.
   */
  override fun accept(t: Any?) {
    function(t)
  }
}
