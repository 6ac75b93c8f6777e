// Stand-in for avro-fastserde's FastSpecificDatumReader (not on Maven Central): hands on to Avro's SpecificDatumReader.
package com.linkedin.avro.fastserde

import org.apache.avro.Schema
import org.apache.avro.specific.SpecificDatumReader

class FastSpecificDatumReader[T](schema: Schema) extends SpecificDatumReader[T](schema)
