package com.brivatia.netmonitor.server.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UrlUtils {
    // scheme://, user info@, host (or [IPv6]), then the rest (port, path, query)
    private static final Pattern URL = Pattern.compile("^([A-Za-z][A-Za-z0-9+.-]*://)?([^@/?#]*@)?(\\[[^\\]]*\\]|[^:/?#]*)(.*)$", Pattern.DOTALL);

    /**
     * Puts hostName in place of the host of url, keeping its scheme, user info, port, path and
     * query: ("http://a:8080/x", "b") gives "http://b:8080/x".
     */
    public static String urlWithHostName(String url, String hostName) {
        if (url == null || hostName == null) {
            return url;
        }
        Matcher matcher = URL.matcher(url);
        if (!matcher.matches()) {
            return url;
        }
        return (matcher.group(1) == null ? "" : matcher.group(1)) + (matcher.group(2) == null ? "" : matcher.group(2))
                + hostName + matcher.group(4);
    }
}
