/*
 * Declares the GWT RPC contract served at the relative path "alert". Clients fetch line alerts,
 * fetch audio, event and text alerts by passing a lastUpdate date, and send a string to get an
 * audio file string or name back.
 */
package com.brivatia.netmonitor.shared.services.alert;

import com.google.gwt.user.client.rpc.RemoteService;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;

import java.util.Date;
import java.util.List;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
@RemoteServiceRelativePath("alert")
public interface AlertService extends RemoteService {

    List<Alert> getLineAlerts();

    List<Alert> getAudioAlerts(Date lastUpdate);

    String getAudioFile(String audioAlert);

    String getAudioFileName(String audioFile);

    List<Alert> getEventAlerts(Date lastUpdate);

    List<Alert> getTextAlerts(Date lastUpdate);
}
