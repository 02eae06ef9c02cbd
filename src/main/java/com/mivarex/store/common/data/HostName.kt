/*
 * Runtime-retained class annotation carrying one host name string, so it can be read by
 * reflection.
 */
package com.mivarex.store.common.data

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.Retention
import kotlin.annotation.Target

@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class HostName(val name: String)
