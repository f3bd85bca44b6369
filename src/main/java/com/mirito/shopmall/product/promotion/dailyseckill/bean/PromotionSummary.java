/*
 * Describes one promotion inside a flash-sale slot, whose integer state is compared against the
 * nested SummaryState codes to decide whether a countdown shows and which label goes before it.
 */
package com.mirito.shopmall.product.promotion.dailyseckill.bean;

import java.io.Serializable;

public class PromotionSummary implements Serializable {
    public String promotionId;
    public String promotionName;
    public int state;
    public boolean selected;
    public long startTime;
    public long endTime;

    public String refTimelimitId;


    //是否展示活动开始时间或者结束时间
    public boolean isShowTime() {
        return state == SummaryState.抢购中.type||state==SummaryState.未开始.type;
    }

    /**
     * Maps state 0 to "time until start", 1 to "time until end" and 2 to "the event has ended,
     * come earlier next time"; any other value gives an empty string.
     */
    public String getShowTimeTip() {
        if (state == SummaryState.未开始.type) {
            return "距离开始还有";
        } else if (state == SummaryState.抢购中.type) {
            return "距离结束还有";
        } else if (state == SummaryState.已结束.type) {
            return "活动已经结束，下次早点来哦";
        }
        return "";
    }

    @Override
    public String toString() {
        return "PromotionSummary{" +
                "promotionId='" + promotionId + '\'' +
                ", promotionName='" + promotionName + '\'' +
                ", state=" + state +
                ", selected=" + selected +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                '}';
    }

    /**
     * The codes are not started (0), on sale (1) and ended (2), matched against the state field
     * through type.
     */
    public enum SummaryState {
        未开始(0), 抢购中(1), 已结束(2);
        public int type;

        SummaryState(int type) {
            this.type = type;
        }
    }
}
