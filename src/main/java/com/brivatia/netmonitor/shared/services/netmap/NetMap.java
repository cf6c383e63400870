/*
 * Holds map-wide display settings on top of NetMapBase: background style, colours and gradient
 * ends, image repeat and position, scroll offsets and a scale factor. Lombok generates accessors
 * and toString, plus equals and hashCode that also compare NetMapBase's fields through callSuper.
 */
package com.brivatia.netmonitor.shared.services.netmap;

import javax.annotation.ParametersAreNonnullByDefault;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ParametersAreNonnullByDefault
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class NetMap extends NetMapBase {

    BackgroundStyle backgroundStyle;
    String backgroundColor;
    String backgroundGradientColorStart;
    String backgroundGradientColorEnd;
    BackgroundRepeat backgroundImageRepeat;
    int backgroundImagePositionX;
    int backgroundImagePositionY;

    int scrollX;
    int scrollY;

    private double mapScale;    //  scale multiplicator of all elements

    public enum BackgroundStyle {
        COLOR,
        GRADIENT,
        IMAGE
    }

    public enum BackgroundRepeat {
        NO_REPEAT,
        REPEAT,
        FIXED
    }
}
