/*
 * Lists timer choices in an adapter-backed view and shows a check mark on each item whose
 * timerValue equals selectedValue. The item and the count come straight from the list passed in.
 * setSelectedValue changes the selection and redraws, so the mark moves.
 */
package com.pelrolor.tegoires.ui.activity.settings

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView
import com.pelrolor.tegoires.R

/**
 * Passes 0 as the layout resource because getView inflates item_timer itself.
 */
class TimerAdapter(private val mContext: Context, private var selectedValue : Int, private val mTimerList: ArrayList<TimerObject>) : ArrayAdapter<TimerObject>(mContext, 0, mTimerList) {

    override fun getItem(position: Int): TimerObject {
        return mTimerList[position]
    }

    override fun getCount(): Int {
        return mTimerList.size
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {

        var convertViewIntern = convertView
        // Check if an existing view is being reused, otherwise inflate the view
        if (convertViewIntern == null) {
            convertViewIntern = LayoutInflater.from(getContext()).inflate(R.layout.item_timer, parent, false)
        }
        // Get the data item for this position
        val timer = getItem(position)
        // Lookup view for data population

        if (timer.timerValue == selectedValue) {
            convertViewIntern!!.findViewById<ImageView>(R.id.checked_img).visibility = View.VISIBLE
        } else {
            convertViewIntern!!.findViewById<ImageView>(R.id.checked_img).visibility = View.GONE
        }

        // A new Typeface is created from the asset on each getView call.
        val typeface = Typeface.createFromAsset(mContext.assets, "NanumPen.otf")

        convertViewIntern.findViewById<TextView>(R.id.timer_description).typeface = typeface
        convertViewIntern.findViewById<TextView>(R.id.timer_description).text = timer.description


        // Return the completed view to render on screen
        return convertViewIntern
    }

    /**
     * For example, a call with 60 checks the item whose timerValue is 60 and clears the mark on
     * all the others.
     */
    fun setSelectedValue(timerValue: Int) {
        selectedValue = timerValue
        notifyDataSetChanged()
    }
}
