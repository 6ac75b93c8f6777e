/*
 * Wraps AvroSerializer with a converter so callers work in ScalaType: writing converts to the Avro
 * type and then serializes, and reading deserializes and then converts back.
 */
package com.quavenor.interchange.util

import com.quavenor.avrox.messaging.SchemaRegistry
import com.quavenor.avrox.util.AvroScalaConverter
import org.apache.avro.Schema

class ConvertingAvroSerializer[AvroType, ScalaType](schemaRegistry : SchemaRegistry,
                                                    schema: Schema,
                                                    converter: AvroScalaConverter[AvroType, ScalaType])
                                                   (implicit pt : Manifest[AvroType]) {
  /**
   * The Manifest for AvroType is passed on implicitly, so AvroType must be instantiable without
   * arguments.
   */
  private val avroSerializer = new AvroSerializer[AvroType](schemaRegistry, schema)

  def toByteArray(scalaObj: ScalaType): Array[Byte] = {
    avroSerializer.toByteArray(converter.toAvro(scalaObj))
  }

  def fromByteArray(byteArray: Array[Byte]): ScalaType = {
    converter.fromAvro(avroSerializer.fromByteArray(byteArray))
  }
}
