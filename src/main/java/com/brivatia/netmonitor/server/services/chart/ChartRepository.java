package com.brivatia.netmonitor.server.services.chart;

import com.brivatia.netmonitor.server.QueryManager;
import com.brivatia.netmonitor.shared.to.ChartTO;
import com.brivatia.netmonitor.shared.to.ValueStateTO;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ChartRepository {

    /**
     * One chart per check that has RT_STATS rows between since and till (both excluded), its
     * sumDate the downtime in seconds, kept when that is at least sec. A run of failed rows is
     * down from its first row until the next success, or until the row before a gap, or until
     * the last row.
     */
    public List<ChartTO> getChartDowntimeValues(List<Integer> checkIds, Date since, Date till, int sec) {
        List<ChartTO> charts = new ArrayList<>();
        if (checkIds.isEmpty()) {
            return charts;
        }
        try {
            charts = QueryManager.getInstance().getChartResponseTimeValues(checkIds, since, till);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        for (ChartTO chart : charts) {
            long sumDT = 0;
            Timestamp start = null;
            Timestamp previous = null;
            for (ValueStateTO value : chart.getValues()) {
                Timestamp time = value.getTimestamp();
                if (value.isGood() || value.isGap()) {
                    if (start != null) {
                        sumDT += ((value.isGood() ? time : previous).getTime() - start.getTime()) / 1000;
                        start = null;
                    }
                } else if (start == null) {
                    start = time;
                }
                previous = time;
            }
            if (start != null) {
                sumDT += (previous.getTime() - start.getTime()) / 1000;
            }
            chart.setSumDate(sumDT);
        }
        charts.removeIf(chart -> chart.getSumDate() < sec);
        return charts;
    }

    /**
     * Linear search over the charts built so far; with n checks each row costs up to n
     * comparisons.
     */
    public static ChartTO findOrCreateChartTOByCheckId(int checkId, List<ChartTO> chartTOs) {
        ChartTO chartTO = null;
        for (ChartTO cto : chartTOs) {
            if (cto.getCheck_id() == checkId) {
                chartTO = cto;
                break;
            }
        }
        if (chartTO == null) {
            chartTO = new ChartTO(checkId);
            chartTOs.add(chartTO);
        }
        return chartTO;
    }
}
