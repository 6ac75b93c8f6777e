/*
 * Declares an abstract typed trackable key plus a receipt time, an id and a customer.
 */
package com.quavenor.interchange.messages

import com.quavenor.util.types.CustomerId

trait LagTrackable[T] {
  def trackableId: T
  def receiptTimeForLag: Long
  def id: Long
  def customerId: CustomerId
}
