/*
 * Drives the pile statistics trait directly and over JMX. Each pile adds its message count and
 * summed payload sizes to lifetime and last-window totals, overall and per customer id. clear
 * empties only the last-window figures and restarts that window's clock. The rates divide messages
 * and bytes by the seconds since each window's start.
 */
package com.quavenor.scala.interchange.protocol

import java.util.concurrent.atomic.AtomicLong
import javax.management.{MBeanServerFactory, ObjectName, StandardMBean}

import scala.collection.JavaConverters._

import com.quavenor.interchange.collector.v1.{CollectorMessage, CollectorMessagePile}
import org.junit.Assert._
import org.junit.Test

class CollectorMessagePileSupportTest {
  /**
   * An empty anonymous subclass is enough; the test that needs the clocks sets them itself.
   */
  private val stats = new CollectorMessagePileSupport {}

  private def pile(payloadSizes: Int*) =
    new CollectorMessagePile(payloadSizes.map(s => new CollectorMessage(s)).asJava)

  /**
   * Reads each AtomicLong into an immutable Scala map so it can be compared with Map literals.
   */
  private def figures(byCustomer: java.util.Map[Long, AtomicLong]) = byCustomer.asScala.mapValues(_.get).toMap

  // Customer 1: 3 messages, 360 bytes; customer 2: 1 message, 40 bytes.
  private def addPiles(): Unit = {
    stats.updateManagementFieldsForPile(1L, pile(100, 250))
    stats.updateManagementFieldsForPile(2L, pile(40))
    stats.updateManagementFieldsForPile(1L, pile(10))
  }

  @Test def pilesGiveTotalsAndPerCustomerFigures(): Unit = {
    addPiles()
    // 100 + 250 + 40 + 10 = 400 bytes over 4 messages.
    assertEquals((4L, 400L), (stats.getLifetimeTotalPileMessageCount, stats.getLifetimeTotalPileMessageSize))
    // The last window matches the lifetime because clear has not been called yet.
    assertEquals((4L, 400L), (stats.getLastTotalPileMessageCount, stats.getLastTotalPileMessageSize))
    assertEquals(Map(1L -> 3L, 2L -> 1L), figures(stats.getLifetimePileMessageCountByCustomerId))
    assertEquals(Map(1L -> 360L, 2L -> 40L), figures(stats.getLifetimePileMessageSizeByCustomerId))
    assertEquals(Map(1L -> 3L, 2L -> 1L), figures(stats.getLastPileMessageCountByCustomerId))
    assertEquals(Map(1L -> 360L, 2L -> 40L), figures(stats.getLastPileMessageSizeByCustomerId))
  }

  @Test def clearRestartsTheLastWindowOnly(): Unit = {
    addPiles()
    val before = System.currentTimeMillis
    stats.clear
    assertTrue(stats.getLastStartMillis >= before)
    assertEquals((0L, 0L), (stats.getLastTotalPileMessageCount, stats.getLastTotalPileMessageSize))
    assertTrue(stats.getLastPileMessageCountByCustomerId.isEmpty && stats.getLastPileMessageSizeByCustomerId.isEmpty)
    stats.updateManagementFieldsForPile(2L, pile(5))
    assertEquals((1L, 5L), (stats.getLastTotalPileMessageCount, stats.getLastTotalPileMessageSize))
    // Lifetime keeps counting across clear: 4 + 1 messages, 400 + 5 bytes.
    assertEquals((5L, 405L), (stats.getLifetimeTotalPileMessageCount, stats.getLifetimeTotalPileMessageSize))
    assertEquals(Map(1L -> 3L, 2L -> 2L), figures(stats.getLifetimePileMessageCountByCustomerId))
  }

  @Test def ratesDivideByElapsedSeconds(): Unit = {
    addPiles()
    // Lifetime: 4 messages over 4 s is 1 per second and 400 bytes over 4 s is 100. Last window: 2
    // s gives 2 and 200. The tolerances absorb the milliseconds that pass before the getters run.
    stats.lifetimeStartMillis = System.currentTimeMillis - 4000
    stats.lastStartMillis = System.currentTimeMillis - 2000
    assertEquals(1.0, stats.getLifetimePileMessagesPerSecond, 0.05)
    assertEquals(100.0, stats.getLifetimePileBytesPerSecond, 5.0)
    assertEquals(2.0, stats.getLastPileMessagesPerSecond, 0.1)
    assertEquals(200.0, stats.getLastPileBytesPerSecond, 10.0)
  }

  @Test def jmxReadsFiguresAndClears(): Unit = {
    addPiles()
    val server = MBeanServerFactory.newMBeanServer()
    val name = new ObjectName("test:type=CollectorMessagePileSupport")
    // StandardMBean exposes each getter as an attribute named without its get prefix, and clear as
    // an operation.
    server.registerMBean(new StandardMBean(stats, classOf[CollectorMessagePileSupportMBean]), name)
    assertEquals(4L, server.getAttribute(name, "LastTotalPileMessageCount"))
    server.invoke(name, "clear", Array[AnyRef](), Array[String]())
    assertEquals(0L, server.getAttribute(name, "LastTotalPileMessageCount"))
    // Clearing over JMX resets only the last window; the lifetime count stays at 4.
    assertEquals(4L, server.getAttribute(name, "LifetimeTotalPileMessageCount"))
  }
}
