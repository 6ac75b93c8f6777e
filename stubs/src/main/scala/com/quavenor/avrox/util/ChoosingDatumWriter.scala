// Stand-in for the maker's avrox ChoosingDatumWriter (not served by Maven Central): hands on to Avro.
package com.quavenor.avrox.util

import org.apache.avro.Schema
import org.apache.avro.io.DatumWriter
import org.apache.avro.specific.SpecificDatumWriter

object ChoosingDatumWriter {
  def fastSpecificMigration[T](schema: Schema): DatumWriter[T] = new SpecificDatumWriter[T](schema)
}
