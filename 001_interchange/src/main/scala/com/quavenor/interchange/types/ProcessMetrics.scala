/*
 * Pairs a ProcessMatcher with a list of metric strings kept as given.
 */
package com.quavenor.interchange.types

/**
  * An implementation of process-metrics data type.
  */

case class ProcessMetrics(processMatcher: ProcessMatcher, metrics: List[String])

/**
 * Every field defaults to None, so ProcessMatcher() sets no criteria and callers supply only the
 * fields they need.
 */
case class ProcessMatcher(pid: Option[Long] = None, name: Option[String] = None,
                     binPath: Option[String] = None, workingDir: Option[String] = None,
                     arguments: Option[String] = None)
