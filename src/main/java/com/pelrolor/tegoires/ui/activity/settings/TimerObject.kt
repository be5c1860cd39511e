/*
 * Pairs display text with the value TimerAdapter compares against its selection.
 */
package com.pelrolor.tegoires.ui.activity.settings

data class TimerObject (val description: String, val timerValue : Int)
