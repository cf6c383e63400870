package com.brivatia.netmonitor.shared.services.netmap;

import java.io.Serializable;

import lombok.Data;

/**
 * Id, name and open flag of a network map; NetMap adds the drawing settings.
 */
@Data
public class NetMapBase implements Serializable {

    private int id;
    private String name;
    private boolean open;
}
