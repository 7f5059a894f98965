/*
 * Base activity that sets the window's keep-screen-on flag, so the display stays lit while any
 * subclass's window is shown.
 */
package com.elnefen.uiContainer.ui.baseNative;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

@SuppressLint("Registered")
public class BaseNativeActivity extends AppCompatActivity {

    protected void keepScreenOn(){
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Set before super.onCreate, so the flag is already on the window when content is set up.
        keepScreenOn();

        super.onCreate(savedInstanceState);
    }
}
