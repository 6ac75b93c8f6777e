// Stand-in for the maker's shared CustomerId (not served by Maven Central): a customer's Long id.
package com.quavenor.util.types

import com.quavenor.util.Util

final case class CustomerId(id: Long) extends AnyVal {
  override def toString(): String = Util.formatHex(id)
}
