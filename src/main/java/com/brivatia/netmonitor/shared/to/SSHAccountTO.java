package com.brivatia.netmonitor.shared.to;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

/**
 * One SSH account, the SSH counterpart of AccountsTO: host address, port, login, password and
 * private key file.
 */
@Getter
@Setter
public class SSHAccountTO implements Serializable {

    private String hostAddress;
    private int port = 22;
    private String login;
    private String password;
    private String keyFile;
}
