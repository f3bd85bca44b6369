/*
 * Keeps one shared instance. initPager attaches a scroll listener that calls firstExpsure whenever
 * scrolling stops, and callers call firstExpsure directly for the first screen. firstExpsure walks
 * the visible positions of a LinearLayoutManager, asks the ProductToExposure for each, and sends
 * one Product_Exposure event per position that has a sku. Nothing records what was sent, so a
 * product still on screen after another scroll is reported again.
 */
package com.vellalix.common.tools.exposure;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.teldalia.analytics.EvenBaseArg;
import com.teldalia.analytics.YJPAgent;
import com.vellalix.common.agentbean.Arg;

/**
 * Reports the products a list shows: the first screen, and whatever a scroll brings in.
 */
public class YJPExposurePage {

    private static final YJPExposurePage INSTANCE = new YJPExposurePage();

    public static YJPExposurePage getInstance() {
        return INSTANCE;
    }

    /**
     * Reports the visible products each time a scroll of the list comes to rest.
     */
    public void initPager(RecyclerView recyclerView, final ProductToExposure productToExposure) {
        // Each call adds another listener, so calling twice on one list doubles every report.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                // Only the idle state reports, so a fling reports once when it ends, not on every
                // frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    firstExpsure(view, productToExposure);
                }
            }
        });
    }

    public void firstExpsure(RecyclerView recyclerView, ProductToExposure productToExposure) {
        // GridLayoutManager extends LinearLayoutManager and passes; other layout managers report
        // nothing.
        if (recyclerView == null || !(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int last = manager.findLastVisibleItemPosition();
        // With nothing visible both positions are -1, so the start clamps to 0 and the loop does
        // not run. Example: first 3, last 6 reports positions 3 to 6.
        for (int position = Math.max(0, manager.findFirstVisibleItemPosition()); position <= last; position++) {
            Exposure exposure = productToExposure.getExposure(position);
            // A null exposure or sku sends no event for that position.
            if (exposure != null && exposure.sku != null) {
                YJPAgent.onEvent(new EvenBaseArg("Product_Exposure", "产品曝光", "Exposure", new Arg.Builder()
                        .put("SkuId", exposure.sku.productSkuId).put("Index", exposure.index)
                        .put("IsRecommend", exposure.isRecommend).put("SourceId", exposure.sourceId)
                        .build().getArgs()));
            }
        }
    }

    public interface ProductToExposure {
        /**
         * Maps an adapter position to its exposure, or null when that position should not be
         * reported.
         */
        Exposure getExposure(int position);
    }
}
