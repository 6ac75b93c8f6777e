/*
 * Checks that BladeType's extractor maps ids 0 to 5 to its values in declaration order, and that
 * maxId throws NoSuchElementException.
 */
package com.quavenor.scala.interchange.collector

import org.junit.Assert._
import org.junit.Test

class BladeTypeTest {
  private def bladeType(id: Int) = id match { case BladeType(t) => t }

  @Test def idsMatchInDeclarationOrder(): Unit = {
    import BladeType._
    assertEquals(Seq(LocalFileTail, SshFileTail, LocalFileCat, Syslog, LocalWildcard, WinEventsLog), (0 to 5).map(bladeType))
  }

  @Test def idPastTheLastThrows(): Unit = {
    assertThrows(classOf[NoSuchElementException], () => bladeType(BladeType.maxId))
  }
}
