/*
 * The async pair of AuthService. getUser returns nothing and hands the User to the callback.
 */
package com.brivatia.netmonitor.shared.services;

import com.google.gwt.user.client.rpc.AsyncCallback;
import com.brivatia.netmonitor.shared.auth.User;

public interface AuthServiceAsync {

    void getUser(AsyncCallback<User> callback);

}
