// Stand-in for the maker's shared Util (not served by Maven Central): hex ids and new random ids.
package com.quavenor.util

import scala.util.Random

object Util {
  /** Fixed width, 16 hex digits: -1L gives FFFFFFFFFFFFFFFF. */
  def formatHex(id: Long): String = "%016X".format(id)

  /** The inverse of formatHex for every Long; text that is not hex throws NumberFormatException. */
  def parseHex(hex: String): Long = java.lang.Long.parseUnsignedLong(hex, 16)

  /** A new random id, never -1 (the "no id" sentinel). */
  def createId(): Long = Iterator.continually(Random.nextLong()).find(_ != -1L).get
}
