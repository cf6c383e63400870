/*
 * Holds one set of SNMP version 3 credentials (username, auth flags, auth and privacy modes, both
 * passwords) plus an id, as built from an SNMPCheckTO by getSNMPRecord. Records are stored as
 * slash-separated setting strings: toSettingString writes them with passwords run through
 * Utils.encodePass, and parseRecordString reads them back with Utils.decodePass. The int codes
 * resolve to SNMPAuthFlags, SNMPAuthMode and SNMPPrivMode through each enum's byValue. equals and
 * hashCode cover every field, while equalsExceptId ignores id.
 */
package com.brivatia.netmonitor.shared.to;

import com.brivatia.netmonitor.shared.Utils;

import java.io.Serializable;
import java.util.Objects;

public class SNMPRecordTO implements Serializable{
    private int id;
    private String username;
    /**
     * The three code fields start at -1 so a record whose numbers are never set, or fail to parse,
     * keeps -1; for privMode, SNMPPrivMode.byValue(-1) gives null.
     */
    private int authFlags = -1;
    private String authPassword;
    private String privPassword;
    private int authMode = -1;
    private int privMode = -1;
    /**
     * No field may contain SEP itself, since parseRecordString splits on every occurrence and
     * later fields would shift position.
     */
    private static final String SEP = "/";
    
    @Override
    public String toString(){
        return username;
    }
    
    /**
     * Only id -1 counts, the value getSNMPRecord sets; a new or parsed record has the default id 0
     * and is not preselected.
     */
    public boolean isPreselectedRecord(){
        return id==-1;
    }
    /**
     * Copies all seven fields, id included, so the copy passes equals against the original.
     */
    public SNMPRecordTO copy(){
        SNMPRecordTO newTO = new SNMPRecordTO();
        newTO.setAuthFlags(authFlags);
        newTO.setAuthMode(authMode);
        newTO.setAuthPassword(authPassword);
        newTO.setId(id);
        newTO.setPrivMode(privMode);
        newTO.setPrivPassword(privPassword);
        newTO.setUsername(username);
        return newTO;
    }
    /**
     * The input must split into at least six parts or indexing throws; String.split drops trailing
     * empty strings, which is why the trailing SEP that toSettingString writes does no harm. The
     * id is not part of the string, so the result keeps id 0.
     */
    public static SNMPRecordTO parseRecordString(String s){
        String[] parts = s.split(SEP);
        SNMPRecordTO result = new SNMPRecordTO();
        result.setUsername(parts[0]);
        try{
            // A non-numeric field is ignored here and leaves the -1 default rather than failing
            // the whole parse.
            result.setAuthFlags(Integer.parseInt(parts[1]));
        } catch(NumberFormatException ex){}
        try{
            result.setAuthMode(Integer.parseInt(parts[2]));
        } catch(NumberFormatException ex){}
        result.setAuthPassword(Utils.decodePass(parts[3]));
        try{
            result.setPrivMode(Integer.parseInt(parts[4]));
        } catch(NumberFormatException ex){}
        result.setPrivPassword(Utils.decodePass(parts[5]));
        
        
        
        return result;
    }
    
    @Override
    public int hashCode() {
        // Mixes the same seven fields that equals compares, so equal records always hash alike.
        int hash = 7;
        hash = 97 * hash + this.id;
        hash = 97 * hash + Objects.hashCode(this.username);
        hash = 97 * hash + this.authFlags;
        hash = 97 * hash + Objects.hashCode(this.authPassword);
        hash = 97 * hash + Objects.hashCode(this.privPassword);
        hash = 97 * hash + this.authMode;
        hash = 97 * hash + this.privMode;
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final SNMPRecordTO other = (SNMPRecordTO) obj;
        if (this.id != other.id) {
            return false;
        }
        if (!Objects.equals(this.username, other.username)) {
            return false;
        }
        if (this.authFlags != other.authFlags) {
            return false;
        }
        if (!Objects.equals(this.authPassword, other.authPassword)) {
            return false;
        }
        if (!Objects.equals(this.privPassword, other.privPassword)) {
            return false;
        }
        if (this.authMode != other.authMode) {
            return false;
        }
        if (this.privMode != other.privMode) {
            return false;
        }
        return true;
    }
    
    /**
     * Same checks as equals minus id, so a copy from getSNMPRecord with id -1 matches a record
     * with another id holding the same credentials.
     */
    public boolean equalsExceptId(Object obj) {
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final SNMPRecordTO other = (SNMPRecordTO) obj;
        
        if (!Objects.equals(this.username, other.username)) {
            return false;
        }
        if (this.authFlags != other.authFlags) {
            return false;
        }
        if (!Objects.equals(this.authPassword, other.authPassword)) {
            return false;
        }
        if (!Objects.equals(this.privPassword, other.privPassword)) {
            return false;
        }
        if (this.authMode != other.authMode) {
            return false;
        }
        if (this.privMode != other.privMode) {
            return false;
        }
        return true;
    }
    
    /**
     * Field order matches what parseRecordString reads: username "admin", flags 1, mode 0,
     * privMode 2 gives "admin/1/0/<encoded>/2/<encoded>/". A null username is written as the text
     * "null".
     */
    public String toSettingString(){
        return username+SEP+authFlags+SEP+authMode+SEP+Utils.encodePass(authPassword)+SEP+privMode+SEP+Utils.encodePass(privPassword)+SEP;
    }
    
    /**
     * Each of these getters delegates to its enum's byValue lookup; with the default privMode -1,
     * getSNMPPrivMode returns null.
     */
    public SNMPAuthFlags getSNMPAuthFlag(){
        return SNMPAuthFlags.byValue(authFlags);
    }
    public SNMPAuthMode getSNMPAuthMode(){
        return SNMPAuthMode.byValue(authMode);
    }
    public SNMPPrivMode getSNMPPrivMode(){
        return SNMPPrivMode.byValue(privMode);
    }
    
    /**
     * @return the username
     */
    public String getUsername() {
        return username;
    }

    /**
     * @param username the username to set
     */
    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * @return the authFlags
     */
    public int getAuthFlags() {
        return authFlags;
    }

    /**
     * @param authFlags the authFlags to set
     */
    public void setAuthFlags(int authFlags) {
        this.authFlags = authFlags;
    }

    /**
     * @return the authPassword
     */
    public String getAuthPassword() {
        return authPassword;
    }

    /**
     * @param authPassword the authPassword to set
     */
    public void setAuthPassword(String authPassword) {
        this.authPassword = authPassword;
    }

    /**
     * @return the privPassword
     */
    public String getPrivPassword() {
        return privPassword;
    }

    /**
     * @param privPassword the privPassword to set
     */
    public void setPrivPassword(String privPassword) {
        this.privPassword = privPassword;
    }

    /**
     * @return the authMode
     */
    public int getAuthMode() {
        return authMode;
    }

    /**
     * @param authMode the authMode to set
     */
    public void setAuthMode(int authMode) {
        this.authMode = authMode;
    }

    /**
     * @return the privMode
     */
    public int getPrivMode() {
        return privMode;
    }

    /**
     * @param privMode the privMode to set
     */
    public void setPrivMode(int privMode) {
        this.privMode = privMode;
    }

    /**
     * @return the id
     */
    public int getId() {
        return id;
    }

    /**
     * @param id the id to set
     */
    public void setId(int id) {
        this.id = id;
    }

}
