/*
 * Filter criteria for trap log entries: destination and sender IP, variables, network id, and the
 * enterprise, generic and specific fields, added to AbstractLogFilter's criteria. All of them are
 * nullable objects, so an unused criterion can be told apart from zero or an empty string.
 */
package com.brivatia.netmonitor.shared.to;

public class LogTrapFilter extends AbstractLogFilter {
    private String     destIp;
    private String     senderIp;
    private String     variables;
    /**
     * An Integer rather than an int, so that null can mean no network criterion while 0 stays a
     * real value.
     */
    private Integer    netId;
    private String     enterprise;
    private String     generic;
    private String     specific;

    /**
     * Empty only if the parent is empty and all seven fields here are null; && stops at the first
     * non-null field it meets. An empty string in any field makes the filter non-empty.
     */
    public boolean isEmpty() {
        return super.isEmpty() &&
                senderIp == null &&
                destIp == null &&
                netId == null &&
                variables == null &&
                enterprise == null &&
                generic == null &&
                specific == null;
    }

    public String getDestIp() {
        return destIp;
    }

    public void setDestIp(String destIp) {
        this.destIp = destIp;
    }

    public String getSenderIp() {
        return senderIp;
    }

    public void setSenderIp(String senderIp) {
        this.senderIp = senderIp;
    }

    public Integer getNetId() {
        return netId;
    }

    public void setNetId(Integer netId) {
        this.netId = netId;
    }

    public String getVariables() {
        return variables;
    }

    public void setVariables(String variables) {
        this.variables = variables;
    }

    public String getEnterprise() {
        return enterprise;
    }

    public void setEnterprise(String enterprise) {
        this.enterprise = enterprise;
    }

    public String getGeneric() {
        return generic;
    }

    public void setGeneric(String generic) {
        this.generic = generic;
    }

    public String getSpecific() {
        return specific;
    }

    public void setSpecific(String specific) {
        this.specific = specific;
    }
}
