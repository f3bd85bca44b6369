/*
 * Inflates a prompt row with a text and a close icon; setPrompt fills the text, and a tap on the
 * icon hides the row and forwards the tap to the listener. canFullPrompt lets the owning screen
 * decide whether to show the row. It is false while the prompt is null or empty, and it stays
 * false once the row is closed, since nothing in this class resets closed.
 */
package com.vellalix.common.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvovo.tools.utils.StringUtil;
import com.alvovo.vellalix.R;

/**
 * The whole-store coupon note above a list, until the user closes it.
 */
public class FullCourtCouponTopPromptView extends LinearLayout {

    private final TextView promptText;
    private String prompt;
    private boolean closed;
    private OnCloseClickListener closeListener;

    public FullCourtCouponTopPromptView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.common_view_coupon_prompt, this);
        promptText = findViewById(R.id.tv_prompt_text);
        findViewById(R.id.iv_prompt_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before the listener runs, so a listener that calls canFullPrompt already
                // sees false.
                closed = true;
                setVisibility(GONE);
                if (closeListener != null) {
                    closeListener.onCloseClick(v);
                }
            }
        });
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
        promptText.setText(prompt);
    }

    /**
     * True while there is a note the user has not closed.
     */
    public boolean canFullPrompt() {
        return !closed && !StringUtil.isNullOrEmpty(prompt);
    }

    public void setOnCloseClickListener(OnCloseClickListener listener) {
        closeListener = listener;
    }

    public interface OnCloseClickListener {
        void onCloseClick(View v);
    }
}
