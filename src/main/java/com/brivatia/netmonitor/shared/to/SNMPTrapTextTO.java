/*
 * Holds a before/after text pair with an id, written as "before/after" by toString and
 * toSettingString and read back by parseRecordString, which splits at the first slash. equals,
 * hashCode and equalsExceptId compare only before and after, so id plays no part in equality.
 */
package com.brivatia.netmonitor.shared.to;

import java.io.Serializable;
import java.util.Objects;

public class SNMPTrapTextTO implements Serializable  {
    private int id;
    private String before;
    private String after;
    private static final String SEP = "/";
    
    @Override
    public String toString(){
        return this.before+"/"+this.after;
    }
    
    /**
     * Carries before and after but not id, so the copy has id 0, yet still passes equals against
     * the original.
     */
    public SNMPTrapTextTO copy(){
        SNMPTrapTextTO newTO = new SNMPTrapTextTO();
        newTO.setBefore(before);
        newTO.setAfter(after);
        return newTO;
    }
    /**
     * Splits at the first slash only: "a/b/c" gives before "a" and after "b/c"; "abc" gives before
     * "abc" and after null; null input leaves both null.
     */
    public static SNMPTrapTextTO parseRecordString(String s){
        SNMPTrapTextTO result = new SNMPTrapTextTO();
        if(s != null){
            if(s.contains("/")) {
                result.setBefore(s.substring(0, s.indexOf("/")));
                result.setAfter(s.substring(s.indexOf("/")+1));
            } else {
                result.setBefore(s);
            }
        }

        return result;
    }
    
    @Override
    public int hashCode() {
        // Hashes only the two texts, matching equals.
        int hash = 7;
        hash = 97 * hash + Objects.hashCode(this.before);
        hash = 97 * hash + Objects.hashCode(this.after);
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
        final SNMPTrapTextTO other = (SNMPTrapTextTO) obj;
        if (!Objects.equals(this.before, other.before)) {
            return false;
        }
        if (!Objects.equals(this.after, other.after)) {
            return false;
        }
        return true;
    }
    
    /**
     * Gives the same result as equals, since equals already skips id.
     */
    public boolean equalsExceptId(Object obj) {
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final SNMPTrapTextTO other = (SNMPTrapTextTO) obj;

        if (!Objects.equals(this.before, other.before)) {
            return false;
        }
        if (!Objects.equals(this.after, other.after)) {
            return false;
        }
        return true;
    }
    
    public String toSettingString(){
        return before+"/"+after;
    }

    /**
     * @return the before
     */
    public String getBefore() {
        return before;
    }

    /**
     * @param before the before to set
     */
    public void setBefore(String before) {
        this.before = before;
    }

    /**
     * @return the after
     */
    public String getAfter() {
        return after;
    }

    /**
     * @param after the after to set
     */
    public void setAfter(String after) {
        this.after = after;
    }

    /**
     * @param id the id to set
     */
    public void setId(int id) {
        this.id = id;
    }

    /**
     * @return the id
     */
    public int getId() {
        return id;
    }
}
