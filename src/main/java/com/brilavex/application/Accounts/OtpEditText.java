/*
 * Draws a code entry field as a row of underlines, one slot per allowed character, with each typed
 * character centered above its slot. All three constructors run init, which turns the dp defaults
 * into pixels, builds the underline paint and installs an internal click listener. onDraw then
 * lays out the slots from the current view width on every pass.
 */
package com.brilavex.application.Accounts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import com.brilavex.application.R;

public class OtpEditText extends AppCompatEditText {

    private float mSpace = 24; //24 dp by default, space between the lines
    /**
     * Replaced in init by mMaxLength, so the row has that many slots, not this initial value.
     */
    private float mNumChars = 4;
    private float mLineSpacing = 8; //8dp by default, height of the text from our lines
    private int mMaxLength = 6;
    private float mLineStroke = 2;

    private Paint mLinesPaint;
    private View.OnClickListener mClickListener;

    // Constructors
    public OtpEditText(Context context) {
        super(context);

        init(context, null);
    }

    public OtpEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs);
    }

    public OtpEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init(context, attrs);
    }

    // Initialise the edittext
    private void init(Context context, AttributeSet attrs) {

        // -------------------------------------------------------
        // Paint used to draw the lines
        float deviceDensity = context.getResources().getDisplayMetrics().density;
        // Stroke width
        mLineStroke = deviceDensity * mLineStroke;

        // A copy of the text paint, so the underline stroke width and color do not change how the
        // text itself is drawn.
        mLinesPaint = new Paint(getPaint());
        mLinesPaint.setStrokeWidth(mLineStroke);
        mLinesPaint.setColor(getResources().getColor(R.color.colorAccent));

        // -------------------------------------------------------
        // change the edittext's background resource
        setBackgroundResource(0);

        // -------------------------------------------------------
        // calculate the space between the lines & line spacing in pixels
        mSpace = deviceDensity * mSpace;
        mLineSpacing = deviceDensity * mLineSpacing;

        // set the number of chars = max length
        mNumChars = mMaxLength;

        // Set on the superclass because the override below only stores the caller's listener. This
        // wrapper moves the cursor to the end of the text, then forwards the click if a listener
        // was set.
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelection(getText().length());
                if (mClickListener != null) {
                    mClickListener.onClick(v);
                }
            }

        });
    }

    @Override
    public void setCustomSelectionActionModeCallback(ActionMode.Callback actionModeCallback) {
        throw new RuntimeException("setCustomSelectionActionModeCallback() not supported.");
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        mClickListener = l;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        int availableWidth = getWidth() - getPaddingRight() - getPaddingLeft();
        float mCharSize;
        // A negative gap makes every gap as wide as a slot, splitting the width into 2n-1 equal
        // cells. Otherwise, with 600 px available, 6 slots and a 48 px gap (24 dp at density 2),
        // each slot is (600 - 48*5) / 6 = 60 px wide.
        if (mSpace < 0) {
            mCharSize = (availableWidth / (mNumChars * 2 - 1));
        } else {
            mCharSize = (availableWidth - (mSpace * (mNumChars - 1))) / mNumChars;
        }

        int startX = getPaddingLeft();
        int bottom = getHeight() - getPaddingBottom();

        // Text Width
        Editable text = getText();
        int textLength = text.length();
        float[] textWidths = new float[textLength];

        getPaint().getTextWidths(getText(), 0, textLength, textWidths);

        getPaint().setColor(getResources().getColor(R.color.colorAccent));
        for (int i = 0; i < mNumChars; i++) {
            canvas.drawLine(startX, bottom, startX + mCharSize, bottom, mLinesPaint);

            // Only one character per slot is drawn, so any text past the last slot is not shown.
            if (getText().length() > i) {
                canvas.drawText(text, i, i + 1, startX + mCharSize / 2 - textWidths[i]/2, bottom - mLineSpacing, getPaint());
            }

            if (mSpace < 0) {
                startX += mCharSize * 2;
            } else {
                startX += mCharSize + mSpace;
            }
        }
    }

}
