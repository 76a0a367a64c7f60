/*
 * Stand-in for React Native's ReactActivity (the host program; its bridge and JS runtime need
 * native libraries that don't load on a JVM). It is a plain activity: no JS component is rendered.
 */
package com.facebook.react;

import androidx.appcompat.app.AppCompatActivity;

public abstract class ReactActivity extends AppCompatActivity {
    /** The name of the JS component that React Native would render. */
    protected String getMainComponentName() {
        return null;
    }
}
