package com.cyvafen.pesa.domain

import com.cyvafen.pesa.domain.logging.DomainLogger
import com.cyvafen.pesa.domain.logging.Tag

/**
 * The simple class name of the receiver, as log messages show it.
 */
fun Any?.type(): String = this?.javaClass?.simpleName ?: "null"

@JvmName("typeOf")
fun type(any: Any?): String = any.type()

internal fun logDebug(tag: Tag, message: () -> String) = DomainLogger.debug(tag, message)

internal fun logWarning(tag: Tag, message: () -> String) = DomainLogger.warning(tag, message)

internal fun logError(tag: Tag, message: () -> String) = DomainLogger.error(tag, message)

/**
 * Lists the fields of two states (as their toString shows them) that differ, e.g.
 * "amount: 100 -> 200".
 */
fun Any?.toDiff(other: Any?): String {
  val before = this.toString().fields()
  val after = other.toString().fields()
  return after.keys.union(before.keys)
    .filter { before[it] != after[it] }
    .joinToString("\n") { "$it: ${before[it]} -> ${after[it]}" }
    .ifEmpty { "(no difference)" }
}

@JvmName("toDiffOf")
fun toDiff(deflated: Any?, inflated: Any?): String = deflated.toDiff(inflated)

// "A(x=1, b=B(y=2))" gives {x=1, b=B(y=2)}: splits on commas outside brackets.
private fun String.fields(): Map<String, String> {
  val body = substringAfter('(', "").substringBeforeLast(')', "")
  val fields = mutableListOf<String>()
  var depth = 0
  var start = 0
  body.forEachIndexed { i, c ->
    when (c) {
      '(', '[', '{' -> depth++
      ')', ']', '}' -> depth--
      ',' -> if (depth == 0) { fields += body.substring(start, i); start = i + 1 }
    }
  }
  fields += body.substring(start)
  return fields.map { it.trim() }.filter { it.isNotEmpty() }
    .associate { it.substringBefore('=') to it.substringAfter('=', it) }
}
