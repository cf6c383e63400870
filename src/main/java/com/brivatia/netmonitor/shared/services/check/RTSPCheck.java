/*
 * Serializable record of one RTSP check on a host: identity, host, metric type, latest numeric and
 * text values, units, image, description, raw state code, net id and message. The int state is
 * stored as received and turned into the State enum only when getState reads it. getCheckOn reads
 * the same code to tell whether checking is switched off. Type codes are decoded by ordinal
 * through Type.byValue.
 */
package com.brivatia.netmonitor.shared.services.check;

import java.io.Serializable;

import javax.annotation.ParametersAreNonnullByDefault;

import lombok.Data;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;

@Data
@ParametersAreNonnullByDefault
public final class RTSPCheck implements Serializable {
    private int id;
    private int hostId;
    private String hostName;
    private Type type;
    private double lastVarValue;
    private String units;
    private String lastStrValue;
    private String image;
    private String description;
    /**
     * Raw status code; getState maps it to State, and the value -2 also makes getCheckOn return
     * false.
     */
    private int state;
    private int netId;
    private String message;


    /**
     * Needed for serialization. Fields start at 0, 0.0 or null until the Lombok-generated setters
     * fill them.
     */
    public RTSPCheck() {
    }

    /**
     * This parameter list takes state before image and description, unlike the field declarations.
     * Positional arguments must follow the parameter list, not the field order.
     */
    @NotNull
    public static RTSPCheck of(int id, int hostId, String hostName, Type type,
                               double lastVarValue, String units, String lastStrValue,
                               int state, String image, String description,
                               int netId, String message) {
        return new RTSPCheck(id, hostId, hostName, type,
                lastVarValue, units, lastStrValue,
                state, image, description,
                netId, message);
    }

    public RTSPCheck(int id, int hostId, String hostName, Type type, double lastVarValue,
                      String units, String lastStrValue, int state, String image, String description,
                      int netId, String message) {
        this.id = id;
        this.hostId = hostId;
        this.hostName = hostName;
        this.type = type;
        this.lastVarValue = lastVarValue;
        this.units = units;
        this.lastStrValue = lastStrValue;
        this.state = state;
        this.image = image;
        this.description = description;
        this.netId = netId;
        this.message = message;
    }

    @Contract(pure = true)
    public int getId() {
        return id;
    }

    @Contract(pure = true)
    public int getHostId() {
        return hostId;
    }

    @Contract(pure = true)
    public String getHostName() {
        return hostName;
    }

    @Contract(pure = true)
    public Type getType() {
        return type;
    }

    @Contract(pure = true)
    public double getLastVarValue() {
        return lastVarValue;
    }

    @Contract(pure = true)
    public String getUnits() {
        return units;
    }

    @Contract(pure = true)
    public String getLastStrValue() {
        return lastStrValue;
    }

    @Contract(pure = true)
    public State getState() {
        // CHECKING is what any code not listed in the switch returns; for example, 3 and -5 both
        // yield CHECKING.
        State stateEnum = State.CHECKING;

        switch (state) {
            // -1 and -2 both read as NOT_CHECKED here; only getCheckOn tells them apart.
            case -1:
            case -2:
                stateEnum = State.NOT_CHECKED;
                break;
            case 0:
                stateEnum = State.FAILED;
                break;
            case 1:
                stateEnum = State.SUCCESSFUL;
                break;
            case 2:
                stateEnum = State.FAILED_BY_DEPENDENCY;
                break;
        }
        return stateEnum;
    }

    public boolean getCheckOn() {
        // True for every code except -2, so -1, which is also NOT_CHECKED, still counts as on.
        return this.state != -2;
    }

    @Contract(pure = true)
    public String getImage() {
        return image;
    }

    @Contract(pure = true)
    public String getDescription() {
        return description;
    }

    public void setLastVarValue(double lastVarValue) {
        this.lastVarValue = lastVarValue;
    }

    public int getNetId() {
        return netId;
    }

    public String getMessage() {
        return message;
    }

    public enum State {
        FAILED,
        SUCCESSFUL,
        FAILED_BY_DEPENDENCY,
        NOT_CHECKED,
        CHECKING
    }

    public enum Type {
        VIDEO_BITRATE,
        VIDEO_RESOLUTIONS,
        FRAME_RATE,
        ;

        /**
         * Matches against ordinal, so reordering or inserting constants changes what stored codes
         * mean: currently 0 is VIDEO_BITRATE, 1 is VIDEO_RESOLUTIONS and 2 is FRAME_RATE.
         */
        public static Type byValue(int value) {
            for (Type flag : Type.values()) {
                if (flag.ordinal() == value) {
                    return flag;
                }
            }
            // Unknown codes such as 3 or -1 fall back to VIDEO_BITRATE instead of failing, so a
            // bad code looks the same as a real 0.
            return VIDEO_BITRATE;
        }
    }

}
