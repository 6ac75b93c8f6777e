/*
 * Each step prints its result and moves on. One SchemaRegistry serves both the plain and the
 * converting serializer. The statistics object is fed piles directly and then read and cleared
 * only through the platform MBean server. The last step feeds bad input on purpose and prints the
 * exception each check raises.
 */
package com.quavenor.example

import java.io.IOException
import java.lang.management.ManagementFactory
import javax.management.{ObjectName, StandardMBean}

import scala.collection.JavaConverters._

import com.quavenor.avrox.messaging.SchemaRegistry
import com.quavenor.avrox.util.{AvroScalaConverter, SchemaUtil}
import com.quavenor.interchange.collector.v1.{CollectorMessage, CollectorMessagePile}
import com.quavenor.interchange.messages.{GenericLagTrackable, LagTrackable}
import com.quavenor.interchange.types._
import com.quavenor.interchange.util.{AvroSerializer, ConvertingAvroSerializer}
import com.quavenor.scala.interchange.collector.BladeType
import com.quavenor.scala.interchange.protocol.{CollectorMessagePileSupport, CollectorMessagePileSupportMBean}
import com.quavenor.util.types.CustomerId

/**
 * Runs each job of the library once, on input made here, and prints the results.
 */
object Example {
  /**
   * One CollectorMessage per payload size, in the order given.
   */
  def pile(payloadSizes: Int*) = new CollectorMessagePile(payloadSizes.map(s => new CollectorMessage(s)).asJava)

  /** The caller's part: mixes in the pile statistics and starts their clocks. */
  class PileStats extends CollectorMessagePileSupport {
    // Both clocks start before any pile arrives, so the rates divide by the time since
    // construction; clear sets the last-window start and empties its figures.
    lifetimeStartMillis = System.currentTimeMillis
    clear
  }

  def roundTrip(id: Any, parsed: Any): Unit =
    // getSimpleName names the id's class; true means parsing the printed hex gave back an equal
    // id.
    println(s"${id.getClass.getSimpleName} $id, parsed back from its hex: ${parsed == id}")

  def main(args: Array[String]): Unit = {
    println("1. Typed ids")
    val budget = BudgetId(0xB0L); roundTrip(budget, BudgetId(budget.toString))
    val collector = CollectorId(0xC0L); roundTrip(collector, CollectorId(collector.toString))
    val source = SourceId(0x50L); roundTrip(source, SourceId(source.toString))
    val sourceSchema = SourceSchemaId(0x55L); roundTrip(sourceSchema, SourceSchemaId(sourceSchema.toString))
    val sourceTemplate = SourceTemplateId(0x57L); roundTrip(sourceTemplate, SourceTemplateId(sourceTemplate.toString))
    // A negative session id prints with leading F digits and must still parse back equal.
    val session = SessionId(-2L); roundTrip(session, SessionId(session.toString))
    println(s"DataForwardSinkId ${DataForwardSinkId(0xDFL)}")

    println("2. Sessions")
    println(s"SessionId.create(): ${SessionId.create()}, then ${SessionId.create()}; NoSession: ${SessionId.NoSession}")

    println("3. Carriers")
    val customer = CustomerId(42L)
    println(CustomerSource(customer, source))
    println(ProcessMetrics(ProcessMatcher(name = Some("java")), List("cpu", "rss")))
    // The source id is the trackable id, 1 is the id, now is the receipt time, and 42 is the
    // customer.
    val trackable: LagTrackable[SourceId] = GenericLagTrackable(source, 1L, System.currentTimeMillis, customer)
    // The lag is the current time minus the receipt time, so here it is only a few milliseconds.
    println(s"LagTrackable ${trackable.trackableId} #${trackable.id} of customer ${trackable.customerId}, " +
      s"lag ${System.currentTimeMillis - trackable.receiptTimeForLag} ms")

    println("4. AvroSerializer")
    val registry = new SchemaRegistry
    val serializer = new AvroSerializer[CollectorMessagePile](registry, CollectorMessagePile.getClassSchema)
    val original = pile(100, 250, 40)
    val bytes = serializer.toByteArray(original)
    // The length counts the header and the 16-byte fingerprint as well as the Avro body.
    println(s"pile of ${original.messages.size} messages: ${bytes.length} bytes, opens with SUMO_HEADER: " +
      s"${bytes.startsWith(SchemaUtil.SUMO_HEADER)}, read back equal: ${serializer.fromByteArray(bytes) == original}")

    println("5. ConvertingAvroSerializer")
    val converter = new AvroScalaConverter[CollectorMessagePile, Seq[Int]] {
      def toAvro(payloadSizes: Seq[Int]) = pile(payloadSizes: _*)
      // Only the payload sizes survive the conversion back to Scala.
      def fromAvro(avroPile: CollectorMessagePile) = avroPile.messages.asScala.map(_.payloadSize)
    }
    val converting = new ConvertingAvroSerializer(registry, CollectorMessagePile.getClassSchema, converter)
    val payloadSizes = Seq(10, 20, 30)
    val converted = converting.toByteArray(payloadSizes)
    println(s"$payloadSizes -> ${converted.length} bytes -> ${converting.fromByteArray(converted)}")

    println("6. BladeType")
    // By declaration order, id 3 is Syslog. The match has one case, so an id at or past maxId
    // would throw NoSuchElementException.
    3 match { case BladeType(t) => println(s"blade id 3 is $t") }

    println("7. Pile statistics over JMX")
    val stats = new PileStats
    // Customer 1 ends with 5 messages and 410 bytes (100 + 250 + 10 + 20 + 30), and customer 2
    // with 1 message and 40 bytes, so the totals are 6 messages and 450 bytes.
    stats.updateManagementFieldsForPile(1L, pile(100, 250))
    stats.updateManagementFieldsForPile(2L, pile(40))
    stats.updateManagementFieldsForPile(1L, pile(10, 20, 30))
    val server = ManagementFactory.getPlatformMBeanServer
    val name = new ObjectName("com.quavenor.example:type=CollectorMessagePileSupport")
    // The platform server refuses a second registration under the same name, so this works once
    // per JVM.
    server.registerMBean(new StandardMBean(stats, classOf[CollectorMessagePileSupportMBean]), name)
    def show(attributes: String*): Unit = attributes.foreach(a => println(s"  $a = ${server.getAttribute(name, a)}"))
    show("LifetimeTotalPileMessageCount", "LifetimeTotalPileMessageSize", "LastPileMessageCountByCustomerId",
      "LastPileMessageSizeByCustomerId", "LifetimeStart", "LastElapsed", "LastPileMessagesPerSecond")
    // After clear, the last-window totals read 0 while the lifetime totals stay at 6 messages and
    // 450 bytes.
    server.invoke(name, "clear", Array[AnyRef](), Array[String]())
    println("after clear:")
    show("LastTotalPileMessageCount", "LastTotalPileMessageSize", "LifetimeTotalPileMessageCount",
      "LifetimeTotalPileMessageSize")

    println("8. Mistakes the code checks for")
    // Parsing rejects the text and throws NumberFormatException.
    try SourceId("not hex") catch { case e: NumberFormatException => println(s"SourceId of text that is not hex: $e") }
    // Bytes that do not open with the header make the reader throw IOException before any
    // decoding.
    try serializer.fromByteArray(new Array[Byte](20)) catch { case e: IOException => println(s"bytes without the header: $e") }
  }
}
