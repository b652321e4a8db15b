/*
 * Feeds a PieChartView a count map and a centre caption, then reads back the chart it builds.
 * Slices come out as percentages of the total, ordered largest first.
 */
package com.nd.rmpersonal.ui.contacts.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.nd.rmpersonal.R;
import com.nd.rmpersonal.dao.model.ChartDataModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class PieChartViewTest {

    @Test
    public void drawsSharesLargestFirstWithCenterText() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PieChartView<String> view = new PieChartView<>(host);
        // A HashMap keeps no insertion order, so the order asserted below must come from the view
        // sorting by count.
        HashMap<String, Integer> counts = new HashMap<>();
        counts.put("呼入", 1);
        counts.put("拨出", 3);
        ChartDataModel<String> model = new ChartDataModel<>();
        model.setDataMap(counts);
        model.setExtraInfo("4条\n通讯记录");

        view.setDataModel(model);

        PieChart chart = (PieChart) view.findViewById(R.id.pie_view_id);
        PieData data = chart.getData();
        assertEquals(Arrays.asList("拨出", "呼入"), data.getXVals());
        // 3 of 4 records gives 75, and 1 of 4 gives 25.
        assertEquals(75f, data.getDataSet().getYVals().get(0).getVal(), 0.001f);
        assertEquals(25f, data.getDataSet().getYVals().get(1).getVal(), 0.001f);
        assertEquals("4条\n通讯记录", chart.getCenterText().toString());
    }
}
