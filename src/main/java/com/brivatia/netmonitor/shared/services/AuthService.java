/*
 * A GWT RPC contract that fetches the current User, served at "auth" relative to the module base
 * URL.
 */
package com.brivatia.netmonitor.shared.services;

import com.google.gwt.user.client.rpc.RemoteService;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;
import com.brivatia.netmonitor.shared.auth.User;

@RemoteServiceRelativePath("auth")
public interface AuthService extends RemoteService {

    User getUser();
}
