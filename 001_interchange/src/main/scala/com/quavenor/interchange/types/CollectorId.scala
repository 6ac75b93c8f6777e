/*
 * Long-backed value class shaped like BudgetId: toString renders hex, and a companion overload
 * builds one from a hex string.
 */
package com.quavenor.interchange.types

import com.quavenor.util.Util

final case class CollectorId(id: Long) extends AnyVal {
  override def toString(): String = Util.formatHex(id)
}

object CollectorId {
  def apply(hex: String): CollectorId = CollectorId(Util.parseHex(hex))
}
