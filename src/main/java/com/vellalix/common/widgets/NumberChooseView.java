/*
 * Inflates a minus button, a plus button and a number text, wires the two buttons to minus and
 * plus, and renders the count with showNumber. Every change goes through setCurrentNumber, which
 * stores the count in sale units, redraws it and, when notify is true, reports it to the listener
 * multiplied by breakUpQuantity. minNumber and maxNumber are enforced only by the buttons;
 * setCurrentNumber, setMinNumber and setMaxNumber store whatever they are given.
 */
package com.vellalix.common.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvovo.vellalix.R;

/**
 * A quantity stepper: 0, or from the minimum to the maximum. Counts are kept in sale units and
 * shown and reported multiplied by the break-up quantity (the minimum units per sale unit).
 */
public class NumberChooseView extends LinearLayout {

    public ImageView iv_batch_number_minus;
    public ImageView iv_batch_number_plus;
    public View btn_batch_number_minus;
    public View btn_batch_number_plus;
    public TextView btn_batch_number;
    private int minNumber = 1;
    private int maxNumber = Integer.MAX_VALUE;
    /**
     * The count in sale units; it starts at 0.
     */
    private int currentNumber;
    /**
     * Multiplier from sale units to shown units; setBreakUpQuantity keeps it at 1 or more.
     */
    private int breakUpQuantity = 1;
    private String numberUnit = "";
    private OnNumberChangeListener listener;

    public NumberChooseView(Context context) {
        this(context, null);
    }

    public NumberChooseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.common_view_number_choose, this);
        iv_batch_number_minus = findViewById(R.id.iv_batch_number_minus);
        iv_batch_number_plus = findViewById(R.id.iv_batch_number_plus);
        btn_batch_number_minus = findViewById(R.id.btn_batch_number_minus);
        btn_batch_number_plus = findViewById(R.id.btn_batch_number_plus);
        btn_batch_number = findViewById(R.id.btn_batch_number);
        btn_batch_number_minus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                minus();
            }
        });
        btn_batch_number_plus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                plus();
            }
        });
        // Draws the starting 0 before any setter has run.
        showNumber();
    }

    /**
     * From 0 the count jumps to the minimum; past the maximum it stays and says so.
     */
    private void plus() {
        // Math.max keeps a minimum of 0 or less from leaving the count at 0. With minNumber 5, one
        // tap from 0 gives 5, and the next tap gives 6.
        int next = currentNumber == 0 ? Math.max(minNumber, 1) : currentNumber + 1;
        if (next > maxNumber) {
            if (listener != null) {
                // The limit goes out in shown units: maxNumber 10 with breakUpQuantity 6 reports
                // 60.
                listener.aboveMaxCount(maxNumber * breakUpQuantity);
            }
            return;
        }
        setCurrentNumber(next, true);
    }

    /**
     * Below the minimum the count drops to 0, saying what the minimum is.
     */
    private void minus() {
        if (currentNumber <= 0) {
            return;
        }
        // At or below the minimum, one more step goes to 0 rather than under the minimum. With
        // minNumber 3 and breakUpQuantity 2, a tap at 3 reports 6 as the minimum and then sets 0,
        // which also notifies.
        if (currentNumber <= minNumber) {
            if (listener != null) {
                listener.belowMinCount(minNumber * breakUpQuantity);
            }
            setCurrentNumber(0, true);
        } else {
            setCurrentNumber(currentNumber - 1, true);
        }
    }

    private void showNumber() {
        // With count 4 and breakUpQuantity 12 the text reads 48; the content description adds the
        // unit for screen readers.
        String shown = String.valueOf(currentNumber * breakUpQuantity);
        btn_batch_number.setText(shown);
        btn_batch_number.setContentDescription(shown + numberUnit);
        btn_batch_number_minus.setContentDescription("减少");
        btn_batch_number_plus.setContentDescription("增加");
    }

    public void setOnNumberChangeListener(OnNumberChangeListener listener) {
        this.listener = listener;
    }

    public int getCurrentNumber() {
        return currentNumber;
    }

    public void setCurrentNumber(int number) {
        setCurrentNumber(number, true);
    }

    /**
     * notify false only shows the number, as a list does while binding.
     */
    public void setCurrentNumber(int number, boolean notify) {
        currentNumber = number;
        showNumber();
        if (notify && listener != null) {
            listener.onNumberChange(number * breakUpQuantity);
        }
    }

    public int getMinNumber() {
        return minNumber;
    }

    public void setMinNumber(int minNumber) {
        this.minNumber = minNumber;
    }

    public int getMaxNumber() {
        return maxNumber;
    }

    public void setMaxNumber(int maxNumber) {
        this.maxNumber = maxNumber;
    }

    public String getNumberUnit() {
        return numberUnit;
    }

    public void setNumberUnit(String numberUnit) {
        // null is stored as empty, so the content description never ends in the word null.
        this.numberUnit = numberUnit == null ? "" : numberUnit;
        showNumber();
    }

    public int getBreakUpQuantity() {
        return breakUpQuantity;
    }

    public void setBreakUpQuantity(int breakUpQuantity) {
        this.breakUpQuantity = Math.max(1, breakUpQuantity);
        showNumber();
    }

    public void setEidtEnabled(boolean enabled) {
        btn_batch_number_minus.setEnabled(enabled);
        btn_batch_number_plus.setEnabled(enabled);
        // Only the two buttons are disabled; setCurrentNumber still works, and the alpha just dims
        // the whole view.
        setAlpha(enabled ? 1f : 0.4f);
    }

    /**
     * Counts are in the units shown.
     */
    public interface OnNumberChangeListener {
        void onNumberChange(int number);

        void aboveMaxCount(int count);

        void belowMinCount(int count);
    }
}
