/*
 * EditText that caps its text at maxTextLengthDefault characters (500 unless changed) and shares
 * vertical scroll gestures with its parent. Typed text past the cap is cut back in the TextWatcher
 * with a toast. Choosing paste from the context menu toasts a warning and switches mMode to PASTE,
 * which skips the cut until the length drops back to the cap or below. Touch handling keeps the
 * parent from intercepting while the text can scroll. The parent gets the gesture back at the top
 * or bottom edge, or after a drag with no scroll.
 */
package com.ks.kaishustory.coursepage.widgets;

import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.ks.kaishustory.coursepage.R;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.ToastUtil;

public class EditTextWidthClipboard extends AppCompatEditText {

    /**
     * Values for mMode.
     */
    private final int PASTE = 1;// 粘贴
    private final int NORMAL = 2;// 普通输入
    /**
     * 可输入的最大长度
     */
    private int maxTextLengthDefault = 500;
    /**
     * @description 是否是粘贴状态
     */
    private int mMode = NORMAL;
    /**
     * Optional listener given every raw change before any truncation, including the change made by
     * the truncating setText.
     */
    private OnTextChangeListener mOnTextChangeListener;

    public interface OnTextChangeListener {
        void onTextChanged(CharSequence s, int start, int before, int count);
    }

    public EditTextWidthClipboard(Context context) {
        this(context, null);
    }

    public void setOnTextChangeListener(OnTextChangeListener onTextChangeListener) {
        mOnTextChangeListener = onTextChangeListener;
    }

    public EditTextWidthClipboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (mOnTextChangeListener != null) {
                    mOnTextChangeListener.onTextChanged(s, start, before, count);
                }
                // Falling back within the cap always ends paste mode, so later typing is truncated
                // again.
                if (s.length() <= maxTextLengthDefault) {
                    mMode = NORMAL;
                }
                if (mMode == PASTE) {
                    return;
                }
                Editable editable = getText();
                String newStr;
                int len = editable.length();

                // Example: with a cap of 500, typing one character into 500 gives 501, which is
                // cut to the first 500.
                if (len > maxTextLengthDefault) {
                    ToastUtil.showMessage(getResources().getString(R.string.max_string_length_hint2, maxTextLengthDefault));
                    // The cursor is read before setText, then clamped to the new length, e.g. 501
                    // becomes 500.
                    int selEndIndex = Selection.getSelectionEnd(editable);
                    newStr = editable.toString().substring(0, maxTextLengthDefault);
                    // setText re-enters this watcher with exactly the cap length, so the nested
                    // call does not truncate again.
                    setText(newStr);
                    editable = getText();

                    int newLen = editable.length();
                    if (selEndIndex > newLen) {
                        selEndIndex = editable.length();
                    }
                    Selection.setSelection(editable, selEndIndex);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

        });

    }

    /**
     * @description 长按菜单项被点击时调用
     */
    @Override
    public boolean onTextContextMenuItem(int id) {
        if (id == android.R.id.paste) {
            int currLen = getText().toString().length();
            ClipboardManager clip = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            CharSequence clipText = clip.getText();
            if (clipText != null) {
                LogUtil.d("paste", clipText.toString());
                // Example: 480 existing plus 30 pasted with a cap of 500 gives a toast reporting
                // 10 excess characters; the paste itself still goes ahead.
                if (clipText.toString().length() + currLen > maxTextLengthDefault) {
                    ToastUtil.showMessage(getResources().getString(R.string.max_string_length_hint,
                            maxTextLengthDefault, clipText.toString().length() - maxTextLengthDefault + currLen));
                }
            }

            // Set before the super call so the text change caused by the paste already sees PASTE.
            mMode = PASTE;
        }
        return super.onTextContextMenuItem(id);
    }

    /**
     * Existing longer text is not trimmed until the next text change.
     */
    public void setMaxTextLengthDefaultValue(int maxTextLength) {
        maxTextLengthDefault = maxTextLength;
    }

    /**
     * @return the maxTextLengthDefault
     */
    public int getMaxTextLengthDefault() {
        return maxTextLengthDefault;
    }

    /**
     * The largest vertical scroll offset: laid-out text height plus padding minus view height.
     */
    private int mOffsetHeight;
    /**
     * 是否已滚动到顶部或底部
     */
    private boolean mBottomFlag = false;

    /**
     * 当前控件是否可以滑动
     */
    private boolean isCanScroll = false;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Read after super.onMeasure so the layout and height come from this measure pass.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //取控件textView当前的布局文本的高度和控件本身高度的差值，即是有效滑动距离
        mOffsetHeight = getLayout().getHeight() + getTotalPaddingTop() + getTotalPaddingBottom() - getHeight();
    }

    /**
     * Drag distance in raw screen pixels beyond which a non-scrolling field returns the gesture to
     * its parent.
     */
    private final int MOVE_SLOP = 20;
    private float lastY = 0;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Every new gesture starts with the edge flag, scroll flag and start position cleared.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mBottomFlag = false;
            isCanScroll = false;
            lastY = 0;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean b = super.onTouchEvent(event);
        // Until an edge is reached, each event re-claims the gesture for this view.
        if (!mBottomFlag) {
            //拦截事件的传递
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Zero means unset, so the first move records the start position.
            if (lastY == 0) {
                lastY = event.getRawY();
            }
            float nowY = event.getRawY();
            float slop = Math.abs(lastY - nowY);
            // A drag past the slop with no scroll having happened means the text cannot scroll, so
            // the parent may take over.
            if (slop > MOVE_SLOP && !isCanScroll) {
                getParent().requestDisallowInterceptTouchEvent(false);
            }
        }

        return b;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        isCanScroll = true;
        // t equals mOffsetHeight at the bottom or 0 at the top; setting mBottomFlag stops
        // onTouchEvent from re-claiming the rest of the gesture.
        if (t == mOffsetHeight || t == 0) {
            //已经到了底部或顶部，那么解除拦截,将事件交给父控件处理
            getParent().requestDisallowInterceptTouchEvent(false);
            mBottomFlag = true;
        }
    }


}
