// Stand-in for the maker's avrox schema registry (not served by Maven Central): schemas held in memory.
package com.quavenor.avrox.messaging

import java.util.concurrent.ConcurrentHashMap

import org.apache.avro.{Schema, SchemaNormalization}
import org.apache.avro.ipc.MD5

class SchemaRegistry {
  private val schemas = new ConcurrentHashMap[MD5, Schema]

  /** Stores the schema under its MD5 fingerprint and returns that fingerprint. */
  def register(schema: Schema): MD5 = {
    val md5 = new MD5
    md5.bytes(SchemaNormalization.parsingFingerprint("MD5", schema))
    schemas.put(md5, schema)
    md5
  }

  /** The schema registered under the fingerprint, or null. */
  def get(md5: MD5): Schema = schemas.get(md5)
}
