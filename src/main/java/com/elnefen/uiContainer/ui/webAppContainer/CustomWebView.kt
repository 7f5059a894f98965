package com.elnefen.uiContainer.ui.webAppContainer

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.KeyEvent
import android.view.inputmethod.BaseInputConnection
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.view.inputmethod.InputMethodManager
import android.webkit.WebView

class CustomWebView : WebView {

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr)


    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        Log.d("vwv", "event: ${event?.keyCode}")

        // The key is dispatched first so the page still receives Enter before the keyboard is
        // hidden.
        val returnedValue = super.dispatchKeyEvent(event)

        if (event?.keyCode == KeyEvent.KEYCODE_ENTER) { // hide the soft keyboard after 'enter'
            val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(this.windowToken, 0)
        }

        return returnedValue
    }


    override fun onCreateInputConnection(outAttrs: EditorInfo?): InputConnection {
        // Returning a plain BaseInputConnection without full editor mode bypasses the default WebView
        // connection, so the IME talks to this view directly and typed text reaches it as key events.
        val inputConnection =  object : BaseInputConnection(this, false) {
            //NOP within this context
        }

        // Makes the IME show a Done action and a plain text keyboard for every field, whatever the
        // page's input type.
        outAttrs?.imeOptions = EditorInfo.IME_ACTION_DONE
        outAttrs?.inputType = EditorInfo.TYPE_CLASS_TEXT

        return inputConnection
    }
}
