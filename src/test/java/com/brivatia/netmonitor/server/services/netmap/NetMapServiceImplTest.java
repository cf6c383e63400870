/*
 * Tests the netmap service against a real database. Before each test it inserts one MAPS row under
 * a random id, and it adds a server, two hosts and a check through AgentRows. It also builds six
 * map objects: two devices, two areas and two lines, with nearly every field set. After each test
 * it deletes the objects, the map and the agent rows. The tests check four things: map headers and
 * backgrounds are converted from the stored columns; saved objects read back equal, with line ends
 * derived from device positions; edits made through the single-purpose update methods persist; and
 * a batch save continues past an object that fails.
 */
package com.brivatia.netmonitor.server.services.netmap;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brivatia.netmonitor.server.DbTestSupport;
import com.brivatia.netmonitor.server.services.AgentRows;
import com.brivatia.netmonitor.shared.services.netmap.NetMap;
import com.brivatia.netmonitor.shared.services.netmap.NetMapBase;
import com.brivatia.netmonitor.shared.services.netmap.NetMapObject;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class NetMapServiceImplTest extends DbTestSupport {
    private final NetMapServiceImpl service = new NetMapServiceImpl();
    private final AgentRows rows = new AgentRows();
    /**
     * nextInt(100_000_000) gives 0 to 99,999,999, so ids fall between 800,000,000 and 899,999,999.
     * Tests negate the id to get a map id that has no rows.
     */
    private final int mapId = 800_000_000 + ThreadLocalRandom.current().nextInt(100_000_000);
    private int host;
    private int host2;
    private int check;
    private NetMapObject device;
    private NetMapObject device2;
    private NetMapObject area;
    private NetMapObject area2;
    private NetMapObject line;
    private NetMapObject line2;

    /**
     * Because the colours are stored BGR, BK_COLOR 255 (0x0000FF) reads back as #ff0000,
     * GRAD_COLOR1 65280 as #00ff00 and GRAD_COLOR2 16711680 (0xFF0000) as #0000ff. GRAD_DRAW 1 and
     * IMAGE_DRAWMODE 1 select a gradient with a repeated image. MAP_SCALE is left out and reads
     * back as 1.0.
     */
    @BeforeEach
    void insertMapAndHost() {
        // maps are made by another program: BK_COLOR and the gradient colours are stored BGR
        db().update("INSERT INTO MAPS (MAP_ID, MAP_NAME, OPENED, GRAD_DRAW, IMAGE_DRAW, BK_COLOR, GRAD_COLOR1, GRAD_COLOR2, "
                + "IMAGE_DRAWMODE, IMAGE_LEFT, IMAGE_TOP, SCROLL_X, SCROLL_Y) VALUES (?, 'maps-office', 1, 1, 1, 255, 65280, "
                + "16711680, 1, 5, 6, 7, 8)", mapId);
        int server = rows.server(true);
        host = rows.host("maps-device", server);
        // The value 21.5 given to this check is what the area later shows as its dashboard check's
        // last value.
        check = rows.check(host, 0, true, server, 1, "ok", 21.5, "");
        device = object(1, NetMapObject.Type.DEVICE);
        device.setLinkToHost(host);
        device.setHostType(4);
        device.setX(100);
        device.setY(100);
        device.setWidth(64);
        device.setIconId(3);
        device.setIconWidth(32);
        device.setIconHeight(32);
        // This device, linked to host, is saved on map mapId, and findMapIdByHostId(host) later
        // returns that id.
        device.setLinkToMap(mapId);
        host2 = rows.host("maps-device2", server);
        device2 = object(2, NetMapObject.Type.DEVICE);
        device2.setLinkToHost(host2);
        device2.setHostType(4);
        device2.setX(300);
        device2.setY(140);
        device2.setWidth(64);
        device2.setIconWidth(32);
        device2.setIconHeight(32);
        area = object(3, NetMapObject.Type.AREA);
        area.setLabel("Floor 2\nwest");
        area.setAreaType(NetMapObject.AreaType.ELLIPSE);
        area.setAreaTransparent(true);
        area.setAreaBrushStyle(NetMapObject.BrushStyle.CROSS);
        area.setAreaBrushColor("#336699");
        area.setAreaBorderStyle(NetMapObject.LineStyle.DASH);
        area.setAreaBorderWidth(2);
        area.setAreaBorderColor("#aa0000");
        // Without this real check id the area would keep the -1 set by object(), and no dashboard
        // check could be read for it.
        area.setAreaCheckId(check);
        area.setImageBin("+/+/AQID");
        area.setImageExt("png");
        area.setObjLink("plan-floor2.pdf");
        area.setAlwaysOn(false);
        area2 = object(4, NetMapObject.Type.AREA);
        area2.setAreaType(NetMapObject.AreaType.RECTANGLE);
        area2.setAreaBrushStyle(NetMapObject.BrushStyle.HORIZONTAL);
        area2.setAreaBorderStyle(NetMapObject.LineStyle.SOLID);
        area2.setLinkToMap(mapId);
        line = object(5, NetMapObject.Type.LINE);
        // The start point (120, 110) lies inside the 32-by-32 square at device's (100, 100). With
        // the default 200-by-50 size, the end point (320, 160) lies inside the square at device2's
        // (300, 140).
        line.setX(120);
        line.setY(110);
        line.setLineType(NetMapObject.LineType.SPLINE);
        line.setLineStyle(NetMapObject.LineStyle.DASH_DOT);
        line.setLineWidth(3);
        line.setLineColor("#00ff80");
        line.setLineStCap(NetMapObject.LineCap.ARROW);
        line.setLineEndCap(NetMapObject.LineCap.CIRCLE);
        line.setLineRing(true);
        line2 = object(6, NetMapObject.Type.LINE);
        // Moving line2 to x 1000 puts it well clear of both devices, so no end host is derived for
        // it and it reads back as saved.
        line2.setX(1000);
        line2.setLineType(NetMapObject.LineType.LOWER);
        line2.setLineDirection(NetMapObject.LineDirection.RIGHT_TO_LEFT);
        line2.setLineStyle(NetMapObject.LineStyle.SOLID);
    }

    @AfterEach
    void deleteRows() {
        // Objects are removed before the map row whose id they carry in MAPS_MAP_ID. rows.delete()
        // then clears the check, hosts and server.
        db().update("DELETE FROM MAP_OBJECTS WHERE MAPS_MAP_ID = ?", mapId);
        db().update("DELETE FROM MAPS WHERE MAP_ID = ?", mapId);
        rows.delete();
    }

    @Test
    void mapsAreListedAndReadWithTheirBackground() {
        // getAllMapBase lists every map in the database, so the test filters by its own id; get()
        // fails the test if the map is missing.
        NetMapBase base = service.getAllMapBase().stream().filter(map -> map.getId() == mapId).findFirst().get();
        assertEquals("maps-office", base.getName());
        assertTrue(base.isOpen());

        NetMap map = service.findMapById(mapId);
        assertEquals("maps-office", map.getName());
        assertEquals(NetMap.BackgroundStyle.GRADIENT, map.getBackgroundStyle());
        assertEquals("#ff0000", map.getBackgroundColor());
        assertEquals("#00ff00", map.getBackgroundGradientColorStart());
        assertEquals("#0000ff", map.getBackgroundGradientColorEnd());
        assertEquals(NetMap.BackgroundRepeat.REPEAT, map.getBackgroundImageRepeat());
        assertEquals(Arrays.asList(5, 6, 7, 8), Arrays.asList(map.getBackgroundImagePositionX(),
                map.getBackgroundImagePositionY(), map.getScrollX(), map.getScrollY()));
        assertEquals(1.0, map.getMapScale());

        // With GRAD_DRAW cleared and IMAGE_DRAW still 1 the style becomes IMAGE. Draw mode 9 reads
        // as NO_REPEAT and the stored scale is used.
        db().update("UPDATE MAPS SET GRAD_DRAW = 0, IMAGE_DRAWMODE = 9, MAP_SCALE = 1.5 WHERE MAP_ID = ?", mapId);
        map = service.findMapById(mapId);
        assertEquals(NetMap.BackgroundStyle.IMAGE, map.getBackgroundStyle());
        assertEquals(NetMap.BackgroundRepeat.NO_REPEAT, map.getBackgroundImageRepeat());
        assertEquals(1.5, map.getMapScale());
        // An unknown id yields a map with a null name rather than a null result.
        assertNull(service.findMapById(-mapId).getName());
    }

    @Test
    void savedObjectsAreReadBackWithTheSameValues() {
        // a caption is shown as written, dollar signs and backslashes too
        device.setLabel("Rack $1 \\ west");
        List<NetMapObject> saved = Arrays.asList(device, device2, area, area2, line, line2);
        assertTrue(service.saveMapObjects(mapId, saved));

        // the line from (120, 110) to (320, 160) starts on the first device's icon and ends on the second's
        line.setLineStartHost(host);
        line.setLineEndHost(host2);
        Map<String, NetMapObject> read = objects();
        // Objects are compared in the order they were saved, each looked up by uuid, so a missing
        // object shows up as a null in the list.
        assertEquals(saved, saved.stream().map(object -> read.get(object.getUuid())).collect(Collectors.toList()));
        NetMapObject readDevice = read.get(device.getUuid());
        assertEquals("#102030", readDevice.getFontColor());
        assertEquals("Rack $1 \\ west", readDevice.getLabel());
        // The device never had an object link, so it reads back null rather than an empty string.
        assertNull(readDevice.getObjLink());

        NetMapObject readArea = read.get(area.getUuid());
        assertEquals("Floor 2\nwest", readArea.getLabel());
        assertEquals("a hint", readArea.getHint());
        assertEquals(Arrays.asList("#336699", "#aa0000"), Arrays.asList(readArea.getAreaBrushColor(), readArea.getAreaBorderColor()));
        assertEquals("+/+/AQID", readArea.getImageBin());
        assertEquals("png", readArea.getImageExt());
        assertEquals("plan-floor2.pdf", readArea.getObjLink());
        // The area's check id is resolved to the check row inserted in setup, and its last value
        // is returned.
        assertEquals(21.5, readArea.getDashboardCheck().getLastVarValue());

        NetMapObject readLine = read.get(line.getUuid());
        // The derived end hosts are also reported as the uuids of the two device objects.
        assertEquals(Arrays.asList(device.getUuid(), device2.getUuid()), Arrays.asList(readLine.getLineStartUUID(), readLine.getLineEndUUID()));
        assertEquals("#00ff80", readLine.getLineColor());
        assertEquals(Arrays.asList(NetMapObject.LineCap.ARROW, NetMapObject.LineCap.CIRCLE),
                Arrays.asList(readLine.getLineStCap(), readLine.getLineEndCap()));
        assertTrue(readLine.isLineRing());

        assertEquals(mapId, service.findMapIdByHostId(host));
        // A negated host id matches no object and gives null rather than an id.
        assertNull(service.findMapIdByHostId(-host));
    }

    @Test
    void editedObjectsAreReadBackChanged() {
        service.saveMapObjects(mapId, Arrays.asList(device, area, line));

        area.setLabel("Floor 3");
        area.setWidth(310);
        area.setAreaBrushStyle(NetMapObject.BrushStyle.SOLID);
        area.setAreaBrushColor("#123456");
        // updateMapObject writes the area's fields in one call: label, width, brush and map link.
        // The type changes go through their own methods below.
        area.setLinkToMap(mapId);
        area.setObjLink(null);
        assertTrue(service.updateMapObject(area));
        assertTrue(service.changeAreaType(area.getUuid(), NetMapObject.AreaType.ROUNDED));
        assertTrue(service.changeLineType(line.getUuid(), NetMapObject.LineType.COMM));
        // The arguments set x, y, width and height, which read back as given. The last argument 1
        // reads back on the line as RIGHT_TO_LEFT. The device, given -1, reads back LEFT_TO_RIGHT
        // as object() built it, and takes 48 as its icon width.
        assertTrue(service.setChangeSizeObject(line.getUuid(), 400, 300, 50, 60, 0, 0, 1));
        assertTrue(service.setChangeSizeObject(device.getUuid(), 500, 500, 64, 80, 48, 48, -1));

        Map<String, NetMapObject> read = objects();
        NetMapObject readArea = read.get(area.getUuid());
        assertEquals("Floor 3", readArea.getLabel());
        assertEquals(310, readArea.getWidth());
        assertEquals(NetMapObject.BrushStyle.SOLID, readArea.getAreaBrushStyle());
        assertEquals("#123456", readArea.getAreaBrushColor());
        assertEquals(NetMapObject.AreaType.ROUNDED, readArea.getAreaType());
        assertEquals(mapId, readArea.getLinkToMap());
        NetMapObject readLine = read.get(line.getUuid());
        assertEquals(NetMapObject.LineType.COMM, readLine.getLineType());
        assertEquals(NetMapObject.LineDirection.RIGHT_TO_LEFT, readLine.getLineDirection());
        assertEquals(Arrays.asList(400, 300, 50, 60), Arrays.asList(readLine.getX(), readLine.getY(), readLine.getWidth(), readLine.getHeight()));
        // After the move, the line no longer starts on a device, so its start host reads back 0.
        assertEquals(0, readLine.getLineStartHost());
        NetMapObject readDevice = read.get(device.getUuid());
        assertEquals(Arrays.asList(500, 48), Arrays.asList(readDevice.getX(), readDevice.getIconWidth()));
        assertEquals(NetMapObject.LineDirection.LEFT_TO_RIGHT, readDevice.getLineDirection());

        assertTrue(service.deleteMapObject(line.getUuid()));
        assertTrue(service.deleteMapObjects(Arrays.asList(device.getUuid(), area.getUuid())));
        assertTrue(service.findObjectsByMapId(mapId).isEmpty());
        // Deleting an empty list of uuids still reports success.
        assertTrue(service.deleteMapObjects(Collections.emptyList()));
    }

    @Test
    void saveMapObjectsGoesOnAfterAFailedObjectAndReportsIt() {
        service.saveMapObject(mapId, area);
        // The copy reuses the saved area's uuid, so saving it fails. The line after it is still
        // saved and the batch returns false. That leaves the area and the line, two objects.
        NetMapObject copy = object(4, NetMapObject.Type.AREA);
        copy.setUuid(area.getUuid());
        assertFalse(service.saveMapObjects(mapId, Arrays.asList(copy, line)));
        assertEquals(2, service.findObjectsByMapId(mapId).size());
        assertTrue(service.findObjectsByMapId(-mapId).isEmpty());
    }

    /**
     * Objects are keyed by uuid; Collectors.toMap throws if two read objects share a uuid.
     */
    private Map<String, NetMapObject> objects() {
        List<NetMapObject> objects = service.findObjectsByMapId(mapId);
        return objects.stream().collect(Collectors.toMap(NetMapObject::getUuid, Function.identity()));
    }

    /** An object with every field set that the map stores for all kinds. */
    private static NetMapObject object(int id, NetMapObject.Type type) {
        NetMapObject object = new NetMapObject();
        object.setId(id);
        object.setType(type);
        object.setUuid(UUID.randomUUID().toString());
        object.setLabel("label " + id);
        object.setHint("a hint");
        // Positions scale with the id, so for example area id 3 sits at (30, 60) and area2 id 4 at
        // (40, 80) unless a test overrides them.
        object.setX(10 * id);
        object.setY(20 * id);
        object.setWidth(200);
        object.setHeight(50);
        object.setFontFamily("Arial");
        object.setFontColor("#102030");
        object.setFontSize(9);
        object.setFontBold(true);
        object.setFontUnderline(true);
        object.sethAlign(NetMapObject.HAlign.CENTER);
        object.setvAlign(NetMapObject.VAlign.BOTTOM);
        object.setAreaBrushColor("#ffffff");
        object.setAreaBorderColor("#000000");
        object.setLineColor("#000000");
        object.setLineType(NetMapObject.LineType.SIMPLE);
        object.setLineDirection(NetMapObject.LineDirection.LEFT_TO_RIGHT);
        object.setLineStCap(NetMapObject.LineCap.LINE);
        object.setLineEndCap(NetMapObject.LineCap.LINE);
        object.setAreaCheckId(-1);
        return object;
    }
}
