/*
 * Case class implementing LagTrackable by storing each required value as a constructor field.
 */
package com.quavenor.interchange.messages

import com.quavenor.util.types.CustomerId

case class GenericLagTrackable[T](
    trackableId: T,
    id: Long,
    receiptTimeForLag: Long,
    customerId: CustomerId) extends LagTrackable[T]
