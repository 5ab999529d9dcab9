/*
 * Draws a fixed row of underlined slots for short code entry, showing each typed character as a
 * filled circle or as text, plus its own blinking cursor in the next empty slot. Sizes and colors
 * come from CtAccountSplitEditTextView attributes read once in the constructor, and a LengthFilter
 * caps input at the slot count. onTextChanged reports progress to a SafeCodeInputListener; in
 * underline modes 0 and 25 the first full entry is kept and a later one must match it. The
 * listener answers through inputResultCallback, whose calls clear the field, count retries or
 * switch the underlines to the error color via errorState.
 */
package cn.com.chinatelecom.account.lib.base.safeCode;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.InflateException;
import android.widget.TextView;

import cn.com.chinatelecom.account.InputCheckCallback;
import cn.com.chinatelecom.account.R;

import java.lang.reflect.Field;

public class SafeCodeNumView extends AppCompatEditText {
    private float circleRadius;
    private int contentNumber;
    private int contentShowMode;
    private float itemSpace;
    private Paint textPaint;
    private float textSize;
    private int textColor;

    private Paint cursorPaint;
    private CursorBlinkTask cursorBlinkTask;
    private int cursorColor;
    private float cursorWidth;
    private int cursorHeight;
    private int cursorAboveUnderlineHeight;
    private int cursorDuration;

    private Paint underlinePaint;
    //输入框获得焦点时 指定的下划线颜色
    private int underlineFocusColor;
    //输入框 未获得焦点时 指定的下划线颜色
    private int underlineNormalColor;
    private int underlineErrorColor;
    private float underlineWidth;
    private SafeCodeInputListener inputListener;

    private int underlineMode;

    // 7.0F 为正常状态，8.0F 为错误状态（下划线显示错误颜色）
    private float errorState = 7.0F;

    /**
     * Counts onRetry calls: at 0 the next full entry in modes 0 and 25 is stored as the first
     * entry, and from 1 on it is compared with firstInput; nothing in this class resets it.
     */
    private int errorCount = 0;

    /**
     * First full entry in modes 0 and 25; it stays null until that entry arrives and is kept for
     * every later comparison.
     */
    private String firstInput;

    public SafeCodeNumView(Context context) {
        this(context, null);
    }

    private float getContentItemWidth() {
        // Slot width after removing the gaps between slots, e.g. width 600 px, 6 slots and 30 px
        // spacing give (600 - 150) / 6 = 75 px.
        return (getWidth() - itemSpace * (contentNumber - 1)) / contentNumber;
    }

    public int getContentShowMode() {
        return contentShowMode;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A new task is created on every attach, so the removeCallbacks on detach is what keeps a
        // second self-reposting chain from running after a re-attach.
        cursorBlinkTask = new CursorBlinkTask();
        postDelayed(cursorBlinkTask, cursorDuration);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(cursorBlinkTask);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Draw order sets the overlap: underlines first, then characters, then the cursor on top.
        drawUnderlines(canvas);
        drawContent(canvas);
        drawCursor(canvas);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        String str = text.toString().trim();
        // With no listener set nothing is reported, including for text changes made before
        // setOnInputListener is called.
        if (inputListener != null) {
            // The LengthFilter keeps the text at most contentNumber long, so equality here means
            // every slot is filled.
            if (str.length() == contentNumber) {
                //校验安全码
                if (underlineMode == 0 || underlineMode == 25) {
                    // Two-entry flow: while errorCount is 0 the entry is stored and onFirstInput
                    // fires. A later onRetry empties the field and raises errorCount to 1, after
                    // which the next full entry goes to the comparison.
                    if (errorCount < 1) {
                        firstInput = str;
                        inputListener.onFirstInput(inputResultCallback);
                    } else {
                        if (firstInput.equals(str))
                            inputListener.onInputComplete(str, inputResultCallback);
                        else {//两次输入不一致，直接提示
                            // The error state is set before the listener is told, so a redraw
                            // after onInputMismatch shows the error color; firstInput is kept, so
                            // the next attempt is compared with the same first entry.
                            errorState = 8.0F;
                            inputListener.onInputMismatch();
                        }
                    }
                } else {
                    inputListener.onInputComplete(str, inputResultCallback);
                }
            } else {
                // Any partial entry, including the empty text left by clearInput, drops the error
                // state and is reported through onInputChanged.
                errorState = 7.0F;
                inputListener.onInputChanged(str);
            }
        }
    }

    public void setContentShowMode(int contentShowMode) {
        // Only this setter checks the range; a value read from XML is used as is, and drawContent
        // draws any value other than 1 as text.
        if (contentShowMode != 1
                && contentShowMode != 2) {
            throw new IllegalArgumentException(
                    "the value of the parameter must be one of{"

                            + "1:EDIT_SHOW_MODE_PASSWORD} or {"
                            + "2:EDIT_SHOW_MODE_TEXT}");
        }

        this.contentShowMode = contentShowMode;
        invalidate();
    }

    public void setOnInputListener(SafeCodeInputListener inputListener) {
        this.inputListener = inputListener;
    }

    public void setUnderlineMode(int underlineModel) {
        // Modes 0 and 25 select the two-entry flow in onTextChanged; every other value sends each
        // full entry straight to onInputComplete.
        this.underlineMode = underlineModel;
    }



    private class CursorBlinkTask implements Runnable {
        @Override
        public void run() {
            // Flips the cursor between fully opaque and invisible every cursorDuration ms (500 by
            // default), reposting itself until it is removed on detach.
            int alpha = cursorPaint.getAlpha();
            cursorPaint.setAlpha(alpha == 0 ? 255 : 0);
            invalidate();
            postDelayed(this, cursorDuration);
        }
    }

    public SafeCodeNumView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void drawCursor(Canvas canvas) {
        // Checked on every draw, so a cursorHeight taller than the view throws instead of drawing
        // past the top.
        if (cursorHeight > getHeight()) {
            throw new InflateException("cursor height must smaller than view height");
        }
        String contentString = getText().toString().trim();
        // The text length is the index of the next empty slot, so the cursor moves one slot right
        // per typed character.
        float startX = getItemCenterX(contentString.length());
        // A height of 0, the attribute default, is replaced once by half the view height at first
        // draw and kept from then on.
        if (cursorHeight == 0) {
            cursorHeight = getHeight() / 2;
        }
        // The cursor's lower end sits cursorAboveUnderlineHeight above the underline and extends
        // upward by cursorHeight.
        float startY = (getHeight() - underlineWidth - cursorAboveUnderlineHeight);
        float stopY = startY - cursorHeight;
        if (hasFocus()) {
            canvas.drawLine(startX, startY, startX, stopY, cursorPaint);
        }
    }

    private void drawUnderlines(Canvas canvas) {
        String contentString = getText().toString().trim();
        float startX;
        float stopX;
        float y;
        for (int i = 0; i < contentNumber; i++) {
            // Slot i starts after i slot widths plus i gaps, and its line is drawn along the
            // view's bottom edge.
            startX = i * getContentItemWidth() + i * itemSpace;
            stopX = startX + getContentItemWidth();
            y = getHeight();

            // Focus and error colors apply only when a focus color is configured; with its default
            // of 0 the paint keeps the normal color from initView, and errorState changes nothing
            // on screen.
            if(underlineFocusColor != 0) {
                if (hasFocus()) {
                    underlinePaint.setColor(underlineFocusColor);
                } else {
                    underlinePaint.setColor(underlineNormalColor);
                }
                if(errorState == 8.0F){
                    underlinePaint.setColor(underlineErrorColor);
                }
            }
            canvas.drawLine(startX, y, stopX, y, underlinePaint);
        }

    }

    public SafeCodeNumView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.CtAccountSplitEditTextView);

        // Defaults: 5 dp circles, 6 slots, circle display, 10 dp spacing, 16 sp text, black text
        // and cursor, a 500 ms blink, 2 dp cursor and underline, and a cursor 7 dp above the
        // underline.
        circleRadius = typedArray.getDimension(
                R.styleable.CtAccountSplitEditTextView_CtAccountCircleRadius,
                dpToPx(5));

        contentNumber = typedArray.getInt(
                R.styleable.CtAccountSplitEditTextView_CtAccountContentNumber, 6);
        contentShowMode = typedArray.getInteger(
                R.styleable.CtAccountSplitEditTextView_CtAccountContentShowMode,
                1);

        itemSpace = typedArray.getDimension(
                R.styleable.CtAccountSplitEditTextView_CtAccountSpaceSize,
                dpToPx(10));

        textSize = typedArray.getDimension(
                R.styleable.CtAccountSplitEditTextView_android_textSize,
                spToPx(16));
        textColor = typedArray.getColor(
                R.styleable.CtAccountSplitEditTextView_android_textColor,
                Color.BLACK);
        cursorColor = typedArray.getColor(
                R.styleable.CtAccountSplitEditTextView_CtAccountCursorColor,
                Color.BLACK);

        cursorDuration = typedArray.getInt(
                R.styleable.CtAccountSplitEditTextView_CtAccountCursorDuration, 500);

        cursorWidth = typedArray.getDimension(
                R.styleable.CtAccountSplitEditTextView_CtAccountCursorWidth,
                dpToPx(2));

        cursorHeight = (int) typedArray.getDimension(
                R.styleable.CtAccountSplitEditTextView_CtAccountCursorHeight,
                0);
        cursorAboveUnderlineHeight = (int) typedArray.getDimension(
                R.styleable.CtAccountSplitEditTextView_CtAccountCursorAboveUnderLineHeight,
                dpToPx(7));

        underlineNormalColor = typedArray.getInt(
                R.styleable.CtAccountSplitEditTextView_CtAccountUnderlineNormalColor,
                Color.BLACK);
        underlineFocusColor = typedArray.getInt(
                R.styleable.CtAccountSplitEditTextView_CtAccountUnderlineFocusColor,
                0);
        underlineErrorColor = typedArray.getInt(
                R.styleable.CtAccountSplitEditTextView_CtAccountUnderlineErrorColor,
                0);
        underlineWidth = typedArray.getDimension(
                R.styleable.CtAccountSplitEditTextView_CtAccountUnderlineWidth,
                dpToPx(2));
        underlineMode = typedArray.getInt(
                R.styleable.CtAccountSplitEditTextView_CtAccountUnderlineMode,
                0);

        typedArray.recycle();

        initView();
    }

    private float spToPx(float sp) {
        return (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                Resources.getSystem().getDisplayMetrics()));
    }
    /**
     * Given to the listener with each full entry as its way back into this view: onError marks the
     * error state, onClear empties the field, onRetry empties it and counts a retry, and onSuccess
     * does nothing.
     */
    public InputCheckCallback inputResultCallback = new InputCheckCallback(){

        @Override
        public void onSuccess() {
        }

        @Override
        public void onError() {
            errorState = 8.0F;
        }

        @Override
        public void onClear() {
            clearInput();
        }

        @Override
        public void onRetry() {
            clearInput();
            errorCount++;
        }
    };

    public void clearInput(){
        errorState = 7.0F;
        // setText("") runs onTextChanged again, so the listener receives onInputChanged with an
        // empty string.
        setText("");
    }

    private void initView() {
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(textSize);
        cursorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        cursorPaint.setStrokeWidth(cursorWidth);
        cursorPaint.setColor(cursorColor);

        underlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        underlinePaint.setColor(underlineNormalColor);
        underlinePaint.setStrokeWidth(underlineWidth);

        setSingleLine();
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();
        // The platform cursor is hidden because drawCursor paints its own.
        setCursorVisible(false);
        setLongClickable(false);
        try {
            // Reflection on a private TextView field points the selection handle at a transparent
            // color; if the field cannot be set, the exception is only printed.
            Field field = TextView.class.getDeclaredField("mTextSelectHandleRes");
            field.setAccessible(true);
            field.set(this, android.R.color.transparent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Caps input at the slot count, which onTextChanged relies on to detect a full entry.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(contentNumber)});
    }

    private void drawContent(Canvas canvas) {
        // Vertical center for the characters, e.g. height 120, radius 15, underline 6 and cursor
        // offset 21 give 120 - 15 - 6 - 42 = 57.
        float cy = getHeight() - circleRadius - underlineWidth - cursorAboveUnderlineHeight * 2;
        String contentString = getText().toString().trim();
        if (contentShowMode == 1) {
            // Circle mode always paints in black, whatever textColor is set to.
            textPaint.setColor(Color.BLACK);
            for (int i = 0; i < contentString.length(); i++) {
                float cx = getItemCenterX(i);
                canvas.drawCircle(cx, cy, circleRadius, textPaint);
            }
        } else {
            textPaint.setColor(textColor);
            float textY = getTextBaselineY(textPaint, cy);
            for (int i = 0; i < contentString.length(); i++) {
                float cx = getItemCenterX(i);
                String character = String.valueOf(contentString.charAt(i));
                float characterLength = textPaint.measureText(character);
                // Each character is centred in its slot by shifting left by half its measured
                // width.
                float x = cx - (characterLength / 2);
                canvas.drawText(character, x, textY, textPaint);
            }
        }

    }

    private float getItemCenterX(int i) {
        // E.g. with 75 px slots and 30 px spacing, slot 2 is centred at 2 * 75 + 37.5 + 2 * 30 =
        // 247.5.
        return i * getContentItemWidth() + (getContentItemWidth() / 2) + i * itemSpace;

    }

    private float getTextBaselineY(Paint paint, float y) {
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // fontMetrics.bottom 在baseline下面
        float baseline = y + ((fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom);
        return baseline;
    }

    private float dpToPx(float dp) {
        // Uses the system display metrics rather than the view's context, as spToPx does.
        return (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                Resources.getSystem().getDisplayMetrics()));
    }

}
