package me.welvebex.online.basemodel.base.view

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

/** A text view for long texts such as a person's overview. */
class AdvancedExpandableTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    TextView(context, attrs)
