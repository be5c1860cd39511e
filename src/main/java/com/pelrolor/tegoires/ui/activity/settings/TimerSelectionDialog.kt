/*
 * The dialog's view is a ListView whose TimerAdapter gets the stored length, 60 when none is
 * stored, to mark the checked row. A tap writes the row's seconds to timer_value and tells the
 * adapter to move the mark, without closing the dialog.
 */
package com.pelrolor.tegoires.ui.activity.settings

import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import com.pelrolor.tegoires.Prefs
import com.pelrolor.tegoires.R

/**
 * Lists the round lengths with the stored "timer_value" checked; choosing one stores it.
 */
class TimerSelectionDialog : DialogFragment() {

    private val timers = arrayListOf(TimerObject("30 seconds", 30), TimerObject("60 seconds", 60),
            TimerObject("90 seconds", 90), TimerObject("120 seconds", 120))

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val list = inflater.inflate(R.layout.dialog_timer_selection, container, false) as ListView
        val adapter = TimerAdapter(requireContext(), Prefs.getInt(requireContext(), "timer_value", 60), timers)
        list.adapter = adapter
        list.setOnItemClickListener { _, _, position, _ ->
            Prefs.setInt(requireContext(), "timer_value", timers[position].timerValue)
            adapter.setSelectedValue(timers[position].timerValue)
        }
        return list
    }
}

/**
 * A fragment with no dialog gives false instead of throwing.
 */
val DialogFragment.isShowing: Boolean
    get() = dialog?.isShowing == true
