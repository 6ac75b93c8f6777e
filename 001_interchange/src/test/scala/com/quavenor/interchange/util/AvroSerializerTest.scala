/*
 * Tests the framed Avro format on collector message piles. A written record holds
 * SchemaUtil.SUMO_HEADER, then the 16-byte MD5 fingerprint of the writer schema, then the Avro
 * body. On reading, the fingerprint is looked up in the registry so the record is decoded with its
 * writer's schema and resolved to the reader schema. An unknown fingerprint falls back to the
 * reader schema unless the reader was told to throw, and bytes without the header are refused.
 */
package com.quavenor.interchange.util

import java.io.IOException

import scala.collection.JavaConverters._

import com.quavenor.avrox.messaging.SchemaRegistry
import com.quavenor.avrox.util.{AvroScalaConverter, SchemaUtil}
import com.quavenor.interchange.collector.v1.{CollectorMessage, CollectorMessagePile}
import org.apache.avro.Schema
import org.apache.avro.generic.{GenericData, GenericRecord}
import org.apache.avro.io.DecoderFactory
import org.junit.Assert._
import org.junit.Test

class AvroSerializerTest {
  private val schema = CollectorMessagePile.getClassSchema
  /**
   * Shared by serializer and converting serializer; writing registers the schema, so reads through
   * the same registry find it.
   */
  private val registry = new SchemaRegistry
  private val serializer = new AvroSerializer[CollectorMessagePile](registry, schema)

  private def pile(payloadSizes: Int*) =
    new CollectorMessagePile(payloadSizes.map(s => new CollectorMessage(s)).asJava)

  private def payloadSizes(p: CollectorMessagePile) = p.messages.asScala.map(_.payloadSize)

  @Test def pileSurvivesRoundTripFramedByHeaderAndFingerprint(): Unit = {
    val original = pile(100, 250, 40)
    val bytes = serializer.toByteArray(original)
    val header = SchemaUtil.SUMO_HEADER
    assertArrayEquals(header, bytes.take(header.length))
    // Registering again gives the same fingerprint, because it is the MD5 of the schema's
    // canonical parsing form; the 16 bytes after the header must equal it.
    assertArrayEquals(registry.register(schema).bytes(), bytes.slice(header.length, header.length + 16))
    assertEquals(original, serializer.fromByteArray(bytes))
  }

  @Test def convertingSerializerRoundTripsScalaValue(): Unit = {
    val converter = new AvroScalaConverter[CollectorMessagePile, Seq[Int]] {
      def toAvro(sizes: Seq[Int]) = pile(sizes: _*)
      def fromAvro(avroPile: CollectorMessagePile) = payloadSizes(avroPile)
    }
    val converting = new ConvertingAvroSerializer(registry, schema, converter)
    assertEquals(Seq(10, 20, 30), converting.fromByteArray(converting.toByteArray(Seq(10, 20, 30))))
  }

  @Test def readerResolvesEachRecordsWriterSchema(): Unit = {
    // This writer schema has an extra string payload field ahead of payloadSize; resolution must
    // skip it, so only the sizes 7 and 9 reach the reader.
    val writerSchema = new Schema.Parser().parse(
      """{"type": "record", "name": "CollectorMessagePile", "namespace": "com.quavenor.interchange.collector.v1",
        | "fields": [{"name": "messages", "type": {"type": "array", "items": {"type": "record",
        | "name": "CollectorMessage", "fields": [{"name": "payload", "type": "string"},
        | {"name": "payloadSize", "type": "int"}]}}}]}""".stripMargin)
    val messageSchema = writerSchema.getField("messages").schema.getElementType
    val messages = Seq(7, 9).map { size =>
      val m = new GenericData.Record(messageSchema)
      m.put("payload", "x" * size)
      m.put("payloadSize", size)
      m
    }
    val record = new GenericData.Record(writerSchema)
    record.put("messages", messages.asJava)
    val otherRegistry = new SchemaRegistry
    // Writing registers writerSchema in otherRegistry, which is how the reader below finds the
    // writer schema by fingerprint.
    val bytes = new AvroSerializer[GenericRecord](otherRegistry, writerSchema).toByteArray(record)
    val reader = new AvroSerializer[CollectorMessagePile](otherRegistry, schema)
    assertEquals(Seq(7, 9), payloadSizes(reader.fromByteArray(bytes)))
    // The next record's fingerprint is not in otherRegistry: it is read with the reader schema.
    val original = pile(5, 6)
    assertEquals(original, reader.fromByteArray(serializer.toByteArray(original)))
  }

  @Test def readerRefusesBytesWithoutHeader(): Unit = {
    val e = assertThrows(classOf[IOException], () => serializer.fromByteArray(new Array[Byte](32)))
    assertEquals("Record without schema found!", e.getMessage)
  }

  @Test def unknownFingerprintThrowsOnlyWhenAsked(): Unit = {
    val original = pile(5, 6)
    val bytes = serializer.toByteArray(original)
    def read(throwExceptionOnUnknownSchema: Boolean) =
      // A fresh, empty registry, so the fingerprint is always unknown here; null means no record
      // is reused.
      new SchemaRegistryDatumReader[CollectorMessagePile](schema, new SchemaRegistry, throwExceptionOnUnknownSchema)
        .read(null, DecoderFactory.get().binaryDecoder(bytes, null))
    assertEquals(original, read(throwExceptionOnUnknownSchema = false))
    assertThrows(classOf[IOException], () => read(throwExceptionOnUnknownSchema = true))
  }
}
