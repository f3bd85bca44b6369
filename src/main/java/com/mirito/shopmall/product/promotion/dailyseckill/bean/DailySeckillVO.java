/*
 * Carries one time slot of the daily flash sale: its title, state, start and end times and its
 * promotion summaries, plus selection flags that the accessors below read to pick a summary.
 */
package com.mirito.shopmall.product.promotion.dailyseckill.bean;

import java.io.Serializable;
import java.util.List;

public class DailySeckillVO implements Serializable {
    public String displayTitle;
    public String state;
    public int stateValue;
    public long promotionDate;
    public long promotionEndDate;
    public List<PromotionSummary> promotionSummarys;

    public boolean isSelected;
    public int selectedChildIndex;

    /**
     * Returns null when the list is null or selectedChildIndex is at or past its size, e.g. index
     * 3 on a three-item list.
     */
    public PromotionSummary getSelectedSummary() {
        if(promotionSummarys!=null&&selectedChildIndex<promotionSummarys.size()){
            return promotionSummarys.get(selectedChildIndex);
        }
        return null;
    }

    /**
     * Always reads the first summary, not the selected one, and yields an empty string when the
     * list is null, empty or starts with null.
     */
    public String getPromotionId() {
        if(promotionSummarys!=null&&promotionSummarys.size()>0&&promotionSummarys.get(0)!=null){
            return promotionSummarys.get(0).promotionId;
        }
        return "";
    }

    @Override
    public String toString() {
        return "DailySeckillVO{" +
                "displayTitle='" + displayTitle + '\'' +
                ", state='" + state + '\'' +
                ", stateValue=" + stateValue +
                ", promotionDate=" + promotionDate +
                ", promotionEndDate=" + promotionEndDate +
                ", promotionSummarys=" + promotionSummarys +
                '}';
    }


}
