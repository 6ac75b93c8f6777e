/*
 * Its own Long value class; the companion's String overload of apply sits beside the case class's
 * generated Long apply.
 */
package com.quavenor.interchange.types

import com.quavenor.util.Util

final case class SourceTemplateId(id: Long) extends AnyVal {
  override def toString(): String = {
    Util.formatHex(this.id)
  }
}

object SourceTemplateId {

  def apply(hex: String): SourceTemplateId = {
    SourceTemplateId(Util.parseHex(hex))
  }
}
