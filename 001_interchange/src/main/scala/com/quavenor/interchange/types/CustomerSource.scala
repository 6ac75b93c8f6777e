package com.quavenor.interchange.types

import com.quavenor.util.types.CustomerId

/**
  * @param customerId The customer ID.
  * @param sourceId the Source ID associated with the customer.
  */
case class CustomerSource(customerId: CustomerId, sourceId: SourceId) {}
