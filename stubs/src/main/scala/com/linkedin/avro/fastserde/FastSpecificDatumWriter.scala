// Stand-in for avro-fastserde's FastSpecificDatumWriter (not on Maven Central): hands on to Avro's SpecificDatumWriter.
package com.linkedin.avro.fastserde

import org.apache.avro.Schema
import org.apache.avro.specific.SpecificDatumWriter

class FastSpecificDatumWriter[T](schema: Schema) extends SpecificDatumWriter[T](schema)
