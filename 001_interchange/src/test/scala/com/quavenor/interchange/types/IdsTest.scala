/*
 * Checks that the typed ids print as 16 fixed-width uppercase hex digits and parse back to equal
 * values, that text which is not hex throws, and that created session ids are distinct and never
 * NoSession.
 */
package com.quavenor.interchange.types

import org.junit.Assert._
import org.junit.Test

class IdsTest {
  @Test def idsPrintAsFixedHexAndParseBack(): Unit = {
    assertEquals("FFFFFFFFFFFFFFFF", SessionId.NoSession.toString)
    assertEquals(SessionId.NoSession, SessionId(SessionId.NoSession.toString))
    assertEquals("00000000000000B0", BudgetId(0xB0L).toString)
    assertEquals(BudgetId(0xB0L), BudgetId("00000000000000B0"))
    // A negative value prints as its two's-complement hex, so this round trip holds only if
    // parsing reads the text as unsigned.
    assertEquals(CollectorId(-2L), CollectorId(CollectorId(-2L).toString))
    assertEquals(SourceId(3L), SourceId(SourceId(3L).toString))
    assertEquals(SourceSchemaId(4L), SourceSchemaId(SourceSchemaId(4L).toString))
    assertEquals(SourceTemplateId(5L), SourceTemplateId(SourceTemplateId(5L).toString))
    assertEquals("00000000000000DF", DataForwardSinkId(0xDFL).toString)
    assertThrows(classOf[NumberFormatException], () => SourceId("not hex"))
  }

  @Test def createdSessionIdsAreDistinctAndNeverNoSession(): Unit = {
    val ids = Seq.fill(1000)(SessionId.create())
    assertEquals(ids.size, ids.distinct.size)
    assertFalse(ids.contains(SessionId.NoSession))
  }
}
