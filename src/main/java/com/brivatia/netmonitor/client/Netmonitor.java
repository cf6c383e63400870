/*
 * Browser entry point that builds RPC proxies and reports the signed-in user. Loading the class
 * creates a proxy for each listed service, which onModuleLoad then shares with the auth proxy
 * under one request builder that copies the XSRF-TOKEN cookie into an X-XSRF-TOKEN header. Only
 * after every proxy has that builder does it ask the server for the current user and add one label
 * to the page with either the user or the error.
 */
package com.brivatia.netmonitor.client;

import com.google.gwt.core.client.EntryPoint;
import com.google.gwt.core.client.GWT;
import com.google.gwt.http.client.RequestBuilder;
import com.google.gwt.user.client.Cookies;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.rpc.RpcRequestBuilder;
import com.google.gwt.user.client.rpc.ServiceDefTarget;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.RootPanel;
import com.brivatia.netmonitor.shared.auth.User;
import com.brivatia.netmonitor.shared.services.AuthService;
import com.brivatia.netmonitor.shared.services.AuthServiceAsync;
import com.brivatia.netmonitor.shared.services.CheckService;
import com.brivatia.netmonitor.shared.services.HostService;
import com.brivatia.netmonitor.shared.services.LogService;
import com.brivatia.netmonitor.shared.services.MonitoringService;
import com.brivatia.netmonitor.shared.services.SettingsService;
import com.brivatia.netmonitor.shared.services.alert.AlertService;
import com.brivatia.netmonitor.shared.services.check.CheckUtilsService;
import com.brivatia.netmonitor.shared.services.check.MapCheckService;
import com.brivatia.netmonitor.shared.services.geomap.GeoMapService;
import com.brivatia.netmonitor.shared.services.host.MapHostService;
import com.brivatia.netmonitor.shared.services.log.LogExporterService;
import com.brivatia.netmonitor.shared.services.monitoring.taskmanager.TaskManagerService;
import com.brivatia.netmonitor.shared.services.netflow.NetflowService;
import com.brivatia.netmonitor.shared.services.netmap.FileMapService;
import com.brivatia.netmonitor.shared.services.netmap.NetMapService;

/**
 * The browser module: it makes the RPC proxy of every service (so that the compiler writes their
 * serialization policies) and shows the signed-in user.
 */
public class Netmonitor implements EntryPoint {
    /**
     * Filled when the class is initialised, so the proxies exist before onModuleLoad runs;
     * onModuleLoad casts each element to ServiceDefTarget, so anything added here must be a GWT
     * RPC proxy.
     */
    public static final Object[] SERVICES = {
            GWT.create(CheckService.class), GWT.create(HostService.class), GWT.create(LogService.class),
            GWT.create(MonitoringService.class), GWT.create(SettingsService.class), GWT.create(AlertService.class),
            GWT.create(CheckUtilsService.class), GWT.create(MapCheckService.class), GWT.create(GeoMapService.class),
            GWT.create(MapHostService.class), GWT.create(LogExporterService.class), GWT.create(TaskManagerService.class),
            GWT.create(NetflowService.class), GWT.create(FileMapService.class), GWT.create(NetMapService.class)};

    /** Sends the XSRF-TOKEN cookie back as the header that the server's CSRF check reads. */
    private static final RpcRequestBuilder CSRF_REQUEST_BUILDER = new RpcRequestBuilder() {
        @Override
        protected void doFinish(RequestBuilder rb) {
            // The parent finishes the request first; the header is then added on top, with the
            // cookie read anew for each request so a changed token is picked up.
            super.doFinish(rb);
            String token = Cookies.getCookie("XSRF-TOKEN");
            // Without the cookie the request still goes out, just with no header.
            if (token != null) {
                rb.setHeader("X-XSRF-TOKEN", token);
            }
        }
    };

    @Override
    public void onModuleLoad() {
        AuthServiceAsync authService = GWT.create(AuthService.class);
        ((ServiceDefTarget) authService).setRpcRequestBuilder(CSRF_REQUEST_BUILDER);
        // Builders must be set before any call on these proxies, since requests already sent keep
        // the default builder.
        for (Object service : SERVICES) {
            ((ServiceDefTarget) service).setRpcRequestBuilder(CSRF_REQUEST_BUILDER);
        }
        // Asynchronous: onModuleLoad returns at once and exactly one of the two callbacks later
        // adds the label.
        authService.getUser(new AsyncCallback<User>() {
            @Override
            public void onFailure(Throwable caught) {
                // The page shows the exception's message, which may be null.
                RootPanel.get().add(new Label(caught.getMessage()));
            }

            @Override
            public void onSuccess(User user) {
                // Label reads as the username, a space, then the role in parentheses.
                RootPanel.get().add(new Label(user.getUsername() + " (" + user.getRole() + ")"));
            }
        });
    }
}
