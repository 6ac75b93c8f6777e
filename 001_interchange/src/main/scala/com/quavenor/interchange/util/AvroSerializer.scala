/*
 * Encodes T to Avro binary bytes and back; the lazily built writer and reader share one schema and
 * registry for the per-record schema prefix.
 */
package com.quavenor.interchange.util

import java.io.ByteArrayOutputStream

import com.quavenor.avrox.messaging.SchemaRegistry
import org.apache.avro.Schema
import org.apache.avro.io.{DecoderFactory, EncoderFactory}

class AvroSerializer[T](schemaRegistry: SchemaRegistry, schema: Schema)
                       (implicit pt : Manifest[T]) {
  lazy val writer: VersionedDatumWriter[T] = new VersionedDatumWriter[T](schema, schemaRegistry)
  lazy val reader: SchemaRegistryDatumReader[T] = new SchemaRegistryDatumReader[T](schema, schemaRegistry)

  def toByteArray(obj: T): Array[Byte] = {
    val out = new ByteArrayOutputStream(128)

    // The direct encoder is unbuffered, so every byte is already in out without a flush.
    val encoder = EncoderFactory.get().directBinaryEncoder(out, null)

    writer.write(obj, encoder)
    out.toByteArray
  }

  def fromByteArray(byteArray: Array[Byte]): T = {
    val decoder = DecoderFactory.get().binaryDecoder(byteArray, null)
    // T needs a no-argument constructor; the fresh instance is the reuse target.
    val emptyInstance = pt.runtimeClass.getDeclaredConstructor().newInstance().asInstanceOf[T]

    reader.read(emptyInstance, decoder)
  }
}
