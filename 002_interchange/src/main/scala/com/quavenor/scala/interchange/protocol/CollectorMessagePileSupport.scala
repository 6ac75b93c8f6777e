/*
 * Tracks pile message counts and payload byte totals over two windows: a lifetime window and a
 * "last" window that clear resets. updateManagementFieldsForPile adds each pile's message count
 * and summed payload size to the overall totals of both windows. It also adds them to per-customer
 * counters in both windows, using atomics and concurrent maps so calls from several threads can
 * run at once. The getters declared by CollectorMessagePileSupportMBean read these counters and
 * derive start times, elapsed times and per-second rates from the two start markers.
 */
package com.quavenor.scala.interchange.protocol

import com.quavenor.interchange.collector.v1.CollectorMessagePile

import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.ConcurrentHashMap

import com.quavenor.util.DateFormat
import com.quavenor.util.TimestampFormatter

/**
 * Management interface; every getter reads state kept by CollectorMessagePileSupport, and clear
 * starts a new last window.
 */
trait CollectorMessagePileSupportMBean {
  def getLifetimeStartMillis: Long
  def getLifetimeStart: String
  def getLifetimeElapsed: String
  def getLifetimePileMessagesPerSecond: Double
  def getLifetimePileBytesPerSecond: Double
  def getLifetimeTotalPileMessageCount: Long
  def getLifetimeTotalPileMessageSize: Long
  def getLifetimePileMessageCountByCustomerId: java.util.Map[Long, AtomicLong]
  def getLifetimePileMessageSizeByCustomerId: java.util.Map[Long, AtomicLong]
  def getLastStartMillis: Long
  def getLastStart: String
  def getLastElapsed: String
  def getLastPileMessagesPerSecond: Double
  def getLastPileBytesPerSecond: Double
  def getLastTotalPileMessageCount: Long
  def getLastTotalPileMessageSize: Long
  def getLastPileMessageCountByCustomerId: java.util.Map[Long, AtomicLong]
  def getLastPileMessageSizeByCustomerId: java.util.Map[Long, AtomicLong]
  def clear: Unit
}

trait CollectorMessagePileSupport extends CollectorMessagePileSupportMBean {
  /**
   * Start of the lifetime window, 0 until assigned; lifetime elapsed time and rates are measured
   * from it, and clear leaves it alone.
   */
  var lifetimeStartMillis = 0L

  val lifetimeTotalPileMessageCount = new AtomicLong
  val lifetimeTotalPileMessageSize = new AtomicLong

  val lifetimePileMessageCountByCustomerId = new ConcurrentHashMap[Long, AtomicLong]
  val lifetimePileMessageSizeByCustomerId = new ConcurrentHashMap[Long, AtomicLong]

  /**
   * Start of the last window, moved to the current time by clear.
   */
  var lastStartMillis = 0L

  val lastTotalPileMessageCount = new AtomicLong
  val lastTotalPileMessageSize = new AtomicLong

  val lastPileMessageCountByCustomerId = new ConcurrentHashMap[Long, AtomicLong]
  val lastPileMessageSizeByCustomerId = new ConcurrentHashMap[Long, AtomicLong]
  import scala.collection.JavaConversions._

  def updateManagementFieldsForPile(customerId: Long, pile: CollectorMessagePile) {

    // Example: payload sizes 100, 200 and 50 give messageCount 3 and messagesSize 350, each added
    // to both windows' totals and to this customer's entries.
    val messageCount = pile.messages.size
    val messagesSize = pile.messages.foldLeft(0)((r, m) => r + m.payloadSize)

    lifetimeTotalPileMessageCount.getAndAdd(messageCount)
    lifetimeTotalPileMessageSize.getAndAdd(messagesSize)

    {
      val lifetimeMessageCount = lifetimePileMessageCountByCustomerId.get(customerId)

      // On first sight of a customer, putIfAbsent installs a counter seeded with this pile's
      // count. If another thread installed one in between, that counter is returned and the count
      // is added to it, so no update is lost. The three blocks below repeat this pattern.
      if (lifetimeMessageCount == null) {
        val existing = lifetimePileMessageCountByCustomerId.putIfAbsent(customerId, new AtomicLong(messageCount))
        if (existing != null) existing.getAndAdd(messageCount)
      } else {
        lifetimeMessageCount.getAndAdd(messageCount)
      }
    }

    {
      val lifetimeMessageSize = lifetimePileMessageSizeByCustomerId.get(customerId)

      if (lifetimeMessageSize == null) {
        val existing = lifetimePileMessageSizeByCustomerId.putIfAbsent(customerId, new AtomicLong(messagesSize))
        if (existing != null) existing.getAndAdd(messagesSize)
      } else {
        lifetimeMessageSize.getAndAdd(messagesSize)
      }
    }

    lastTotalPileMessageCount.getAndAdd(messageCount)
    lastTotalPileMessageSize.getAndAdd(messagesSize)

    {
      val lastMessageCount = lastPileMessageCountByCustomerId.get(customerId)

      if (lastMessageCount == null) {
        val existing = lastPileMessageCountByCustomerId.putIfAbsent(customerId, new AtomicLong(messageCount))
        if (existing != null) existing.getAndAdd(messageCount)
      } else {
        lastMessageCount.getAndAdd(messageCount)
      }
    }

    {
      val lastMessageSize = lastPileMessageSizeByCustomerId.get(customerId)

      if (lastMessageSize == null) {
        val existing = lastPileMessageSizeByCustomerId.putIfAbsent(customerId, new AtomicLong(messagesSize))
        if (existing != null) existing.getAndAdd(messagesSize)
      } else {
        lastMessageSize.getAndAdd(messagesSize)
      }
    }
  }

  def getLifetimeStartMillis = lifetimeStartMillis
  def getLifetimeStart = DateFormat.format(lifetimeStartMillis)
  def getLifetimeElapsed = TimestampFormatter.formatDHMS(System.currentTimeMillis - lifetimeStartMillis)

  /**
   * Count divided by elapsed seconds; 5000 messages over 2500 ms gives 2000.0. At zero elapsed
   * time the division by 0.0 yields Infinity, or NaN when the count is also 0.
   */
  def getLifetimePileMessagesPerSecond = (lifetimeTotalPileMessageCount.longValue
      / ((System.currentTimeMillis - lifetimeStartMillis) / 1000.0))

  def getLifetimePileBytesPerSecond = (lifetimeTotalPileMessageSize.longValue
      / ((System.currentTimeMillis - lifetimeStartMillis) / 1000.0))

  def getLifetimeTotalPileMessageCount = lifetimeTotalPileMessageCount.longValue
  def getLifetimeTotalPileMessageSize = lifetimeTotalPileMessageSize.longValue

  /**
   * Returns the live map, so readers see later updates.
   */
  def getLifetimePileMessageCountByCustomerId = lifetimePileMessageCountByCustomerId
  def getLifetimePileMessageSizeByCustomerId = lifetimePileMessageSizeByCustomerId

  def getLastStartMillis = lastStartMillis
  def getLastStart = DateFormat.format(lastStartMillis)
  def getLastElapsed = TimestampFormatter.formatDHMS(System.currentTimeMillis - lastStartMillis)

  def getLastPileMessagesPerSecond = (lastTotalPileMessageCount.longValue
      / ((System.currentTimeMillis - lastStartMillis) / 1000.0))

  def getLastPileBytesPerSecond = (lastTotalPileMessageSize.longValue
      / ((System.currentTimeMillis - lastStartMillis) / 1000.0))

  def getLastTotalPileMessageCount = lastTotalPileMessageCount.longValue
  def getLastTotalPileMessageSize = lastTotalPileMessageSize.longValue

  def getLastPileMessageCountByCustomerId = lastPileMessageCountByCustomerId
  def getLastPileMessageSizeByCustomerId = lastPileMessageSizeByCustomerId

  /**
   * Zeroes the last-window totals and empties its per-customer maps before moving lastStartMillis
   * to now; lifetime counters are untouched.
   */
  def clear {
    lastTotalPileMessageCount.set(0)
    lastTotalPileMessageSize.set(0)

    lastPileMessageCountByCustomerId.clear
    lastPileMessageSizeByCustomerId.clear

    lastStartMillis = System.currentTimeMillis
  }
}
