package com.quavenor.interchange.util

import java.io.IOException

import com.linkedin.avro.fastserde.FastSpecificDatumReader
import com.quavenor.avrox.messaging.SchemaRegistry
import com.quavenor.avrox.util.{ChoosingDatumReader, SchemaUtil}
import org.apache.avro.Schema
import org.apache.avro.io.{DatumReader, Decoder}
import org.apache.avro.ipc.MD5
import org.apache.commons.codec.binary.Base64
import org.slf4j.{Logger, LoggerFactory}

/**
 * Expected layout: SUMO_HEADER, then the 16-byte MD5 of the writer schema, then the Avro body.
 */
class SchemaRegistryDatumReader[T](schema: Schema,
                                   schemaRegistry: SchemaRegistry,
                                   throwExceptionOnUnknownSchema: Boolean = false,
                                   forceFast: Boolean = false
                                  ) extends DatumReader[T] {
  private[this] val wrapped : DatumReader[T] = if (forceFast) {
    new FastSpecificDatumReader[T](schema)
  } else {
    ChoosingDatumReader.fastSpecificMigration[T](schema)
  }

  override def read(reuse: T, in: Decoder): T = {
    // Each record starts with the header followed by the MD5 fingerprint of the writer schema
    val header = new Array[Byte](SchemaUtil.SUMO_HEADER.length)
    in.readFixed(header)

    // A mismatched header throws before the fingerprint or body is consumed.
    if (!header.sameElements(SchemaUtil.SUMO_HEADER)) {
      throw new IOException("Record without schema found!")
    } else {
      val md5Bytes = new Array[Byte](16)
      in.readFixed(md5Bytes)

      val md5 = new MD5
      md5.bytes(md5Bytes)

      Option(schemaRegistry.get(md5)) match {
        case Some(storedSchema) =>
          // The registered schema is set as the wrapped reader's writer schema for this record.
          setSchema(storedSchema)
        // An unknown fingerprint, by default, logs and decodes with the reader schema as the
        // writer schema.
        case None =>
          val md5String = new String(Base64.encodeBase64(md5Bytes), "UTF-8")
          if (throwExceptionOnUnknownSchema) {
            throw new IOException(s"Unknown schema '$md5String' while trying to read record")
          } else {
            SchemaRegistryDatumReader.logger.warn(s"No schema '$md5String' found, assuming that reader and writer " +
              s"schemas match. Schema used '$schema'")
            setSchema(schema)
          }
      }
      wrapped.read(reuse, in)
    }
  }

  override def setSchema(schema: Schema): Unit = {
    wrapped.setSchema(schema)
  }
}

object SchemaRegistryDatumReader {
  private val logger: Logger = LoggerFactory.getLogger(this.getClass)
}
