package ru.tinkoff.acquiring.sdk.ui.customview.editcard;

import android.animation.ValueAnimator;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.PopupWindow;

import app.ui.card.CardActionsView;
import app.ui.card.EditCardAnimListener;
import app.ui.card.EditCardField;
import app.ui.card.EditCardTask;
import callbacks.CardActionsCallback;
import util.UnitConverter;

import static app.ui.card.EditCardField.CARD_NUMBER;
import static app.ui.card.EditCardField.EXPIRE_DATE;
import static app.ui.card.EditCardField.SECURE_CODE;

/**
 * Card entry on one line: the number (typing moves on at 16 digits; one set whole keeps up to 19),
 * then, once it is complete, its last four digits followed by the expiry (MMYY, shown MM/YY) and
 * the CVC (3). Digits come as key events or through the input connection; a long press opens cut,
 * copy and paste for the active field.
 *
 * Flags: 32 the number is complete (set and cleared by animation modes 0 and 1), 64 the actions
 * popup is open, 128 the number was set from code (going back to it keeps the active field until it
 * is shown), 256 the active field was pasted (refresh() moves on from it when it is full).
 */
public class EditCard extends View {
    private static final int[] MAX = {16, 4, 3};
    /** The longest number kept when one is set whole (a scan, a paste); typing stops at MAX[0]. */
    private static final int MAX_NUMBER_SET = 19;
    private static final String NUMBER_HINT = "0000 0000 0000 0000";
    private static final String DATE_HINT = "MM/YY";
    private static final String CVC_HINT = "CVC";

    /** Paints for the number, the cursor, the hints, the expiry, the CVC and the mark under a complete number. */
    public final Paint numberPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint cursorPaint = new Paint();
    public final Paint hintPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint datePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint cvcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint markPaint = new Paint();
    /** 0 number shown, 1 moving between the number and expiry/CVC, 2 number mark moving, 3 expiry/CVC shown. */
    public int state;
    /** The number text drawn, the number spaced in fours, and its last four digits. */
    public String numberText = "";
    public String spacedNumber = "";
    public String lastFour = "";
    /** x where the expiry starts while the number is collapsed; a tap left of it goes back to the number. */
    public float dateX;
    /** The active field is pressed (or its actions are open): its text is highlighted. */
    public boolean pressed;
    public EditCardField activeField = CARD_NUMBER;
    public final Fields fields = new Fields();
    public final PopupWindow menuPopup;

    private final Paint highlight = new Paint();
    private final int textColor = Color.BLACK;
    private final int hintColor = 0xFF9E9E9E;
    private final int cursorColor;
    private final EditCardTask blink = new EditCardTask(this, 0);
    private final EditCardTask press = new EditCardTask(this, 1);
    private final EditCardTask longPress = new EditCardTask(this, 2);
    private ValueAnimator animator;
    private int flags;
    private int sel;
    private float mark;
    private float collapse;

    /** The digits of the three fields; input is the active one. */
    public final class Fields {
        final StringBuilder[] texts = {new StringBuilder(), new StringBuilder(), new StringBuilder()};
        public final Input input = new Input();
    }

    /** The active field's text as the clipboard actions read and replace it. */
    public final class Input {
        public CharSequence content() {
            return text(activeField);
        }

        public void set(String value) {
            replace(activeField, value);
        }
    }

    public EditCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(true);
        setFocusableInTouchMode(true);
        cursorColor = context.getColor(acquiring.R.color.sdkColorPrimary);
        float size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics());
        for (Paint paint : new Paint[]{numberPaint, hintPaint, datePaint, cvcPaint}) {
            paint.setTextSize(size);
        }
        numberPaint.setColor(textColor);
        datePaint.setColor(textColor);
        cvcPaint.setColor(textColor);
        hintPaint.setColor(hintColor);
        cursorPaint.setColor(cursorColor);
        markPaint.setColor(cursorColor);
        highlight.setColor(cursorColor & 0x66FFFFFF);

        CardActionsView actions = new CardActionsView(context);
        CardActionsCallback callback = new CardActionsCallback(this);
        actions.listener = callback;
        menuPopup = new PopupWindow(actions, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        menuPopup.setOutsideTouchable(true);
        menuPopup.setOnDismissListener(callback);
    }

    public String getCardNumber() {
        return text(CARD_NUMBER).toString();
    }

    /** The expiry as "MM/YY". */
    public String getCardDate() {
        return UnitConverter.formatCardDate(text(EXPIRE_DATE).toString());
    }

    public String getCardCvc() {
        return text(SECURE_CODE).toString();
    }

    public void setCardNumber(String number) {
        String digits = number.replaceAll("\\D", "");
        boolean back = state == 3 && digits.length() < MAX[0];
        if (back) {
            removeFlag(32);
            setFlag(128);
        }
        replace(CARD_NUMBER, digits);
        if (back) {
            expand();
        }
    }

    public void setCardDate(String date) {
        replace(EXPIRE_DATE, date.replaceAll("\\D", ""));
    }

    public ClipboardManager getClipboard() {
        return (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
    }

    public int getTextColor() {
        return textColor;
    }

    public int getTextColorHint() {
        return hintColor;
    }

    public int getCursorColor() {
        return cursorColor;
    }

    public boolean hasFlag(int flag) {
        return (flags & flag) != 0;
    }

    public void setFlag(int flag) {
        flags |= flag;
    }

    public void removeFlag(int flag) {
        flags &= ~flag;
    }

    /** setFlag and redraw. */
    public void setFlagAndInvalidate(int flag) {
        setFlag(flag);
        invalidate();
    }

    /** removeFlag and redraw. */
    public void removeFlagAndInvalidate(int flag) {
        removeFlag(flag);
        invalidate();
    }

    /** Ends a clipboard action: the highlight goes, and a pasted field that is full moves on. */
    public void refresh() {
        pressed = false;
        if (hasFlag(256)) {
            removeFlag(256);
            if (text(activeField).length() >= MAX[activeField.ordinal()]) {
                next();
            }
        }
        invalidate();
    }

    /** Makes field the one that takes input. */
    public void setActiveField(EditCardField field) {
        activeField = field;
        invalidate();
    }

    /** An animation has shown field's row: its field takes input unless the active one is on that row. */
    public void onRowShown(EditCardField field) {
        if ((activeField == CARD_NUMBER) != (field == CARD_NUMBER)) {
            setActiveField(field);
            moveCursor(this, text(field).length());
        }
        removeFlag(128);
    }

    /** Restarts the cursor blink with the cursor shown. */
    public void startBlink() {
        removeCallbacks(blink);
        cursorPaint.setColor(cursorColor);
        postDelayed(blink, 560L);
        invalidate();
    }

    /** Stops the cursor blink with the cursor hidden. */
    public void stopBlink() {
        removeCallbacks(blink);
        cursorPaint.setColor(0);
        invalidate();
    }

    /** Moves from the number to the expiry and CVC. */
    public void collapseNumber() {
        start(2);
    }

    /** Lays the number out: spaced in fours, its last four, and the one drawn now. */
    public void layoutNumber() {
        String number = getCardNumber();
        spacedNumber = show(CARD_NUMBER, number);
        lastFour = number.substring(Math.max(0, number.length() - 4));
        numberText = state == 3 ? lastFour : spacedNumber;
        invalidate();
    }

    /** x of the expiry while the number is collapsed. */
    public float dateStart() {
        return getPaddingLeft() + numberPaint.measureText(lastFour) + numberPaint.getTextSize();
    }

    /** Sets the hints' alpha. */
    public static void setHintAlpha(EditCard card, int alpha) {
        card.hintPaint.setAlpha(alpha);
    }

    /** Sets the expiry's alpha. */
    public static void setDateAlpha(EditCard card, int alpha) {
        card.datePaint.setAlpha(alpha);
    }

    /** Sets the CVC's alpha. */
    public static void setCvcAlpha(EditCard card, int alpha) {
        card.cvcPaint.setAlpha(alpha);
    }

    /** Puts the cursor at position in the active field (at most its end). */
    public static void moveCursor(EditCard card, int position) {
        card.sel = Math.min(position, card.text(card.activeField).length());
        card.invalidate();
    }

    /** Long press: opens the cut, copy and paste actions for the active field. */
    public static void openActions(EditCard card) {
        card.setFlag(64);
        card.menuPopup.showAsDropDown(card);
        card.invalidate();
    }

    private StringBuilder text(EditCardField field) {
        return fields.texts[field.ordinal()];
    }

    private static String show(EditCardField field, String digits) {
        switch (field) {
            case CARD_NUMBER:
                return digits.replaceAll("(.{4})(?=.)", "$1 ");
            case EXPIRE_DATE:
                return UnitConverter.formatCardDate(digits);
            default:
                return digits;
        }
    }

    private void replace(EditCardField field, String value) {
        StringBuilder text = text(field);
        text.setLength(0);
        text.append(value, 0, Math.min(value.length(), field == CARD_NUMBER ? MAX_NUMBER_SET : MAX[field.ordinal()]));
        if (field == activeField) {
            moveCursor(this, text.length());
        }
        if (field == CARD_NUMBER) {
            changed();
        }
        invalidate();
    }

    /** The number changed: its mark comes (mode 0, then the move to the expiry) or goes (mode 1). */
    private void changed() {
        boolean full = text(CARD_NUMBER).length() >= MAX[0];
        if (full != hasFlag(32)) {
            start(full ? 0 : 1);
        }
        layoutNumber();
    }

    /** The active field is full: the next one takes input. */
    private void next() {
        if (activeField == CARD_NUMBER) {
            if (state == 2) {
                // The number's mark is running: it ends now, and its end moves on.
                animator.end();
            } else if (state == 0) {
                collapseNumber();
            }
        } else if (activeField == EXPIRE_DATE) {
            setActiveField(SECURE_CODE);
            moveCursor(this, text(SECURE_CODE).length());
        }
    }

    /** Back from the expiry and CVC to the number. */
    private void expand() {
        start(3);
        layoutNumber();
    }

    private void start(int mode) {
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(mode < 2 ? 150 : 300);
        animator.addUpdateListener(a -> {
            float fraction = a.getAnimatedFraction();
            if (mode < 2) {
                mark = fraction;
            } else {
                collapse = mode == 2 ? fraction : 1 - fraction;
                int alpha = (int) (255 * collapse);
                setHintAlpha(this, alpha);
                setDateAlpha(this, alpha);
                setCvcAlpha(this, alpha);
                if (mode == 3) {
                    numberPaint.setAlpha(255 - alpha);
                }
            }
            invalidate();
        });
        animator.addListener(new EditCardAnimListener(this, mode));
        animator.start();
    }

    private void type(char digit) {
        if (text(activeField).length() >= MAX[activeField.ordinal()]) {
            next();
        }
        StringBuilder text = text(activeField);
        int max = MAX[activeField.ordinal()];
        if (text.length() >= max) {
            return;
        }
        text.insert(sel, digit);
        moveCursor(this, sel + 1);
        if (activeField == CARD_NUMBER) {
            changed();
        } else if (text.length() == max) {
            next();
        }
    }

    private void delete() {
        if (sel == 0) {
            if (activeField == SECURE_CODE) {
                setActiveField(EXPIRE_DATE);
                moveCursor(this, text(EXPIRE_DATE).length());
            } else if (activeField == EXPIRE_DATE && state == 3) {
                expand();
            }
            return;
        }
        text(activeField).deleteCharAt(sel - 1);
        moveCursor(this, sel - 1);
        if (activeField == CARD_NUMBER) {
            changed();
        }
    }

    private void tap(float x) {
        if (state != 3) {
            return;
        }
        if (x < dateX) {
            expand();
        } else {
            EditCardField field = x < dateX + hintPaint.measureText(DATE_HINT) + numberPaint.getTextSize() ? EXPIRE_DATE : SECURE_CODE;
            setActiveField(field);
            moveCursor(this, text(field).length());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
            type((char) ('0' + keyCode - KeyEvent.KEYCODE_0));
        } else if (keyCode == KeyEvent.KEYCODE_DEL) {
            delete();
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    @Override
    public boolean onCheckIsTextEditor() {
        return true;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        outAttrs.inputType = InputType.TYPE_CLASS_NUMBER;
        return new BaseInputConnection(this, false) {
            @Override
            public boolean commitText(CharSequence text, int newCursorPosition) {
                for (int i = 0; i < text.length(); i++) {
                    if (Character.isDigit(text.charAt(i))) {
                        type(text.charAt(i));
                    }
                }
                return true;
            }

            @Override
            public boolean deleteSurroundingText(int beforeLength, int afterLength) {
                for (int i = 0; i < beforeLength; i++) {
                    delete();
                }
                return true;
            }

            @Override
            public boolean sendKeyEvent(KeyEvent event) {
                return dispatchKeyEvent(event);
            }
        };
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                requestFocus();
                postDelayed(press, ViewConfiguration.getTapTimeout());
                postDelayed(longPress, ViewConfiguration.getLongPressTimeout());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(press);
                removeCallbacks(longPress);
                // After a long press the actions stay open with the field highlighted.
                if (!hasFlag(64)) {
                    if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                        tap(event.getX());
                    }
                    pressed = false;
                    invalidate();
                }
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        if (gainFocus) {
            startBlink();
        } else {
            stopBlink();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (numberPaint.getTextSize() * 2) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float x = getPaddingLeft();
        float base = (getHeight() - numberPaint.ascent() - numberPaint.descent()) / 2;
        canvas.clipRect(x, 0, getWidth() - getPaddingRight(), getHeight());
        if (state == 0 || state == 2) {
            drawField(canvas, CARD_NUMBER, NUMBER_HINT, x, base, numberPaint);
            if (hasFlag(32)) {
                float line = base + numberPaint.descent();
                float right = x + (state == 2 ? mark : 1) * numberPaint.measureText(numberText);
                canvas.drawRect(x, line, right, line + getResources().getDisplayMetrics().density * 2, markPaint);
            }
        } else {
            // While moving, the whole number slides left until only its last four digits remain.
            float shift = state == 1 ? collapse * (numberPaint.measureText(spacedNumber) - numberPaint.measureText(lastFour)) : 0;
            canvas.drawText(numberText, x - shift, base, numberPaint);
            float expiryX = dateStart();
            drawField(canvas, EXPIRE_DATE, DATE_HINT, expiryX, base, datePaint);
            drawField(canvas, SECURE_CODE, CVC_HINT, expiryX + hintPaint.measureText(DATE_HINT) + numberPaint.getTextSize(), base, cvcPaint);
        }
    }

    private void drawField(Canvas canvas, EditCardField field, String hint, float x, float base, Paint paint) {
        String digits = text(field).toString();
        String shown = field == CARD_NUMBER ? numberText : show(field, digits);
        boolean active = field == activeField && state != 1;
        if (active && pressed) {
            canvas.drawRect(x, base + numberPaint.ascent(), x + paint.measureText(shown), base + numberPaint.descent(), highlight);
        }
        canvas.drawText(shown.isEmpty() ? hint : shown, x, base, shown.isEmpty() ? hintPaint : paint);
        if (active && hasFocus()) {
            float cursor = x + paint.measureText(show(field, digits.substring(0, sel)));
            canvas.drawRect(cursor, base + numberPaint.ascent(), cursor + 2 * getResources().getDisplayMetrics().density,
                    base + numberPaint.descent(), cursorPaint);
        }
    }
}
