/*
 * Serves alert queries over GWT RPC. Each call creates a new AlertRepository and delegates to it.
 * For the audio, event and text queries, the client's Date is first turned into the day number
 * that ALERTS.DATE_TIME uses.
 */
package com.brivatia.netmonitor.server.services.alert;

import com.google.gwt.user.server.rpc.jakarta.RemoteServiceServlet;
import com.brivatia.netmonitor.shared.services.alert.Alert;
import com.brivatia.netmonitor.shared.services.alert.AlertService;

import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class AlertServiceImpl extends RemoteServiceServlet implements AlertService {

    public List<Alert> getLineAlerts() {
        return new AlertRepository().popAlerts();
    }

    public List<Alert> getAudioAlerts(Date lastUpdate) {
        return new AlertRepository().audioAlerts(toDayNumber(lastUpdate));
    }

    public String getAudioFile(String audioAlert) {
        return new AlertRepository().audioFile(audioAlert);
    }

    public String getAudioFileName(String audioFile) {
        return new AlertRepository().audioFileInPath(audioFile);
    }

    public List<Alert> getEventAlerts(Date lastUpdate) {
        return new AlertRepository().eventAlerts(toDayNumber(lastUpdate));
    }

    public List<Alert> getTextAlerts(Date lastUpdate) {
        return new AlertRepository().textAlerts(toDayNumber(lastUpdate));
    }

    /**
     * ALERTS.DATE_TIME counts days since 1899-12-30 in local time, daylight saving time included:
     * the inverse of the decoding in AlertRepository.
     */
    private static double toDayNumber(Date date) {
        // 25569 is the day number of 1970-01-01 counted from 1899-12-30. For 1970-01-01 00:00 UTC
        // with a default offset of +3 h: (0 + 10800000) / 86400000 + 25569 = 25569.125.
        return (date.getTime() + TimeZone.getDefault().getOffset(date.getTime())) / 86400000.0 + 25569;
    }
}
