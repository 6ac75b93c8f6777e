/*
 * Long value class whose toString and String-taking apply go through Util's matching format and
 * parse calls.
 */
package com.quavenor.interchange.types

import com.quavenor.util.Util

final case class SourceId(id: Long) extends AnyVal {
  override def toString(): String = {
    Util.formatHex(this.id)
  }
}

object SourceId {

  def apply(hex: String): SourceId = {
    SourceId(Util.parseHex(hex))
  }
}
