package com.brivatia.netmonitor.shared.util;

import java.io.Serializable;

/**
 * Two values travelling together through GWT-RPC. Fields are not final so GWT can serialize them.
 */
public class Pair<A, B> implements Serializable {

    private A a;
    private B b;

    public Pair() {}

    public Pair(A a, B b) {
        this.a = a;
        this.b = b;
    }

    public A getA() {
        return a;
    }

    public B getB() {
        return b;
    }
}
