/*
 * Pairs an integer action code with an optional payload for event-bus posts.
 */
package com.pelrolor.tegoires

data class EventbusMessage(
        val action: Int,
        val data : Any?)
