/*
 * Groups OHLC bars and stick entries with a size count. getTrustNum searches from the end for the
 * last bar that is not marked NoneDraw.
 */
package com.garnerel.chart.data;

import com.garnerel.chart.entity.OHLCEntity;
import com.garnerel.chart.entity.StickEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据容器，包含K线，柱形图
 */

public class ChartDataContainer {
    public int mSize = 0;
    public List<OHLCEntity> mOHLCList = new ArrayList<>();
    public List<StickEntity> mStickList = new ArrayList<>();

    /**
     * Walks from the last index down to 1 and returns the first index whose ChartData type is not
     * NoneDraw. If a bar there is some other OHLCEntity, it returns mSize instead. Index 0 is
     * never checked, so an empty list or all NoneDraw gives 0. Example: types [Perfect, AutoDraw,
     * NoneDraw] skip index 2 and return 1.
     */
    public int getTrustNum() {
        for (int i = mOHLCList.size() - 1; i > 0; i--) {
            if (mOHLCList.get(i) instanceof ChartData) {
                ChartData data = (ChartData) mOHLCList.get(i);
                if (data.getDataType() != ChartData.NoneDraw) {
                    return i;
                }
            } else {
                return mSize;
            }
        }
        return 0;
    }
}
