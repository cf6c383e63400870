/*
 * Asynchronous counterpart of the alert RPC interface, used by GWT client code. Each method takes
 * the synchronous method's arguments plus an AsyncCallback that later receives the result, and
 * returns nothing itself. GWT pairs the two interfaces by method name and parameters, so they must
 * change together.
 */
package com.brivatia.netmonitor.shared.services.alert;

import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.Date;
import java.util.List;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public interface AlertServiceAsync {

    void getLineAlerts(AsyncCallback<List<Alert>> async);

    void getAudioAlerts(Date lastUpdate, AsyncCallback<List<Alert>> async);

    void getAudioFile(String audioAlert, AsyncCallback<String> callback);

    void getEventAlerts(Date lastUpdate, AsyncCallback<List<Alert>> async);

    void getAudioFileName(String audioFile, AsyncCallback<String> callback);

    void getTextAlerts(Date lastUpdate, AsyncCallback<List<Alert>> async);
}
