/*
 * Holds the state of one item on a network map as a mutable, serializable bean: position and size,
 * icon, label font, area fill and border, line shape and end caps, integer link fields, and
 * optional DashboardCheck and RTSPCheck references. NetMapService sends and receives whole
 * instances, for example in saveMapObject and updateMapObject, while its other calls address an
 * item by a uuid string. equals and hashCode use only the numeric, boolean and enum fields, so
 * strings and check objects never affect them. cloneObj builds a copy that gets a new uuid and has
 * its line endpoint fields reset.
 */
package com.brivatia.netmonitor.shared.services.netmap;

import com.brivatia.netmonitor.shared.services.check.DashboardCheck;
import com.brivatia.netmonitor.shared.services.check.RTSPCheck;
import com.brivatia.netmonitor.shared.util.UUID;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

import javax.annotation.ParametersAreNonnullByDefault;

import org.jetbrains.annotations.Contract;

/**
 * Fields are package-private and non-final, so code in this package can write them without going
 * through the setters; the CanBeFinal suppression stops the IDE inspection from flagging them.
 */
@SuppressWarnings("CanBeFinal")
@ParametersAreNonnullByDefault
public final class NetMapObject implements Serializable {

    public enum Type {
        DEVICE,
        AREA,
        LINE;
    }

    public enum HAlign {
        LEFT,
        CENTER,
        RIGHT;
    }

    public enum VAlign {
        TOP,
        MIDDLE,
        BOTTOM;
    }

    public enum AreaType {
        RECTANGLE,
        ROUNDED,
        ELLIPSE;
    }

    public enum BrushStyle {
        SOLID,
        CLEAR,
        HORIZONTAL,
        VERTICAL,
        FDIAGONAL,
        BDIAGONAL,
        CROSS,
        DIAG_CROSS;
    }

    public enum LineType {
        LOWER,
        UPPER,
        SIMPLE,
        HORIZONTAL,
        VERTICAL,
        COMM,
        SPLINE;
    }

    public enum LineDirection {
        LEFT_TO_RIGHT,
        RIGHT_TO_LEFT;
    }

    public enum LineStyle {
        SOLID,
        DASH,
        DOT,
        DASH_DOT,
        DASH_DOT_DOT,
        CLEAR,
        INSIDE_FRAME;
    }

    public enum LineCap {
        LINE,
        SQUARE,
        CIRCLE,
        RHOMBUS,
        ARROW;

        /**
         * Turns a stored integer code into a cap. Codes 1 to 4 give SQUARE, CIRCLE, RHOMBUS and
         * ARROW, which are their ordinals, so fromInteger(c.ordinal()) returns c for every
         * constant, including LINE at 0.
         */
        public static LineCap fromInteger(int x) {
            switch (x) {
                case 1:
                    return SQUARE;
                case 2:
                    return CIRCLE;
                case 3:
                    return RHOMBUS;
                case 4:
                    return ARROW;
                // Any other value falls back to LINE, so an unknown code never throws:
                // fromInteger(7) and fromInteger(-1) both return LINE. That includes 0, negative
                // values and anything above 4.
                default:
                    return LINE;
            }
        }
    }

    /**
     * Numeric key. equals compares it, and cloneObj copies it unchanged, so a copy keeps the same
     * id even though it gets a new uuid.
     */
    int id;
    Type type;
    int linkToHost;
    int hostType;
    int linkToMap;
    int lineStartHost;
    int lineEndHost;
    /**
     * Free text that getLabelHosts parses when called. equals and hashCode ignore it, so two
     * objects that differ only in label compare equal.
     */
    String label;
    String hint;
    int x;
    int y;
    int width;
    int height;
    int iconId;
    int iconWidth;
    int iconHeight;
    String fontFamily;
    String fontColor;
    int fontSize;
    boolean fontBold;
    boolean fontItalic;
    boolean fontUnderline;
    HAlign hAlign;
    VAlign vAlign;
    AreaType areaType;
    boolean areaTransparent;
    BrushStyle areaBrushStyle;
    String areaBrushColor;
    LineStyle areaBorderStyle;
    int areaBorderWidth;
    String areaBorderColor;
    LineType lineType;
    LineDirection lineDirection;
    int lineWidth;
    String lineColor;
    LineStyle lineStyle;
    LineCap lineStCap;
    LineCap lineEndCap;
    /**
     * String key that cloneObj never copies; it sets a fresh UUID.uuid() value instead. equals and
     * hashCode ignore it, so objects with different uuids can still be equal.
     */
    String uuid;
    String imageBin;
    String imageExt;
    String objLink;
    int areaCheckId;
    /**
     * Not part of equals or hashCode. cloneObj hands the copy this same reference rather than a
     * new instance.
     */
    DashboardCheck dashboardCheck;
    boolean lineRing;
    boolean areaCamImage;
    /**
     * Handled like dashboardCheck: equals and hashCode ignore it, and cloneObj shares the
     * reference with the copy.
     */
    RTSPCheck rtspCheck;
    /**
     * Both endpoint keys start as an empty string, not null, so their getters return "" until a
     * setter runs. cloneObj never sets them, so a copy always starts with both empty.
     */
    String lineStartUUID = "";
    String lineEndUUID = "";
    /**
     * Starts as true, unlike every other boolean here, which starts false. It takes part in equals
     * and hashCode, and cloneObj copies it.
     */
    boolean alwaysOn = true;

    @Contract(pure = true)
    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    @Contract(pure = true)
    public int getLinkToHost() {
        return linkToHost;
    }

    public void setLinkToHost(int linkToHost) {
        this.linkToHost = linkToHost;
    }

    @Contract(pure = true)
    public int getHostType() {
        return hostType;
    }

    public void setHostType(int hostType) {
        this.hostType = hostType;
    }

    @Contract(pure = true)
    public int getLinkToMap() {
        return linkToMap;
    }

    public void setLinkToMap(int linkToMap) {
        this.linkToMap = linkToMap;
    }

    @Contract(pure = true)
    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    @Contract(pure = true)
    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    @Contract(pure = true)
    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    @Contract(pure = true)
    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    @Contract(pure = true)
    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    @Contract(pure = true)
    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    @Contract(pure = true)
    public int getIconId() {
        return iconId;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    @Contract(pure = true)
    public int getIconWidth() {
        return iconWidth;
    }

    public void setIconWidth(int iconWidth) {
        this.iconWidth = iconWidth;
    }

    @Contract(pure = true)
    public int getIconHeight() {
        return iconHeight;
    }

    public void setIconHeight(int iconHeight) {
        this.iconHeight = iconHeight;
    }

    @Contract(pure = true)
    public String getFontFamily() {
        return fontFamily;
    }

    public void setFontFamily(String fontFamily) {
        this.fontFamily = fontFamily;
    }

    @Contract(pure = true)
    public String getFontColor() {
        return fontColor;
    }

    public void setFontColor(String fontColor) {
        this.fontColor = fontColor;
    }

    @Contract(pure = true)
    public int getFontSize() {
        return fontSize;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    @Contract(pure = true)
    public boolean isFontBold() {
        return fontBold;
    }

    public void setFontBold(boolean fontBold) {
        this.fontBold = fontBold;
    }

    @Contract(pure = true)
    public boolean isFontItalic() {
        return fontItalic;
    }

    public void setFontItalic(boolean fontItalic) {
        this.fontItalic = fontItalic;
    }

    @Contract(pure = true)
    public boolean isFontUnderline() {
        return fontUnderline;
    }

    public void setFontUnderline(boolean fontUnderline) {
        this.fontUnderline = fontUnderline;
    }

    /**
     * Reads the same hAlign field as gethAlign, and getVAlign likewise reads the same field as
     * getvAlign. Only sethAlign and setvAlign write these fields.
     */
    @Contract(pure = true)
    public HAlign getHAlign() {
        return hAlign;
    }

    @Contract(pure = true)
    public VAlign getVAlign() {
        return vAlign;
    }

    @Contract(pure = true)
    public AreaType getAreaType() {
        return areaType;
    }

    public void setAreaType(AreaType type) {
        this.areaType = type;
    }

    @Contract(pure = true)
    public boolean isAreaTransparent() {
        return areaTransparent;
    }

    public void setAreaTransparent(boolean areaTransparent) {
        this.areaTransparent = areaTransparent;
    }

    @Contract(pure = true)
    public BrushStyle getAreaBrushStyle() {
        return areaBrushStyle;
    }

    public void setAreaBrushStyle(BrushStyle brushStyle) {
        this.areaBrushStyle = brushStyle;
    }

    @Contract(pure = true)
    public String getAreaBrushColor() {
        return areaBrushColor;
    }

    public void setAreaBrushColor(String color) {
        this.areaBrushColor = color;
    }

    @Contract(pure = true)
    public LineStyle getAreaBorderStyle() {
        return areaBorderStyle;
    }

    public void setAreaBorderStyle(LineStyle borderStyle) {
        this.areaBorderStyle = borderStyle;
    }

    @Contract(pure = true)
    public int getAreaBorderWidth() {
        return areaBorderWidth;
    }

    public void setAreaBorderWidth(int areaBorderWidth) {
        this.areaBorderWidth = areaBorderWidth;
    }

    @Contract(pure = true)
    public String getAreaBorderColor() {
        return areaBorderColor;
    }

    public void setAreaBorderColor(String color) {
        this.areaBorderColor = color;
    }

    @Contract(pure = true)
    public LineType getLineType() {
        return lineType;
    }

    public void setLineType(LineType type) {
        this.lineType = type;
    }

    @Contract(pure = true)
    public LineStyle getLineStyle() {
        return lineStyle;
    }

    public void setLineStyle(LineStyle lineStyle) {
        this.lineStyle = lineStyle;
    }

    public LineDirection getLineDirection() {
        return lineDirection;
    }

    public void setLineDirection(LineDirection lineDirection) {
        this.lineDirection = lineDirection;
    }

    public int getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(int lineWidth) {
        this.lineWidth = lineWidth;
    }

    public String getLineColor() {
        return lineColor;
    }

    public void setLineColor(String color) {
        this.lineColor = color;
    }

    public int getLineStartHost() {
        return lineStartHost;
    }

    public void setLineStartHost(int lineStartHost) {
        this.lineStartHost = lineStartHost;
    }

    public int getLineEndHost() {
        return lineEndHost;
    }

    public void setLineEndHost(int lineEndHost) {
        this.lineEndHost = lineEndHost;
    }

    /**
     * The result is not stored: each call passes the current label to LabelParseUtil.getHosts, so
     * it reflects the latest setLabel.
     */
    public List<Integer> getLabelHosts() {
        return LabelParseUtil.getHosts(label);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public HAlign gethAlign() {
        return hAlign;
    }

    public void sethAlign(HAlign hAlign) {
        this.hAlign = hAlign;
    }

    public VAlign getvAlign() {
        return vAlign;
    }

    public void setvAlign(VAlign vAlign) {
        this.vAlign = vAlign;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getImageBin() {
        return imageBin;
    }

    public void setImageBin(String imageBin) {
        this.imageBin = imageBin;
    }

    public String getImageExt() {
        return imageExt;
    }

    public void setImageExt(String imageExt) {
        this.imageExt = imageExt;
    }

    public String getObjLink() {
        return objLink;
    }

    public void setObjLink(String objLink) {
        this.objLink = objLink;
    }

    public LineCap getLineStCap() {
        return lineStCap;
    }

    public void setLineStCap(LineCap lineStCap) {
        this.lineStCap = lineStCap;
    }

    public LineCap getLineEndCap() {
        return lineEndCap;
    }

    public void setLineEndCap(LineCap lineEndCap) {
        this.lineEndCap = lineEndCap;
    }

    public int getAreaCheckId() {
        return areaCheckId;
    }

    public void setAreaCheckId(int areaCheckId) {
        this.areaCheckId = areaCheckId;
    }

    /**
     * Compares exactly 32 numeric, boolean and enum fields. It leaves out label, hint, every
     * colour and font-family string, uuid, image data, objLink, both line caps, lineRing, both
     * endpoint UUID strings and both check references. Example: a source and its cloneObj copy
     * compare equal when the source has lineStartHost 0 and lineEndHost 0. If the source has
     * lineStartHost 5, they are unequal, because the copy resets that field to 0.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses getClass rather than instanceof. The class is final, so no subclass can make the
        // comparison asymmetric.
        if (o == null || getClass() != o.getClass()) return false;
        NetMapObject that = (NetMapObject) o;
        // Enums are compared with ==, which also handles null: two unset values match, but an
        // unset value never matches a set one.
        return getId() == that.getId() && getLinkToHost() == that.getLinkToHost() && getHostType() == that.getHostType() && getLinkToMap() == that.getLinkToMap() && getLineStartHost() == that.getLineStartHost() && getLineEndHost() == that.getLineEndHost() && getX() == that.getX() && getY() == that.getY() && getWidth() == that.getWidth() && getHeight() == that.getHeight() && getIconId() == that.getIconId() && getIconWidth() == that.getIconWidth() && getIconHeight() == that.getIconHeight() && getFontSize() == that.getFontSize() && isFontBold() == that.isFontBold() && isFontItalic() == that.isFontItalic() && isFontUnderline() == that.isFontUnderline() && isAreaTransparent() == that.isAreaTransparent() && getAreaBorderWidth() == that.getAreaBorderWidth() && getLineWidth() == that.getLineWidth() && getType() == that.getType() && gethAlign() == that.gethAlign() && getvAlign() == that.getvAlign() && getAreaType() == that.getAreaType() && getAreaBrushStyle() == that.getAreaBrushStyle() && getAreaBorderStyle() == that.getAreaBorderStyle() && getLineType() == that.getLineType() && getLineDirection() == that.getLineDirection() && getLineStyle() == that.getLineStyle() &&  getAreaCheckId() == that.getAreaCheckId() && isAreaCamImage() == that.isAreaCamImage() && isAlwaysOn() == that.isAlwaysOn();
    }

    /**
     * Built with Objects.hash, which accepts null members, so unset enums hash without error. It
     * covers exactly the fields equals reads, so objects equal there hash alike.
     */
    @Override
    public int hashCode() {
        return Objects.hash(getId(), getType(), getLinkToHost(), getHostType(), getLinkToMap(), getLineStartHost(), getLineEndHost(), getX(), getY(), getWidth(), getHeight(), getIconId(), getIconWidth(), getIconHeight(), getFontSize(), isFontBold(), isFontItalic(), isFontUnderline(), gethAlign(), getvAlign(), getAreaType(), isAreaTransparent(), getAreaBrushStyle(), getAreaBorderStyle(), getAreaBorderWidth(), getLineType(), getLineDirection(), getLineWidth(), getLineStyle(), getAreaCheckId(), isAreaCamImage(), isAlwaysOn());
    }

    public void setDashboardCheck(DashboardCheck dashboardCheck) {
        this.dashboardCheck = dashboardCheck;
    }

    public DashboardCheck getDashboardCheck() {
        return dashboardCheck;
    }

    public boolean isLineRing() {
        return lineRing;
    }

    public void setLineRing(boolean lineRing) {
        this.lineRing = lineRing;
    }

    public boolean isAlwaysOn() {
        return alwaysOn;
    }

    public void setAlwaysOn(boolean alwaysOn) {
        this.alwaysOn = alwaysOn;
    }

    public boolean isAreaCamImage() {
        return areaCamImage;
    }

    public void setAreaCamImage(boolean areaCamImage) {
        this.areaCamImage = areaCamImage;
    }

    public RTSPCheck getRtspCheck() {
        return rtspCheck;
    }

    public void setRtspCheck(RTSPCheck rtspCheck) {
        this.rtspCheck = rtspCheck;
    }

    public String getLineStartUUID() {
        return lineStartUUID;
    }

    public void setLineStartUUID(String lineStartUUID) {
        this.lineStartUUID = lineStartUUID;
    }

    public String getLineEndUUID() {
        return lineEndUUID;
    }

    public void setLineEndUUID(String lineEndUUID) {
        this.lineEndUUID = lineEndUUID;
    }

    /**
     * Builds a new instance through the setters; the class does not implement Cloneable, so
     * Object.clone is not used. The copy differs from the source in three ways: it gets a new
     * uuid, lineStartHost and lineEndHost are forced to 0, and lineStartUUID and lineEndUUID keep
     * their empty defaults. The fields set below are copied by plain assignment, so strings and
     * check objects are shared between the two rather than duplicated.
     */
    public NetMapObject cloneObj() {
        NetMapObject netMapObject = new NetMapObject();

        // Takes its uuid from UUID.uuid(), never from the source object.
        netMapObject.setUuid(UUID.uuid());
        netMapObject.setAlwaysOn(this.isAlwaysOn());
        // The id is carried over unchanged, so the copy and the source share an id while their
        // uuids differ.
        netMapObject.setId(this.getId());
        netMapObject.setLinkToHost(this.getLinkToHost());
        netMapObject.setHostType(this.getHostType());
        netMapObject.setLinkToMap(this.getLinkToMap());
        // Detaches the line ends: both host links become 0 whatever the source held, and the start
        // and end UUID strings stay "" because nothing here sets them.
        netMapObject.setLineStartHost(0);
        netMapObject.setLineEndHost(0);
        netMapObject.setWidth(this.getWidth());
        netMapObject.setHeight(this.getHeight());
        netMapObject.setIconId(this.getIconId());
        netMapObject.setIconWidth(this.getIconWidth());
        netMapObject.setIconHeight(this.getIconHeight());
        netMapObject.setFontSize(this.getFontSize());
        netMapObject.setFontBold(this.isFontBold());
        netMapObject.setFontItalic(this.isFontItalic());
        netMapObject.setFontUnderline(this.isFontUnderline());
        netMapObject.setAreaTransparent(this.isAreaTransparent());
        netMapObject.setAreaBorderWidth(this.getAreaBorderWidth());
        netMapObject.setLineWidth(this.getLineWidth());
        netMapObject.setType(this.getType());
        netMapObject.sethAlign(this.gethAlign());
        netMapObject.setvAlign(this.getvAlign());
        netMapObject.setAreaType(this.getAreaType());
        netMapObject.setAreaBrushStyle(this.getAreaBrushStyle());
        netMapObject.setAreaBorderStyle(this.getAreaBorderStyle());
        netMapObject.setLineType(this.getLineType());
        netMapObject.setLineDirection(this.getLineDirection());
        netMapObject.setLineStyle(this.getLineStyle());
        netMapObject.setLineColor(this.getLineColor());
        netMapObject.setAreaCheckId(this.getAreaCheckId());
        netMapObject.setAreaCamImage(this.isAreaCamImage());
        // Both check objects are assigned by reference, so the copy and the source point at the
        // same RTSPCheck and DashboardCheck instances. A change made through either object is seen
        // by both.
        netMapObject.setRtspCheck(this.getRtspCheck());
        netMapObject.setDashboardCheck(this.getDashboardCheck());
        netMapObject.setLineRing(this.isLineRing());
        netMapObject.setObjLink(this.getObjLink());
        netMapObject.setImageBin(this.getImageBin());
        netMapObject.setImageExt(this.getImageExt());
        netMapObject.setX(this.getX());
        netMapObject.setY(this.getY());
        netMapObject.setLabel(this.getLabel());
        netMapObject.setFontColor(this.getFontColor());
        netMapObject.setFontFamily(this.getFontFamily());
        netMapObject.setLineStCap(this.getLineStCap());
        netMapObject.setLineEndCap(this.getLineEndCap());
        netMapObject.setAreaBorderColor(this.getAreaBorderColor());
        netMapObject.setAreaBrushColor(this.getAreaBrushColor());

        return netMapObject;
    }
}
