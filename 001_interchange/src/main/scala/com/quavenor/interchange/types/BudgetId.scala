/*
 * Wraps a Long in a value class that prints and parses through the Util hex helpers.
 */
package com.quavenor.interchange.types

import com.quavenor.util.Util

final case class BudgetId(id: Long) extends AnyVal {
  override def toString(): String = Util.formatHex(id)
}

object BudgetId {
  def apply(hex: String): BudgetId = BudgetId(Util.parseHex(hex))
}
