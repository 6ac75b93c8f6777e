/*
 * Avro DatumWriter that puts a fixed header and the registry's MD5 fingerprint of its schema
 * before each record, the framing SchemaRegistryDatumReader checks, and then leaves the body to a
 * wrapped writer.
 */
package com.quavenor.interchange.util

import com.linkedin.avro.fastserde.FastSpecificDatumWriter
import com.quavenor.avrox.messaging.SchemaRegistry
import com.quavenor.avrox.util.{ChoosingDatumWriter, SchemaUtil}
import org.apache.avro.Schema
import org.apache.avro.io.{DatumWriter, Encoder}

class VersionedDatumWriter[T](schema: Schema, forceFast: Boolean = false) extends DatumWriter[T] {
  /**
   * forceFast picks the fast-serde writer directly; otherwise the choice is left to
   * ChoosingDatumWriter.
   */
  private val wrapped: DatumWriter[T] = if (forceFast) {
    new FastSpecificDatumWriter[T](schema)
  } else {
    ChoosingDatumWriter.fastSpecificMigration(schema)
  }

  /**
   * Null until set by the two-argument constructor or setSchemaRegistry; write dereferences it, so
   * it must be set first.
   */
  private var schemaRegistry: SchemaRegistry = null

  def this(schema: Schema, schemaRegistry: SchemaRegistry) = {
    this(schema, false)
    this.schemaRegistry = schemaRegistry
  }

  def setSchemaRegistry(schemaRegistry: SchemaRegistry): Unit = {
    this.schemaRegistry = schemaRegistry
  }

  override def write(datum: T, out: Encoder) = {
    // Prefix the record with the header and the MD5 fingerprint of the registered schema
    val md5 = schemaRegistry.register(schema)
    out.writeFixed(SchemaUtil.SUMO_HEADER)
    out.writeFixed(md5.bytes())

    wrapped.write(datum, out)
  }

  override def setSchema(schema: Schema): Unit = {
    wrapped.setSchema(schema)
  }
}
