/*
 * An EditText that regroups its content into blocks of four characters separated by spaces as the
 * user types, then repositions the cursor. The TextWatcher that every constructor adds does all
 * the work in onTextChanged.
 */
package com.ks.kaishustory.minepage.widgets;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

public class HPEditText extends EditText {

    /**
     * Guards against reentry: setText inside onTextChanged fires onTextChanged again, and this
     * flag makes that nested call return at once and reset itself.
     */
    private boolean isRun = false;
    private String formattedText = "";

    public HPEditText(Context context) {
        super(context);
        setBankCardTypeOn();
    }

    public HPEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBankCardTypeOn();
    }

    public HPEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setBankCardTypeOn();
    }

    private void setBankCardTypeOn() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (isRun) {
                    isRun = false;
                    return;
                }
                isRun = true;
                formattedText = "";
                int colum = 0;
                String text = s.toString().replace(" ", "");
                // Example: typing 123456789 gives 1234 5678 9; the strict < keeps a full last
                // group unspaced, so 12345678 gives 1234 5678 with no trailing space.
                while ((colum + 4) < text.length()) {
                    formattedText += text.substring(colum, colum + 4) + " ";
                    colum += 4;
                }
                formattedText += text.substring(colum, text.length());
                // Read before setText, so this is the cursor position in the text as typed.
                int postion = getSelectionStart();
                setText(formattedText);
                // Any exception from setSelection is swallowed.
                try {
                    // Example: typing the fifth digit of 12345 leaves the cursor at 5; the text
                    // becomes 1234 5, length 6, so the cursor moves to 6, past the inserted space.
                    if (postion % 5 == 0 && before == 0) { //添加文字，光标移动
                        if (postion + 1 <= formattedText.length()) {
                            setSelection(postion + 1);
                        } else {
                            setSelection(formattedText.length());
                        }
                    } else if (before == 1 && postion < formattedText.length()) {  //删除文字，光标不移动
                        setSelection(postion);
                    } else if (before == 0 && postion < formattedText.length()) { //添加文字，光标不移动
                        setSelection(postion);
                    } else {
                        setSelection(formattedText.length());
                    }

                } catch (Exception ignored) {
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    private void insertText(EditText et, String newText) {
        // Inserts at this view's cursor position even when et is another EditText.
        et.getText().insert(this.getSelectionStart(), newText);
    }

}
