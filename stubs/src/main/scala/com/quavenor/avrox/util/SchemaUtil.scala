// Stand-in for the maker's avrox SchemaUtil (not served by Maven Central).
package com.quavenor.avrox.util

object SchemaUtil {
  /** Fixed magic bytes that open every framed record. */
  val SUMO_HEADER: Array[Byte] = Array[Byte](0x51, 0x56, 0x58, 0x01)
}
