/*
 * Declares WebViewRepo as an empty class with no state or behavior.
 */
package com.elnefen.uiContainer.ui.webAppContainer

class WebViewRepo
