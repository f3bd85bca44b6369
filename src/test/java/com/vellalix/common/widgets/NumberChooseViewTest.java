/*
 * Clicks a BatchNumberView's plus and minus buttons and checks what its listener hears and the
 * count the view shows. The limits are set in units, and the listener sees them multiplied by the
 * break-up quantity.
 */
package com.vellalix.common.widgets;

import com.mirito.shopmall.product.promotion.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The count stepper every list and the combination screen buy with.
 */
@RunWith(RobolectricTestRunner.class)
public class NumberChooseViewTest {

    @Test
    public void countStaysBetweenMinimumAndMaximumInShownUnits() {
        final List<String> told = new ArrayList<>();
        BatchNumberView stepper = new BatchNumberView(AppHost.app());
        stepper.setMinNumber(2);
        stepper.setMaxNumber(3);
        stepper.setBreakUpQuantity(12);
        stepper.setOnNumberChangeListener(new NumberChooseView.OnNumberChangeListener() {
            @Override
            public void onNumberChange(int number) {
                told.add("=" + number);
            }

            @Override
            public void aboveMaxCount(int count) {
                told.add(">" + count);
            }

            @Override
            public void belowMinCount(int count) {
                told.add("<" + count);
            }
        });

        // With min 2 and max 3 units of 12, the first plus jumps from 0 to 24 and the second
        // reaches 36. The third reports >36 and the count stays. The first minus goes back to 24.
        // The next reports <24 and then drops to 0, which the text also shows.
        for (int i = 0; i < 3; i++) {
            stepper.btn_batch_number_plus.performClick();
        }
        stepper.btn_batch_number_minus.performClick();
        stepper.btn_batch_number_minus.performClick();

        assertEquals("[=24, =36, >36, =24, <24, =0]", told.toString());
        assertEquals("0", stepper.btn_batch_number.getText().toString());
    }
}
