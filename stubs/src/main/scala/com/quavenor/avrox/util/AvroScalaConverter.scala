// Stand-in for the maker's avrox AvroScalaConverter (not served by Maven Central); the library's caller implements it.
package com.quavenor.avrox.util

trait AvroScalaConverter[AvroType, ScalaType] {
  def toAvro(scalaObj: ScalaType): AvroType
  def fromAvro(avroObj: AvroType): ScalaType
}
