/*
 * EditText that rejects input containing characters outside an allowed set and puts back the
 * previous text. A text watcher saves the text before each change. When a change inserts two or
 * more characters and the whole text then holds a disallowed character, it shows a toast, restores
 * the saved text and moves the cursor to the end. A flag keeps the watcher from reacting to its
 * own restoring setText.
 */
package com.renvanor.client.order.view;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.Toast;

import com.renvanor.client.R;

/**
 * 过滤emoji表情
 */
public class RejectEmojiEditText extends EditText {
    /**
     * Snapshot from beforeTextChanged: the text that a rejected change is rolled back to.
     */
    private String lastText;
    private int lastSelection;
    private Context context;
    /**
     * Set just before the restoring setText so the callbacks that call triggers leave the snapshot
     * alone; its onTextChanged then clears the flag again.
     */
    private boolean suppressChange;

    public RejectEmojiEditText(Context context) {
        super(context);
        this.context = context;
        addEmojiWatcher();
    }

    public RejectEmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        addEmojiWatcher();
    }

    public RejectEmojiEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        addEmojiWatcher();
    }
    
    private void addEmojiWatcher() {
        this.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (!suppressChange) {
                    lastSelection = getSelectionEnd();
                    lastText = s.toString();
                }
            }
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!suppressChange) {
                    // Only changes that add at least two characters are checked, so a single emoji
                    // stored as a surrogate pair is caught. The scan covers the whole text, not
                    // only the new part.
                    if (count >= 2 && containsEmoji(s.toString())) {
                        suppressChange = true;
                        Toast.makeText(context, R.string.reject_emoji, Toast.LENGTH_SHORT).show();
                        setText(lastText);
                        CharSequence text = getText();
                        if (text instanceof Spannable) {
                            Spannable spanText = (Spannable)text;
                            Selection.setSelection(spanText, text.length());
                        }
                    }
                } else {
                    suppressChange = false;
                }
            }
            public void afterTextChanged(Editable e) {

            }
         });
    }

    public static boolean containsEmoji(String source) {
        int len = source.length();
        boolean isEmoji = false;
        for (int i = 0; i < len; i++) {
            char codePoint = source.charAt(i);
            // Stops at the first disallowed char; an empty string returns false.
            if (!isAllowedChar(codePoint)) {
                isEmoji = true;
                break;
            }
        }
        return isEmoji;
    }

    /**
     * Tests one UTF-16 char. NUL, tab, newline, carriage return and the ranges 0x20-0xD7FF and
     * 0xE000-0xFFFD pass, while a surrogate half (0xD800-0xDFFF) fails, which is why characters
     * outside the basic plane count as emoji.
     */
    private static boolean isAllowedChar(char codePoint) {
        return (codePoint == 0x0) ||
                (codePoint == 0x9) ||
                (codePoint == 0xA) ||
                (codePoint == 0xD) ||
                ((codePoint >= 0x20) && (codePoint <= 0xD7FF)) ||
                ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) ||
                ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF));
    }
}
