// Stand-in for the maker's shared DateFormat (not served by Maven Central).
package com.quavenor.util

import java.time.{Instant, ZoneOffset}
import java.time.format.DateTimeFormatter

object DateFormat {
  private val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SSS").withZone(ZoneOffset.UTC)

  /** Epoch milliseconds as UTC date-time text, e.g. 1970-01-01 00:00:00.000. */
  def format(millis: Long): String = formatter.format(Instant.ofEpochMilli(millis))
}
