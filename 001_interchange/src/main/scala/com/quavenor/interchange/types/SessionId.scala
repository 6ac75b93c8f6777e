package com.quavenor.interchange.types

import com.quavenor.util.Util

final case class SessionId(id: Long) extends AnyVal {
  override def toString = SessionId.formatted(id)
}

object SessionId {
  def create() = SessionId(Util.createId())

  // This just does the inverse of toString, of course.
  def apply(hex: String) = new SessionId(Util.parseHex(hex))

  def formatted(id: Long): String = Util.formatHex(id)

  /**
   * NoSession is the sentinel -1L, and its toString is hex like any id.
   */
  val NoSession = SessionId(-1L)
}
