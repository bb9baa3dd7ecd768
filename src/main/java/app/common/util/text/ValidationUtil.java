/*
 * Tests an EditText for blank input by trimming its text and checking whether anything is left.
 */
package app.common.util.text;

import android.widget.EditText;

/**
 * Checks on what the user typed.
 */
public class ValidationUtil {

    /**
     * True when the field holds nothing but white space.
     */
    public static boolean isEmpty(EditText editText) {
        return editText.getText().toString().trim().isEmpty();
    }
}
