/*
 * Separate Long-backed value class, so schema ids cannot be passed where other id types are
 * expected.
 */
package com.quavenor.interchange.types

import com.quavenor.util.Util

final case class SourceSchemaId(id: Long) extends AnyVal {
  override def toString(): String = {
    Util.formatHex(this.id)
  }
}

object SourceSchemaId {

  def apply(hex: String): SourceSchemaId = {
    SourceSchemaId(Util.parseHex(hex))
  }

}
