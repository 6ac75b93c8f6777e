/*
 * Enumerates blade kinds by ordinal; unapply turns an Int in a pattern match into its BladeType.
 */
package com.quavenor.scala.interchange.collector

object BladeType extends Enumeration {
  type BladeType = Value

  val LocalFileTail = Value
  val SshFileTail = Value
  val LocalFileCat = Value
  val Syslog = Value
  val LocalWildcard = Value
  val WinEventsLog = Value

  def unapply(x: Int) = Some(BladeType(x))
}
