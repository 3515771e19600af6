/*
 * Keeps one checked id across the RadioButton children. addView hooks each button to one shared
 * listener. A tap, check, clearCheck or an added pre-checked button each ends in setCheckedId,
 * which stores the id, unchecks the other buttons and then calls the group listener.
 */
package com.belravel.ycticketpurchase_sdk_android.ui.seat_info.offers

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.GridLayout
import android.widget.RadioButton

/**
 * A grid of RadioButtons (its direct children) of which at most one is checked, like a RadioGroup
 * laid out over rows and columns.
 */
class RadioGridGroup(context: Context, attrs: AttributeSet) : GridLayout(context, attrs) {

    interface OnCheckedChangeListener {
        fun onCheckedChanged(group: RadioGridGroup?, checkedId: Int)
    }

    private var checkedId = View.NO_ID
    private var onCheckedChangeListener: OnCheckedChangeListener? = null
    /**
     * True only while setCheckedId is unchecking buttons, so the callbacks those unchecks raise
     * are ignored instead of being read as user changes.
     */
    private var settingChecks = false

    private val childCheckedListener = CompoundButton.OnCheckedChangeListener { button, isChecked ->
        if (settingChecks) return@OnCheckedChangeListener
        if (isChecked) {
            setCheckedId(button.id)
        } else if (button.id == checkedId) {
            setCheckedId(View.NO_ID)
        }
    }

    override fun addView(child: View, index: Int, params: ViewGroup.LayoutParams) {
        if (child is RadioButton) {
            child.setOnCheckedChangeListener(childCheckedListener)
            // This runs before super.addView, so the loop in setCheckedId sees only earlier
            // children. Among pre-checked buttons, the last one added stays checked.
            if (child.isChecked) setCheckedId(child.id)
        }
        super.addView(child, index, params)
    }

    fun check(id: Int) {
        val button = if (id == View.NO_ID) null else findViewById<RadioButton>(id)
        when {
            button == null -> setCheckedId(View.NO_ID)
            // For an already checked button, setCheckedId still runs, so the listener is called
            // again with the same id.
            button.isChecked -> setCheckedId(id)
            else -> button.isChecked = true
        }
    }

    fun clearCheck() {
        setCheckedId(View.NO_ID)
    }

    fun getCheckedCheckableImageButtonId(): Int = checkedId

    fun setOnCheckedChangeListener(listener: OnCheckedChangeListener) {
        onCheckedChangeListener = listener
    }

    private fun setCheckedId(id: Int) {
        checkedId = id
        settingChecks = true
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child is RadioButton && child.id != id) child.isChecked = false
        }
        settingChecks = false
        // The listener runs after the loop, and on every call, even when the id has not changed.
        onCheckedChangeListener?.onCheckedChanged(this, id)
    }
}
