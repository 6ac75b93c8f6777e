// Stand-in for the maker's avrox ChoosingDatumReader (not served by Maven Central): hands on to Avro.
package com.quavenor.avrox.util

import org.apache.avro.Schema
import org.apache.avro.io.DatumReader
import org.apache.avro.specific.SpecificDatumReader

object ChoosingDatumReader {
  def fastSpecificMigration[T](schema: Schema): DatumReader[T] = new SpecificDatumReader[T](schema)
}
