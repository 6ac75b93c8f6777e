// Stand-in for the maker's shared TimestampFormatter (not served by Maven Central).
package com.quavenor.util

object TimestampFormatter {
  /** A duration in milliseconds as days, hours, minutes and seconds, e.g. 1d 2h 3m 4s. */
  def formatDHMS(millis: Long): String = {
    val seconds = millis / 1000
    s"${seconds / 86400}d ${seconds / 3600 % 24}h ${seconds / 60 % 60}m ${seconds % 60}s"
  }
}
