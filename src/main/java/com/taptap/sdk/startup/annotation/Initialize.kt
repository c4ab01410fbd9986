/*
 * Marks a startup task; dependsOn names the tasks (class names) that run before it.
 */
package com.taptap.sdk.startup.annotation

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class Initialize(val dependsOn: Array<String> = [])
