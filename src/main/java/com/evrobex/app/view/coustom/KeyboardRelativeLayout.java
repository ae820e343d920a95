/*
 * Detects the soft keyboard by watching this layout's bottom edge across layout passes. The first
 * pass records the bottom as the tallest seen and reports KEYBOARD_INIT. A later bottom above that
 * maximum reports KEYBOARD_SHOWN, and a return to the maximum reports KEYBOARD_HIDDEN. The
 * listener receives these byte constants widened to int.
 */
package com.evrobex.app.view.coustom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class KeyboardRelativeLayout extends RelativeLayout {

    public static final byte KEYBOARD_INIT = -1;
    public static final byte KEYBOARD_HIDDEN = -2;
    public static final byte KEYBOARD_SHOWN = -3;
    private static final String TAG = KeyboardRelativeLayout.class
            .getSimpleName();
    private KeyboardStateListener keyboardListener;
    private boolean initialized = false;
    private boolean keyboardShown = false;
    /**
     * Largest bottom seen since the first layout, which is the keyboard-free height the checks
     * below compare against.
     */
    private int maxBottom;

    public KeyboardRelativeLayout(Context context) {
        super(context);
    }

    public KeyboardRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyboardRelativeLayout(Context context, AttributeSet attrs,
                                  int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnKeyboardStateChangedListener(KeyboardStateListener l) {
        keyboardListener = l;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (!initialized) {
            initialized = true;
            maxBottom = bottom;
            // KEYBOARD_INIT reaches only a listener set before the first layout pass.
            if (keyboardListener != null) {
                keyboardListener.onKeyboardStateChanged(KEYBOARD_INIT);
            }
        } else {
            maxBottom = maxBottom < bottom ? bottom : maxBottom;
        }
        // Example: with maxBottom 1800, a bottom of 1000 reports SHOWN, and this repeats on every
        // further shrunken pass; a bottom back at 1800 then reports HIDDEN once.
        if (initialized && maxBottom > bottom) {
            keyboardShown = true;
            if (keyboardListener != null) {
                keyboardListener.onKeyboardStateChanged(KEYBOARD_SHOWN);
            }
        }
        if (initialized && keyboardShown && maxBottom == bottom) {
            keyboardShown = false;
            if (keyboardListener != null) {
                keyboardListener.onKeyboardStateChanged(KEYBOARD_HIDDEN);
            }
        }
    }

    public interface KeyboardStateListener {
        public void onKeyboardStateChanged(int state);
    }

}
