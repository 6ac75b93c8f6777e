/*
 * Value-class wrapper around a Long id whose toString is the hex text from Util.formatHex.
 */
package com.quavenor.interchange.types

import com.quavenor.util.Util

final case class DataForwardSinkId(id: Long) extends AnyVal {
  override def toString = Util.formatHex(id)
}
