/*
 * Reads and writes network-map data: map headers, full map settings, background images and the
 * drawable objects (devices, areas and lines) on each map, plus JSON map files in the docs folder
 * under jetty.base. Each database method opens its own connection through DbConnection, runs one
 * statement and closes the result set, statement and connection through QueryManager in finally.
 * SQL errors are printed and become null, false, partial lists or default objects rather than
 * exceptions. Reads turn stored integer codes into NetMapObject enums and "#rrggbb" strings: BGR
 * colors, bit-packed font styles, "$#" line breaks and style indices. The write methods encode
 * them back the same way. The signed-in AuthenticationUser from Spring's security context decides
 * which maps are listed and which host objects are hidden.
 */
package com.brivatia.netmonitor.server.services.netmap;

import com.google.gwt.thirdparty.json.JSONException;
import com.google.gwt.thirdparty.json.JSONObject;
import com.brivatia.netmonitor.server.QueryManager;
import com.brivatia.netmonitor.server.SafeResultSet;
import com.brivatia.netmonitor.server.auth.AuthenticationUser;
import com.brivatia.netmonitor.server.db.DbConnection;
import com.brivatia.netmonitor.server.services.check.MapCheckServiceImpl;
import com.brivatia.netmonitor.shared.Utils;
import com.brivatia.netmonitor.shared.services.check.DashboardCheck;
import com.brivatia.netmonitor.shared.services.check.RTSPCheck;
import com.brivatia.netmonitor.shared.services.netmap.NetMap;
import com.brivatia.netmonitor.shared.services.netmap.NetMapBase;
import com.brivatia.netmonitor.shared.services.netmap.NetMapObject;

import java.awt.SystemColor;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.stream.Collectors;

import javax.annotation.ParametersAreNonnullByDefault;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;
import org.jetbrains.annotations.NotNull;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.transaction.annotation.Transactional;

/**
 * Instances keep only the iconCaption template between calls; every other method works from its
 * arguments, the database and the security context.
 */
@ParametersAreNonnullByDefault
public class NetMapRepository {

    /**
     * Map header table shared by the three map queries below, so renaming it changes all of them.
     */
    private final static String TABLE                         = "Maps";
    /**
     * Header columns only, used for the map list; getMapBaseAll may append a WHERE clause that
     * filters by map id.
     */
    private final static String SELECT_MAP_BASE_ALL_SQL       = "SELECT map_id, map_name, opened FROM " + TABLE;
    /**
     * The ? is replaced textually by the map id in getMapById. grad_draw and image_draw choose the
     * background style, and image_drawmode chooses its repeat mode.
     */
    private final static String SELECT_MAP_BY_ID_SQL          = "SELECT map_id, map_name, opened, grad_draw, image_draw, bk_color, grad_color1, grad_color2, image_drawmode, image_left, image_top, scroll_x, scroll_y, map_scale FROM " + TABLE + " WHERE map_id = ?";
    /**
     * Reads only the background image blob; getMapById never loads it, so image bytes travel only
     * through getMapBackgroundImageById.
     */
    private final static String SELECT_MAP_BACKGROUND_IMAGE_BY_ID_SQL = "SELECT map_image FROM " + TABLE + " WHERE map_id = ?";

    private final static String SELECT_OBJECTS_BY_MAP_ID_SQL  = "SELECT obj_type, nm_hosts.host_id, nm_hosts.host_types_type_id as host_type, nm_hosts.remote_name, nm_hosts.ip, nm_hosts.mac_addr, nm_hosts.description, obj_caption, obj_hint, obj_link, pos_x, pos_y, obj_width, obj_height, std_image_index, image_width, image_height, font_name, font_color, font_size, font_style, text_alignment, text_layout, area_type, area_transp, area_brush_color, area_brush_style, area_line_style, area_line_width, area_line_color, line_type, line_direction, line_style, line_width, line_color, obj_guid, image_bin, image_file_path, line_start_cap, line_end_cap, area_check_id, line_ring, area_cam_image FROM Map_objects left join nm_hosts on map_objects.host_id = nm_hosts.host_id WHERE maps_map_id = ? order by map_objects.sort_code";
    /**
     * Single setting holding the device caption template, whose %N, %IP, %MAC, %DSC and %C tokens
     * are expanded in getObjectsByMapId.
     */
    private final static String SELECT_ICON_CAPTION_SQL  = "SELECT param_value FROM settings WHERE param_name = 'IconCaption'";

    /**
     * Looks only at device objects (obj_type 1) linked to the host. FIRST 1 SKIP 0 caps the result
     * at one row, so when the host sits on several maps only one map id comes back.
     */
    private final static String SELECT_MAP_ID_BY_HOST_ID_SQL  = "SELECT FIRST 1 SKIP 0 maps_map_id FROM map_objects WHERE obj_type = 1 and host_id = ?";

    /**
     * The literal word access is replaced by the user's net id list in noAccess, giving hosts
     * outside the user's networks. Hosts with no net_id are never listed, so they stay visible.
     */
    private final static String SELECT_NO_ACCESS_HOSTS  = "SELECT host_id FROM nm_hosts WHERE NOT net_id IN (access) and NOT net_id IS NULL";

    /**
     * Geometry-only update keyed by OBJ_GUID. Parameter 8 is the guid, and parameter 7 (line
     * direction) may be bound as NULL.
     */
    private final static String UPDATE_OBJECT        = "UPDATE Map_objects SET POS_X = ?, POS_Y = ?, OBJ_WIDTH = ?, OBJ_HEIGHT = ?, IMAGE_WIDTH = ?, IMAGE_HEIGHT = ?, LINE_DIRECTION = ? WHERE OBJ_GUID = ?";
    /**
     * The 41 placeholders fill the first 41 columns in order, and FONT_CHARSET is always written
     * as 1. sort_code receives the object id, which getObjectsByMapId assigns in sort_code order,
     * so saving objects with their loaded ids keeps their order on the next load.
     */
    private final static String INSERT_OBJECT        = "INSERT INTO Map_objects (obj_type, obj_caption, obj_hint, obj_link, pos_x, pos_y, obj_width, obj_height, std_image_index, image_width, image_height, font_name, font_color, font_size, font_style, text_alignment, text_layout, area_type, area_transp, area_brush_color, area_brush_style, area_line_style, area_line_width, area_line_color, line_type, line_direction, line_style, line_width, line_color, obj_guid, image_bin, image_file_path, line_start_cap, line_end_cap, area_check_id, line_ring, area_cam_image, always_on, host_id, maps_map_id, sort_code, FONT_CHARSET) VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?, 1)";
    private final static String DEL_OBJECT           = "DELETE FROM Map_objects WHERE obj_guid = ?";
    /**
     * Area type and line type are written as enum ordinals by changeAreaType and changeLineType.
     */
    private final static String UPDATE_AREA_TYPE     = "UPDATE Map_objects SET area_type = ? WHERE obj_guid = ?";
    private final static String UPDATE_LINE_TYPE     = "UPDATE Map_objects SET line_type = ? WHERE obj_guid = ?";
    /**
     * Formatting update keyed by OBJ_GUID at parameter 26. Position, type, host link, check and
     * map columns are not part of it and keep their stored values.
     */
    private final static String UPDATE_FORMAT_OBJECT = "UPDATE Map_objects SET obj_caption = ?, obj_hint = ?, OBJ_WIDTH = ?, OBJ_HEIGHT = ?, font_name = ?, font_color = ?, font_size = ?, font_style = ?, text_alignment = ?, text_layout = ?, area_transp = ?, area_brush_color = ?, area_brush_style = ?, area_line_style = ?, area_line_width = ?, area_line_color = ?, line_style = ?, line_width = ?, line_color = ?, image_bin = ?, image_file_path = ?, line_start_cap = ?, line_end_cap = ?, line_ring = ?, obj_link = ? WHERE OBJ_GUID = ?";

    /**
     * Caption template from settings, refilled at the start of each getObjectsByMapId call and set
     * to "%C" there when blank. It is instance state, so all calls on one instance share it.
     */
    private String iconCaption;

    /**
     * Checks for a regular file in the docs folder under the jetty.base system property, using
     * only the final name component, so "maps/a.json" is looked up as docs/a.json. Paths.get
     * throws NullPointerException when jetty.base is unset.
     */
    public static boolean mapFileIsExist(String fileName) {
        Path file = Paths.get(System.getProperty("jetty.base"), "docs", FilenameUtils.getName(fileName));
        return Files.isRegularFile(file);
    }

    /**
     * Writes a serialized net map, a JSON object of the NetMap fields, as UTF-8 text to the docs
     * folder under its map name (final name component only), where mapFileIsExist finds it. An
     * existing file of that name is replaced.
     */
    public static void saveMapFile(String netMap) {
        String name;
        try {
            // optString yields "" when the name key is absent, and the empty check below rejects
            // that. getName strips directory parts, so "a/b/x" becomes "x".
            name = FilenameUtils.getName(new JSONObject(netMap).optString("name"));
        } catch (JSONException e) {
            // Malformed JSON surfaces as IllegalArgumentException, with the JSON error kept as its
            // cause.
            throw new IllegalArgumentException("Not a serialized net map: " + e.getMessage(), e);
        }
        if (name.isEmpty()) {
            throw new IllegalArgumentException("The net map has no name");
        }
        try {
            // The bytes are the UTF-8 encoding of the JSON text exactly as passed in, not a
            // re-serialization of the parsed object.
            Files.write(Paths.get(System.getProperty("jetty.base"), "docs", name), netMap.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            // I/O failures are rethrown unchecked, so callers see UncheckedIOException rather than
            // a return value.
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Returns the id of a map holding a device object linked to hostId. Returns null when no such
     * object exists or the query fails.
     */
    @Transactional(readOnly = true)
    public Integer getMapIdByHostId(int hostId) {
        Integer mapId = null;
        Connection c = null;
        SafeResultSet rs = null;
        Statement st = null;
        try {
            c = DbConnection.getConnection();
            st = c.createStatement();
            // The host id is spliced into the SQL text in place of the ?, so no parameters are
            // bound on this plain Statement.
            String query = SELECT_MAP_ID_BY_HOST_ID_SQL.replaceAll("\\?", String.valueOf(hostId));
            rs = new SafeResultSet(st.executeQuery(query));
            // The column is read as text and parsed; with FIRST 1 in the query, the loop body runs
            // at most once.
            while (rs.next()) {
                mapId = Integer.parseInt(rs.getString("maps_map_id"));
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            QueryManager.closeResultSet(rs);
            QueryManager.closeStatement(st);
            QueryManager.closeConnection(c);
        }
        return mapId;
    }

    /**
     * Lists id, name and opened flag of the maps the signed-in user may see. The current
     * authentication must be an AuthenticationUser, or the cast throws ClassCastException.
     */
    @Transactional(readOnly = true)
    public List<NetMapBase> getMapBaseAll() {
        AuthenticationUser userInSession = (AuthenticationUser) SecurityContextHolder.getContext().getAuthentication();
        String where = "";
        String netMapIds = userInSession.getMapAccess();
        Connection c = null;
        SafeResultSet rs = null;
        Statement st = null;
        List<NetMapBase> list = new ArrayList<>();
        // A null or empty map-access string means no filter, so every map is listed. Otherwise the
        // string is placed verbatim inside IN (...), so "3,7" gives WHERE MAP_ID IN (3,7).
        if (netMapIds != null && !netMapIds.isEmpty()) {
            where += " WHERE MAP_ID IN (" + netMapIds + ") ";
        }
        try {
            c = DbConnection.getConnection();
            st = c.createStatement();
            String query = SELECT_MAP_BASE_ALL_SQL + where;
            rs = new SafeResultSet(st.executeQuery(query));
            while (rs.next()) {
                NetMapBase map = new NetMapBase();
                map.setId(rs.getInt("map_id"));
                map.setName(rs.getString("map_name"));
                map.setOpen(rs.getBoolean("opened"));
                list.add(map);
            }
        } catch (SQLException e) {
            // On failure the list holds the rows read before the error, which may be none.
            e.printStackTrace();
        } finally {
            QueryManager.closeResultSet(rs);
            QueryManager.closeStatement(st);
            QueryManager.closeConnection(c);
        }

        return list;
    }

    /**
     * Loads one map's settings into a new NetMap. With no matching row, or on a query error, the
     * NetMap comes back with only its constructor defaults, and the return value does not tell the
     * two cases apart.
     */
    @Transactional(readOnly = true)
    public NetMap getMapById(int id) {
        Connection c = null;
        SafeResultSet rs = null;
        Statement st = null;
        NetMap map = new NetMap();
        try {
            c = DbConnection.getConnection();
            st = c.createStatement();
            String query = SELECT_MAP_BY_ID_SQL.replaceAll("\\?", String.valueOf(id));
            rs = new SafeResultSet(st.executeQuery(query));
            while (rs.next()) {
                map.setId(rs.getInt("map_id"));
                map.setName(rs.getString("map_name"));
                map.setOpen(rs.getBoolean("opened"));

                NetMap.BackgroundStyle backgroundStyle = NetMap.BackgroundStyle.COLOR;
                // Gradient wins over image: a row with grad_draw 1 and image_draw 1 becomes
                // GRADIENT, and with neither flag set the style stays COLOR.
                if (rs.getInt("grad_draw") == 1) {
                    backgroundStyle = NetMap.BackgroundStyle.GRADIENT;
                }
                else if (rs.getInt("image_draw") == 1) {
                    backgroundStyle = NetMap.BackgroundStyle.IMAGE;
                }
                map.setBackgroundStyle(backgroundStyle);
                // Colors are stored as integers and converted by colorIntToHex; for example, 255
                // becomes "#ff0000".
                map.setBackgroundColor(colorIntToHex(rs.getInt("bk_color")));
                map.setBackgroundGradientColorStart(colorIntToHex(rs.getInt("grad_color1")));
                map.setBackgroundGradientColorEnd(colorIntToHex(rs.getInt("grad_color2")));
                NetMap.BackgroundRepeat backgroundRepeat;
                // Draw modes 0, 1 and 2 map to NO_REPEAT, REPEAT and FIXED, and any other value
                // falls back to NO_REPEAT.
                switch (rs.getInt("image_drawmode")) {
                    case 0:
                        backgroundRepeat = NetMap.BackgroundRepeat.NO_REPEAT;
                        break;
                    case 1:
                        backgroundRepeat = NetMap.BackgroundRepeat.REPEAT;
                        break;
                    case 2:
                        backgroundRepeat = NetMap.BackgroundRepeat.FIXED;
                        break;
                    default:
                        backgroundRepeat = NetMap.BackgroundRepeat.NO_REPEAT;
                        break;
                }
                map.setBackgroundImageRepeat(backgroundRepeat);
                map.setBackgroundImagePositionX(rs.getInt("image_left"));
                map.setBackgroundImagePositionY(rs.getInt("image_top"));
                map.setScrollX(rs.getInt("scroll_x"));
                map.setScrollY(rs.getInt("scroll_y"));
                // A NULL scale is detected through getString and replaced by 1.0, so an unset
                // scale reads as unscaled.
                map.setMapScale(rs.getString("map_scale") == null ? 1.0 : rs.getDouble("map_scale"));
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            QueryManager.closeResultSet(rs);
            QueryManager.closeStatement(st);
            QueryManager.closeConnection(c);
        }

        return map;
    }


    /**
     * Returns the raw bytes of the map's background image, with the whole blob copied into memory.
     * Returns null when the map has no row, its image is NULL, or reading the blob or running the
     * query fails.
     */
    @Transactional(readOnly = true)
    public byte[] getMapBackgroundImageById(int id) {
        Connection c = null;
        SafeResultSet rs = null;
        Statement st = null;
        byte[] mapBackgroundImage = null;
        try {
            c = DbConnection.getConnection();
            st = c.createStatement();
            String query = SELECT_MAP_BACKGROUND_IMAGE_BY_ID_SQL.replaceAll("\\?", String.valueOf(id));
            rs = new SafeResultSet(st.executeQuery(query));
            while (rs.next()) {
                try {
                    Blob blob = rs.getBlob("map_image");
                    if (blob == null) {
                        // Returning from inside try still runs the finally block, so the
                        // connection is closed on this path too.
                        return null;
                    }
                    // The blob stream is read here, before the result set, statement and
                    // connection are closed in finally.
                    mapBackgroundImage = IOUtils.toByteArray(blob.getBinaryStream());
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            QueryManager.closeResultSet(rs);
            QueryManager.closeStatement(st);
            QueryManager.closeConnection(c);
        }

        return mapBackgroundImage;
    }

    /**
     * Returns param_value of the last IconCaption row read, or null when there is none or the
     * query fails.
     */
    private String getIconCaption() {
        Connection c = null;
        SafeResultSet rs = null;
        Statement st = null;
        String result = null;
        try {
            c = DbConnection.getConnection();
            st = c.createStatement();
            rs = new SafeResultSet(st.executeQuery(SELECT_ICON_CAPTION_SQL));
            while (rs.next()) {
                result = rs.getString("param_value");
            }
            if (this.iconCaption == null || this.iconCaption.trim().isEmpty()) {
                this.iconCaption = "%C";
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            QueryManager.closeResultSet(rs);
            QueryManager.closeStatement(st);
            QueryManager.closeConnection(c);
        }

        return result;
    }

    /**
     * Returns ids of hosts the user may not see. An empty access string skips the query and
     * returns an empty list, which hides nothing. getAccess must not return null, since isEmpty is
     * called on it.
     */
    private List<Integer> noAccess() {
        Connection c = null;
        SafeResultSet rs = null;
        Statement st = null;
        AuthenticationUser userInSession = (AuthenticationUser) SecurityContextHolder.getContext().getAuthentication();
        String access = userInSession.getAccess();
        List<Integer> noAccess = new ArrayList<>();
        if (!access.isEmpty()) {
            try {
                c = DbConnection.getConnection();
                st = c.createStatement();
                // String substitution, not parameter binding: for access "1,2" the query becomes
                // WHERE NOT net_id IN (1,2) and NOT net_id IS NULL.
                String query = SELECT_NO_ACCESS_HOSTS.replaceAll("access", access);
                rs = new SafeResultSet(st.executeQuery(query));
                while (rs.next()) {
                    noAccess.add(rs.getInt("host_id"));
                }
            } catch (SQLException e) {
                e.printStackTrace();
            } finally {
                QueryManager.closeResultSet(rs);
                QueryManager.closeStatement(st);
                QueryManager.closeConnection(c);
            }
        }
        return noAccess;
    }

    /**
     * Loads the visible objects of one map in sort_code order and numbers them 1, 2, 3 in that
     * order. It then expands device captions from the settings template and links each line's ends
     * to the device icons they fall inside. Objects bound to hosts returned by noAccess are left
     * out entirely. On a query error the objects read so far are returned.
     */
    @Transactional(readOnly = true)
    public List<NetMapObject> getObjectsByMapId(int id) {
        List<NetMapObject> list = new ArrayList<>();
        List<NetMapObject> listIcon = new ArrayList<>();
        // Incremented only for rows that pass the access filter, so ids stay consecutive even when
        // hidden hosts are skipped.
        AtomicInteger objectId = new AtomicInteger();
        // Reads the setting into the field for this call. Any default set inside getIconCaption is
        // overwritten by the raw return value here.
        iconCaption = getIconCaption();
        Connection c = null;
        SafeResultSet rs = null;
        Statement st = null;
        try {
            c = DbConnection.getConnection();
            st = c.createStatement();
            // When the user has a network restriction, noAccess opens and closes its own
            // connection while this one is held.
            List<Integer> noAccessHostIds = noAccess();
            // Same column set the object loader needs plus always_on, with the map id concatenated
            // into the text. The left join leaves host columns NULL for objects without a host.
            String query = "SELECT obj_type, nm_hosts.host_id, nm_hosts.host_types_type_id as host_type, nm_hosts.remote_name, nm_hosts.ip, nm_hosts.mac_addr, nm_hosts.description, obj_caption, obj_hint, obj_link, pos_x, pos_y, obj_width, obj_height, std_image_index, image_width, image_height, font_name, font_color, font_size, font_style, text_alignment, text_layout, area_type, area_transp, area_brush_color, area_brush_style, area_line_style, area_line_width, area_line_color, line_type, line_direction, line_style, line_width, line_color, obj_guid, image_bin, image_file_path, line_start_cap, line_end_cap, area_check_id, line_ring, area_cam_image, always_on FROM Map_objects left join nm_hosts on map_objects.host_id = nm_hosts.host_id WHERE maps_map_id = "
                    + id + " order by map_objects.sort_code";
            rs = new SafeResultSet(st.executeQuery(query));
            while (rs.next()) {
                // A NULL host_id means the object has no host, so it is never filtered. getString
                // is checked first so that NULL is told apart from a number.
                if (rs.getString("host_id") != null) {
                    int host = rs.getInt("host_id");
                    if (noAccessHostIds.contains(host)) {
                        continue;
                    }
                }

                // Bit 0 is bold, bit 1 italic and bit 2 underline, so 5 gives bold and underline;
                // the bits are decoded further down.
                int fontStyle = rs.getInt("font_style");

                // wasNull refers to the column read last, so each getInt must stay directly before
                // its wasNull check. NULL or an unlisted index leaves the alignment null.
                int hAlignIndex = rs.getInt("text_alignment");
                NetMapObject.HAlign hAlign = null;
                if (!rs.wasNull()) {
                    switch (hAlignIndex) {
                        case 0:
                            hAlign = NetMapObject.HAlign.LEFT;
                            break;
                        case 1:
                            hAlign = NetMapObject.HAlign.RIGHT;
                            break;
                        case 2:
                            hAlign = NetMapObject.HAlign.CENTER;
                            break;
                    }
                }

                // Vertical codes follow the same pattern: NULL or a value outside 0–2 gives a null
                // vAlign.
                int vAlignIndex = rs.getInt("text_layout");
                NetMapObject.VAlign vAlign = null;
                if (!rs.wasNull()) {
                    switch (vAlignIndex) {
                        case 0:
                            vAlign = NetMapObject.VAlign.TOP;
                            break;
                        case 1:
                            vAlign = NetMapObject.VAlign.MIDDLE;
                            break;
                        case 2:
                            vAlign = NetMapObject.VAlign.BOTTOM;
                            break;
                    }
                }

                // Area shape codes 0–2. NULL or any other value leaves areaType null, which
                // saveMapObject writes back as NULL.
                int areaTypeIndex = rs.getInt("area_type");
                NetMapObject.AreaType areaType = null;
                if (!rs.wasNull()) {
                    switch (areaTypeIndex) {
                        case 0:
                            areaType = NetMapObject.AreaType.RECTANGLE;
                            break;
                        case 1:
                            areaType = NetMapObject.AreaType.ROUNDED;
                            break;
                        case 2:
                            areaType = NetMapObject.AreaType.ELLIPSE;
                            break;
                    }
                }

                // saveMapObject encodes brushes with the same 0–7 table, so these two switches
                // must change together.
                int areaBrushStyleIndex = rs.getInt("area_brush_style");
                NetMapObject.BrushStyle areaBrushStyle = null;
                if (!rs.wasNull()) {
                    switch (areaBrushStyleIndex) {
                        case 0:
                            areaBrushStyle = NetMapObject.BrushStyle.SOLID;
                            break;
                        case 1:
                            areaBrushStyle = NetMapObject.BrushStyle.CLEAR;
                            break;
                        case 2:
                            areaBrushStyle = NetMapObject.BrushStyle.HORIZONTAL;
                            break;
                        case 3:
                            areaBrushStyle = NetMapObject.BrushStyle.VERTICAL;
                            break;
                        case 4:
                            areaBrushStyle = NetMapObject.BrushStyle.FDIAGONAL;
                            break;
                        case 5:
                            areaBrushStyle = NetMapObject.BrushStyle.BDIAGONAL;
                            break;
                        case 6:
                            areaBrushStyle = NetMapObject.BrushStyle.CROSS;
                            break;
                        case 7:
                            areaBrushStyle = NetMapObject.BrushStyle.DIAG_CROSS;
                            break;
                    }
                }

                // The border style table 0–6 is shared with line_style below and with both style
                // encoders in saveMapObject.
                int areaBorderStyleIndex = rs.getInt("area_line_style");
                NetMapObject.LineStyle areaBorderStyle = null;
                if (!rs.wasNull()) {
                    switch (areaBorderStyleIndex) {
                        case 0:
                            areaBorderStyle = NetMapObject.LineStyle.SOLID;
                            break;
                        case 1:
                            areaBorderStyle = NetMapObject.LineStyle.DASH;
                            break;
                        case 2:
                            areaBorderStyle = NetMapObject.LineStyle.DOT;
                            break;
                        case 3:
                            areaBorderStyle = NetMapObject.LineStyle.DASH_DOT;
                            break;
                        case 4:
                            areaBorderStyle = NetMapObject.LineStyle.DASH_DOT_DOT;
                            break;
                        case 5:
                            areaBorderStyle = NetMapObject.LineStyle.CLEAR;
                            break;
                        case 6:
                            areaBorderStyle = NetMapObject.LineStyle.INSIDE_FRAME;
                            break;
                    }
                }

                // Unlike the nullable style fields, line type always gets a value: anything
                // outside 0–6 becomes SIMPLE.
                NetMapObject.LineType lineType;
                switch (rs.getInt("line_type")) {
                    case 0:
                        lineType = NetMapObject.LineType.LOWER;
                        break;
                    case 1:
                        lineType = NetMapObject.LineType.UPPER;
                        break;
                    case 2:
                        lineType = NetMapObject.LineType.SIMPLE;
                        break;
                    case 3:
                        lineType = NetMapObject.LineType.HORIZONTAL;
                        break;
                    case 4:
                        lineType = NetMapObject.LineType.VERTICAL;
                        break;
                    case 5:
                        lineType = NetMapObject.LineType.COMM;
                        break;
                    case 6:
                        lineType = NetMapObject.LineType.SPLINE;
                        break;
                    default:
                        lineType = NetMapObject.LineType.SIMPLE;
                        break;
                }
                // Cap codes are decoded by LineCap.fromInteger, while the savers write
                // getLineStCap().ordinal() and getLineEndCap().ordinal() back.
                NetMapObject.LineCap lineStCap = NetMapObject.LineCap.fromInteger(rs.getInt("line_start_cap"));
                NetMapObject.LineCap lineEndCap = NetMapObject.LineCap.fromInteger(rs.getInt("line_end_cap"));

                // Only 1 means RIGHT_TO_LEFT, and every other stored value reads as LEFT_TO_RIGHT.
                // The direction decides how the line's box becomes endpoints further down.
                NetMapObject.LineDirection lineDirection;
                switch (rs.getInt("line_direction")) {
                    case 0:
                        lineDirection = NetMapObject.LineDirection.LEFT_TO_RIGHT;
                        break;
                    case 1:
                        lineDirection = NetMapObject.LineDirection.RIGHT_TO_LEFT;
                        break;
                    default:
                        lineDirection = NetMapObject.LineDirection.LEFT_TO_RIGHT;
                        break;
                }

                int lineStyleIndex = rs.getInt("line_style");
                NetMapObject.LineStyle lineStyle = null;
                if (!rs.wasNull()) {
                    switch (lineStyleIndex) {
                        case 0:
                            lineStyle = NetMapObject.LineStyle.SOLID;
                            break;
                        case 1:
                            lineStyle = NetMapObject.LineStyle.DASH;
                            break;
                        case 2:
                            lineStyle = NetMapObject.LineStyle.DOT;
                            break;
                        case 3:
                            lineStyle = NetMapObject.LineStyle.DASH_DOT;
                            break;
                        case 4:
                            lineStyle = NetMapObject.LineStyle.DASH_DOT_DOT;
                            break;
                        case 5:
                            lineStyle = NetMapObject.LineStyle.CLEAR;
                            break;
                        case 6:
                            lineStyle = NetMapObject.LineStyle.INSIDE_FRAME;
                            break;
                    }
                }

                NetMapObject object = new NetMapObject();
                object.setId(objectId.incrementAndGet());
                NetMapObject.Type type;
                // Codes 1, 2 and 3 are DEVICE, AREA and LINE. Other codes give a null type; such
                // objects are still returned but get neither caption expansion nor line matching.
                switch (rs.getInt("obj_type")) {
                    case 1:
                        type = NetMapObject.Type.DEVICE;
                        break;
                    case 2:
                        type = NetMapObject.Type.AREA;
                        break;
                    case 3:
                        type = NetMapObject.Type.LINE;
                        break;
                    default:
                        type = null;
                        break;
                }
                object.setType(type);

                object.setLinkToHost(rs.getInt("host_id"));
                object.setHostType(rs.getInt("host_type"));
                // obj_link holds either a map number or free text. "12" gives linkToMap 12 and no
                // objLink, "docs" gives linkToMap 0 and objLink "docs", and "0" gives linkToMap 0
                // with objLink "0".
                String linkToMapString = rs.getString("obj_link");
                int linkToMap = 0;
                if (linkToMapString != null && !linkToMapString.isEmpty()) {
                    try {
                        linkToMap = Integer.parseInt(linkToMapString);
                    } catch (NumberFormatException ignored) {}
                }
                object.setLinkToMap(linkToMap);
                if (linkToMap == 0 && linkToMapString != null && !linkToMapString.isEmpty()) {
                    object.setObjLink(linkToMapString);
                }
                // "$#" marks line breaks in stored captions and hints, and saveMapObject turns
                // "\n" back into "$#". A NULL caption or hint becomes "".
                if (rs.getString("obj_caption") == null) {
                    object.setLabel("");
                } else {
                    object.setLabel(rs.getString("obj_caption").replaceAll("\\$#", "\n"));
                }
                if (rs.getString("obj_hint") == null) {
                    object.setHint("");
                } else {
                    object.setHint(rs.getString("obj_hint").replaceAll("\\$#", "\n"));
                }
                // Positions are capped at 8000 only in the loaded object, not in the database;
                // negative positions pass unchanged.
                object.setX(Math.min(8000, rs.getInt("pos_x")));
                object.setY(Math.min(8000, rs.getInt("pos_y")));
                object.setWidth(rs.getInt("obj_width"));
                object.setHeight(rs.getInt("obj_height"));
                object.setIconId(rs.getInt("std_image_index"));
                object.setIconWidth(rs.getInt("image_width"));
                object.setIconHeight(rs.getInt("image_height"));

                object.setFontFamily(rs.getString("font_name"));
                object.setFontColor(colorIntToHex(rs.getInt("font_color")));
                object.setFontSize(rs.getInt("font_size"));
                // For example, fontStyle 6 (binary 110) gives italic and underline but not bold.
                // The savers rebuild the value as a sum of 1, 2 and 4.
                object.setFontBold((fontStyle & 1) == 1);
                object.setFontItalic((fontStyle >> 1 & 1) == 1);
                object.setFontUnderline((fontStyle >> 2 & 1) == 1);
                object.sethAlign(hAlign);
                object.setvAlign(vAlign);

                object.setAreaType(areaType);
                object.setAreaTransparent(rs.getInt("area_transp") == 1);
                object.setAreaBrushStyle(areaBrushStyle);
                object.setAreaBrushColor(colorIntToHex(rs.getInt("area_brush_color")));
                object.setAreaBorderStyle(areaBorderStyle);
                object.setAreaBorderWidth(rs.getInt("area_line_width"));
                object.setAreaBorderColor(colorIntToHex(rs.getInt("area_line_color")));

                object.setLineType(lineType);
                object.setLineStyle(lineStyle);
                object.setLineDirection(lineDirection);
                object.setLineStCap(lineStCap);
                object.setLineEndCap(lineEndCap);
                object.setLineWidth(rs.getInt("line_width"));
                object.setLineColor(colorIntToHex(rs.getInt("line_color")));

                object.setUuid(rs.getString("obj_guid"));
                // The blob is sent on as a Base64 string; getString serves only as a NULL test
                // here.
                object.setImageBin(rs.getString("image_bin") == null ? null : Base64.encodeBase64String(rs.getBytes("image_bin")));
                object.setImageExt(rs.getString("image_file_path"));
                // A NULL area_check_id is represented as -1, which saveMapObject turns back into
                // NULL.
                object.setAreaCheckId(rs.getString("area_check_id") == null ? -1 : rs.getInt("area_check_id"));
                object.setAreaCamImage(rs.getString("area_cam_image") != null && Utils.strToBool(rs.getString("area_cam_image")));
                // A bound check is resolved now: camera areas get the first RTSP check found for
                // the id, and other areas the first dashboard check. An id with no matching check
                // leaves both unset. A new MapCheckServiceImpl is created for each such object.
                if (object.getAreaCheckId() != -1) {
                    if (object.isAreaCamImage()) {
                        List<RTSPCheck> areaChecks = new MapCheckServiceImpl().findRTSPChecksByCheckId(Collections.singletonList(object.getAreaCheckId()));
                        if (!areaChecks.isEmpty()) {
                            object.setRtspCheck(areaChecks.get(0));
                        }
                    } else {
                        List<DashboardCheck> areaChecks = new MapCheckServiceImpl().findDashboardChecksByCheckId(Collections.singletonList(object.getAreaCheckId()));
                        if (!areaChecks.isEmpty()) {
                            object.setDashboardCheck(areaChecks.get(0));
                        }
                    }
                }
                object.setLineRing(rs.getString("line_ring") != null && Utils.strToBool(rs.getString("line_ring")));
                // The stored sense is inverted: NULL, or a value Utils.strToBool reads as false,
                // gives alwaysOn true, and a true value gives false. saveMapObject writes 0 for
                // alwaysOn and 1 otherwise.
                object.setAlwaysOn(rs.getString("always_on") == null || !Utils.strToBool(rs.getString("always_on")));

                // Every visible object goes into the result before its device caption is built.
                // Devices are also collected in listIcon for line matching.
                list.add(object);
                if (object.getType() == NetMapObject.Type.DEVICE) {
                    // The default template is applied here, so a blank IconCaption setting shows
                    // only the object's own caption.
                    if (iconCaption == null || iconCaption.trim().isEmpty()) {
                        iconCaption = "%C";
                    }
                    String label = iconCaption;
                    // Tokens match case-insensitively, and each becomes its value plus a newline,
                    // or a bare newline when the host column is NULL. quoteReplacement keeps $ and
                    // \ in values literal. %MAC uses the text before the first ';', %DSC decodes
                    // "$#" breaks, and %C is replaced last with the label read above.
                    label = label.replaceAll("(?i)%N", rs.getString("remote_name") == null ? "\n" : Matcher.quoteReplacement(rs.getString("remote_name") + "\n"));
                    label = label.replaceAll("(?i)%IP", rs.getString("ip") == null ? "\n" : Matcher.quoteReplacement(rs.getString("ip") + "\n"));
                    label = label.replaceAll("(?i)%MAC", rs.getString("mac_addr") == null ? "\n" : Matcher.quoteReplacement(rs.getString("mac_addr").split(";")[0] + "\n"));
                    label = label.replaceAll("(?i)%DSC", rs.getString("description") == null ? "\n" : Matcher.quoteReplacement(rs.getString("description").replaceAll("\\$#", "\n") + "\n"));
                    label = label.replaceAll("(?i)%C", object.getLabel() == null ? "\n" : Matcher.quoteReplacement(object.getLabel() + "\n"));
                    label = String.join("\n", Arrays
                            .stream(label.split("\n"))
                            .map(String::trim)
                            .filter(s -> !s.isEmpty())
                            .collect(Collectors.toList()));
                    object.setLabel(label);
                    listIcon.add(object);
                }
            }

            // Runs after all rows are read, so every device caption and position is known. Each
            // line's bounding box is turned into two endpoints.
            for (NetMapObject line : list) {
                if (line.getType() != NetMapObject.Type.LINE) continue;
                int x1 = line.getX();
                int y1 = line.getY();
                int x2 = line.getX();
                int y2 = line.getY();
                // Left to right runs from the top-left to the bottom-right corner, and right to
                // left from the top-right to the bottom-left. For x 100, y 50, width 40 and height
                // 20 that gives (100,50)-(140,70) or (140,50)-(100,70).
                if (line.getLineDirection() == NetMapObject.LineDirection.LEFT_TO_RIGHT) {
                    x2 += line.getWidth();
                    y2 += line.getHeight();
                } else if(line.getLineDirection() == NetMapObject.LineDirection.RIGHT_TO_LEFT) {
                    x1 += line.getWidth();
                    y2 += line.getHeight();
                }
                for (NetMapObject device : listIcon) {
                    // The icon is centered horizontally in the device box and sits at its top.
                    // Width 60 and icon width 32 give xpos 14, so at x 90 the icon spans 104 to
                    // 136. The bounds are strict, so an endpoint exactly on an icon edge does not
                    // match.
                    int xpos = (device.getWidth() - device.getIconWidth()) / 2;
                    // An end is (re)assigned while its host is 0 or its UUID is empty, so a device
                    // without a host link can be replaced by a later device in sort order. The
                    // start and end UUID getters must return non-null strings here.
                    if ((line.getLineStartHost() == 0 || line.getLineStartUUID().isEmpty()) && x1 > device.getX() + xpos
                            && x1 < device.getX() + device.getIconWidth() + xpos &&
                            y1 > device.getY() && y1 < device.getY() + device.getIconHeight()) {
                        line.setLineStartHost(device.getLinkToHost());
                        line.setLineStartUUID((device.getUuid() != null && !device.getUuid().isEmpty()) ? device.getUuid() : "");
                    }
                    if ((line.getLineEndHost() == 0 || line.getLineEndUUID().isEmpty()) && x2 > device.getX() + xpos
                            && x2 < device.getX() + device.getIconWidth() + xpos &&
                            y2 > device.getY() && y2 < device.getY() + device.getIconHeight()) {
                        line.setLineEndHost(device.getLinkToHost());
                        line.setLineEndUUID((device.getUuid() != null && !device.getUuid().isEmpty()) ? device.getUuid() : "");
                    }
                    // Stops scanning devices once both ends have a host and a UUID.
                    if (line.getLineStartHost() != 0 && line.getLineEndHost() != 0 && !line.getLineStartUUID().isEmpty() && !line.getLineEndUUID().isEmpty()) break;
                }
            }

        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            QueryManager.closeResultSet(rs);
            QueryManager.closeStatement(st);
            QueryManager.closeConnection(c);
        }

        return list;
    }

    /**
     * Converts a stored color integer to "#rrggbb". Non-negative values are read as 0xBBGGRR.
     * Negative values select a color from java.awt.SystemColor of the server JVM or a fixed hex
     * string.
     */
    @NotNull
    private String colorIntToHex(int color) {
        // Negative values carry a Windows system color index in the low byte
        if (color < 0) {
            // Indices 1, 12 and 26–29 return fixed strings. An index with no case (25, or above
            // 30) keeps the original value, so 0x80000019 prints as "#000019".
            switch (color & 0x000000FF) {
                case 0:
                    color = SystemColor.scrollbar.getRGB();
                    break;
                case 1:
                    return "#000000";
                case 2:
                    color = SystemColor.activeCaption.getRGB();
                    break;
                case 3:
                    color = SystemColor.inactiveCaption.getRGB();
                    break;
                case 4:
                    color = SystemColor.menu.getRGB();
                    break;
                case 5:
                    color = SystemColor.window.getRGB();
                    break;
                case 6:
                    color = SystemColor.windowBorder.getRGB();
                    break;
                case 7:
                    color = SystemColor.menuText.getRGB();
                    break;
                case 8:
                    color = SystemColor.windowText.getRGB();
                    break;
                case 9:
                    color = SystemColor.activeCaptionText.getRGB();
                    break;
                case 10:
                    color = SystemColor.activeCaptionBorder.getRGB();
                    break;
                case 11:
                    color = SystemColor.inactiveCaptionBorder.getRGB();
                    break;
                case 12:
                    return "#ababab";
                case 13:
                    color = SystemColor.textHighlight.getRGB();
                    break;
                case 14:
                    color = SystemColor.textHighlightText.getRGB();
                    break;
                case 15:
                    color = SystemColor.control.getRGB();
                    break;
                case 16:
                    color = SystemColor.controlShadow.getRGB();
                    break;
                case 17:
                    color = SystemColor.textInactiveText.getRGB();
                    break;
                case 18:
                    color = SystemColor.controlText.getRGB();
                    break;
                case 19:
                    color = SystemColor.inactiveCaptionText.getRGB();
                    break;
                case 20:
                    color = SystemColor.controlLtHighlight.getRGB();
                    break;
                case 21:
                    color = SystemColor.controlDkShadow.getRGB();
                    break;
                case 22:
                    color = SystemColor.controlHighlight.getRGB();
                    break;
                case 23:
                    color = SystemColor.infoText.getRGB();
                    break;
                case 24:
                    color = SystemColor.info.getRGB();
                    break;
                case 26:
                    return "#0066cc";
                case 27:
                    return "#b9d1ea";
                case 28:
                    return "#d7e4f2";
                case 29:
                    return "#3399ff";
                case 30:
                    color = SystemColor.menu.getRGB();
                    break;
                default:
                    break;
            }
            // For negative values toHexString gives eight digits, and an opaque getRGB value
            // starts with the alpha pair ff; substring(2) drops those first two digits.
            return "#" + Integer.toHexString(color).substring(2);
        }
        // Stored colors are BGR; swap to RGB
        final String hexColorString = "00000" + Integer.toHexString(color);
        final String hex = hexColorString.substring(hexColorString.length() - 6);
        return "#" + hex.substring(4, 6) + hex.substring(2, 4) + hex.substring(0, 2);
    }

    /**
     * Updates position, box size, icon size and line direction of the object with this uuid; a
     * negative lineDirection stores NULL. Returns true whenever execute completes without
     * SQLException, even if no row has the uuid.
     */
    public boolean setChangeSizeObject(String uuid, int left, int top, int width, int height, int widthIcon, int heightIcon, int lineDirection) {
        Connection conn = null;
        PreparedStatement sqlStatement = null;
        boolean result = false;
        try {
            conn = DbConnection.getConnection();
            sqlStatement = conn.prepareStatement(UPDATE_OBJECT);
            sqlStatement.setString(8, uuid);
            sqlStatement.setInt(1, left);
            sqlStatement.setInt(2, top);
            sqlStatement.setInt(3, width);
            sqlStatement.setInt(4, height);
            sqlStatement.setInt(5, widthIcon);
            sqlStatement.setInt(6, heightIcon);
            if (lineDirection < 0){
                sqlStatement.setNull(7, java.sql.Types.INTEGER);
            } else {
                sqlStatement.setInt(7, lineDirection);
            }
            sqlStatement.execute();
            // The statement is closed here and again in finally; under JDBC, closing an already
            // closed statement has no effect.
            sqlStatement.close();
            result = true;
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            QueryManager.closeStatement(sqlStatement);
            QueryManager.closeConnection(conn);
        }
        return result;
    }

    /**
     * Inserts one object into map mapId. getType, getHAlign and getVAlign must be non-null:
     * switching on a null enum throws NullPointerException, which is not caught here. Returns
     * false only for SQLException.
     */
    public Boolean saveMapObject(int mapId, NetMapObject netMapObject) {
        Connection conn = null;
        PreparedStatement sqlStatement = null;
        boolean result = false;
        try {
            conn = DbConnection.getConnection();
            sqlStatement = conn.prepareStatement(INSERT_OBJECT);
            switch (netMapObject.getType()) {
                case DEVICE:
                    sqlStatement.setInt(1, 1);
                    break;
                case AREA:
                    sqlStatement.setInt(1, 2);
                    break;
                case LINE:
                    sqlStatement.setInt(1, 3);
                    break;
                default:
                    sqlStatement.setNull(1, java.sql.Types.INTEGER);
                    break;
            }
            // Empty labels and hints are stored as NULL, which the loader reads back as "".
            if (netMapObject.getLabel() == null || netMapObject.getLabel().isEmpty()) {
                sqlStatement.setNull(2, java.sql.Types.VARCHAR);
            } else {
                sqlStatement.setString(2, netMapObject.getLabel().replaceAll("\n", "\\$#"));
            }
            if (netMapObject.getHint() == null || netMapObject.getHint().isEmpty()) {
                sqlStatement.setNull(3, java.sql.Types.VARCHAR);
            } else {
                sqlStatement.setString(3, netMapObject.getHint().replaceAll("\n", "\\$#"));
            }
            // As in updateMapObject: a map link is stored as its number, else the free-text link.
            sqlStatement.setString(4, netMapObject.getLinkToMap() > 0 ? String.valueOf(netMapObject.getLinkToMap()) : netMapObject.getObjLink());
            sqlStatement.setInt(5, netMapObject.getX());
            sqlStatement.setInt(6, netMapObject.getY());
            sqlStatement.setInt(7, netMapObject.getWidth());
            sqlStatement.setInt(8, netMapObject.getHeight());
            sqlStatement.setInt(9, netMapObject.getIconId());
            sqlStatement.setInt(10, netMapObject.getIconWidth());
            sqlStatement.setInt(11, netMapObject.getIconHeight());
            sqlStatement.setString(12, netMapObject.getFontFamily());
            sqlStatement.setInt(13, colorHexToInt(netMapObject.getFontColor()));
            sqlStatement.setInt(14, netMapObject.getFontSize());
            // Font style bits are bold 1, italic 2 and underline 4, so bold italic stores 3.
            sqlStatement.setInt(15, (netMapObject.isFontBold() ? 1 : 0) + (netMapObject.isFontItalic() ? 2 : 0) + (netMapObject.isFontUnderline() ? 4 : 0));
            // CENTER, and any value other than LEFT or RIGHT, stores 2.
            switch (netMapObject.getHAlign()) {
                case LEFT:
                    sqlStatement.setInt(16, 0);
                    break;
                case RIGHT:
                    sqlStatement.setInt(16, 1);
                    break;
                default:
                    sqlStatement.setInt(16, 2);
                    break;
            }
            switch (netMapObject.getVAlign()) {
                case TOP:
                    sqlStatement.setInt(17, 0);
                    break;
                case MIDDLE:
                    sqlStatement.setInt(17, 1);
                    break;
                case BOTTOM:
                    sqlStatement.setInt(17, 2);
                    break;
            }
            if (netMapObject.getAreaType() == null) {
                sqlStatement.setNull(18, java.sql.Types.INTEGER);
            } else {
                switch (netMapObject.getAreaType()) {
                    case RECTANGLE:
                        sqlStatement.setInt(18, 0);
                        break;
                    case ROUNDED:
                        sqlStatement.setInt(18, 1);
                        break;
                    case ELLIPSE:
                        sqlStatement.setInt(18, 2);
                        break;
                    default:
                        sqlStatement.setNull(18, java.sql.Types.INTEGER);
                        break;
                }
            }
            sqlStatement.setInt(19, netMapObject.isAreaTransparent() ? 1 : 0);
            sqlStatement.setInt(20, colorHexToInt(netMapObject.getAreaBrushColor()));
            if (netMapObject.getAreaBrushStyle() == null) {
                sqlStatement.setNull(21, java.sql.Types.INTEGER);
            } else {
                switch (netMapObject.getAreaBrushStyle()) {
                    case SOLID:
                        sqlStatement.setInt(21, 0);
                        break;
                    case CLEAR:
                        sqlStatement.setInt(21, 1);
                        break;
                    case HORIZONTAL:
                        sqlStatement.setInt(21, 2);
                        break;
                    case VERTICAL:
                        sqlStatement.setInt(21, 3);
                        break;
                    case FDIAGONAL:
                        sqlStatement.setInt(21, 4);
                        break;
                    case BDIAGONAL:
                        sqlStatement.setInt(21, 5);
                        break;
                    case CROSS:
                        sqlStatement.setInt(21, 6);
                        break;
                    case DIAG_CROSS:
                        sqlStatement.setInt(21, 7);
                        break;
                    default:
                        sqlStatement.setNull(21, java.sql.Types.INTEGER);
                        break;
                }
            }
            if (netMapObject.getAreaBorderStyle() == null) {
                sqlStatement.setNull(22, java.sql.Types.INTEGER);
            } else {
                switch (netMapObject.getAreaBorderStyle()) {
                    case SOLID:
                        sqlStatement.setInt(22, 0);
                        break;
                    case DASH:
                        sqlStatement.setInt(22, 1);
                        break;
                    case DOT:
                        sqlStatement.setInt(22, 2);
                        break;
                    case DASH_DOT:
                        sqlStatement.setInt(22, 3);
                        break;
                    case DASH_DOT_DOT:
                        sqlStatement.setInt(22, 4);
                        break;
                    case CLEAR:
                        sqlStatement.setInt(22, 5);
                        break;
                    case INSIDE_FRAME:
                        sqlStatement.setInt(22, 6);
                        break;
                    default:
                        sqlStatement.setNull(22, java.sql.Types.INTEGER);
                        break;
                }
            }
            sqlStatement.setInt(23, netMapObject.getAreaBorderWidth());
            sqlStatement.setInt(24, colorHexToInt(netMapObject.getAreaBorderColor()));
            if (netMapObject.getLineType() == null) {
                sqlStatement.setNull(25, java.sql.Types.INTEGER);
            } else {
                switch (netMapObject.getLineType()) {
                    case LOWER:
                        sqlStatement.setInt(25, 0);
                        break;
                    case UPPER:
                        sqlStatement.setInt(25, 1);
                        break;
                    case SIMPLE:
                        sqlStatement.setInt(25, 2);
                        break;
                    case HORIZONTAL:
                        sqlStatement.setInt(25, 3);
                        break;
                    case VERTICAL:
                        sqlStatement.setInt(25, 4);
                        break;
                    case COMM:
                        sqlStatement.setInt(25, 5);
                        break;
                    case SPLINE:
                        sqlStatement.setInt(25, 6);
                        break;
                    default:
                        sqlStatement.setInt(25, 2);
                        break;
                }
            }
            if (netMapObject.getLineDirection() == null) {
                sqlStatement.setNull(26, java.sql.Types.INTEGER);
            } else {
                switch (netMapObject.getLineDirection()) {
                    case LEFT_TO_RIGHT:
                        sqlStatement.setInt(26, 0);
                        break;
                    case RIGHT_TO_LEFT:
                        sqlStatement.setInt(26, 1);
                        break;
                    default:
                        sqlStatement.setNull(26, java.sql.Types.INTEGER);
                        break;
                }
            }
            if (netMapObject.getLineStyle() == null) {
                sqlStatement.setNull(27, java.sql.Types.INTEGER);
            } else {
                switch (netMapObject.getLineStyle()) {
                    case SOLID:
                        sqlStatement.setInt(27, 0);
                        break;
                    case DASH:
                        sqlStatement.setInt(27, 1);
                        break;
                    case DOT:
                        sqlStatement.setInt(27, 2);
                        break;
                    case DASH_DOT:
                        sqlStatement.setInt(27, 3);
                        break;
                    case DASH_DOT_DOT:
                        sqlStatement.setInt(27, 4);
                        break;
                    case CLEAR:
                        sqlStatement.setInt(27, 5);
                        break;
                    case INSIDE_FRAME:
                        sqlStatement.setInt(27, 6);
                        break;
                    default:
                        sqlStatement.setNull(27, java.sql.Types.INTEGER);
                        break;
                }
            }
            sqlStatement.setInt(28, netMapObject.getLineWidth());
            sqlStatement.setInt(29, colorHexToInt(netMapObject.getLineColor()));
            sqlStatement.setString(30, netMapObject.getUuid());
            // The image arrives as Base64 and is stored as raw bytes; the loader encodes it to
            // Base64 again.
            if (netMapObject.getImageBin() == null || netMapObject.getImageBin().isEmpty()) {
                sqlStatement.setNull(31, java.sql.Types.BLOB);
            } else {
                sqlStatement.setBytes(31, Base64.decodeBase64(netMapObject.getImageBin()));
            }
            if (netMapObject.getImageExt() == null || netMapObject.getImageExt().isEmpty()) {
                sqlStatement.setNull(32, java.sql.Types.VARCHAR);
            } else {
                sqlStatement.setString(32, netMapObject.getImageExt());
                System.out.println("ext ="+netMapObject.getImageExt());
            }

            if (netMapObject.getLineStCap() == null) {
                sqlStatement.setNull(33, java.sql.Types.INTEGER);
            } else {
                // The cap is stored as its enum ordinal.
                sqlStatement.setInt(33, netMapObject.getLineStCap().ordinal());
            }

            if (netMapObject.getLineEndCap() == null) {
                sqlStatement.setNull(34, java.sql.Types.INTEGER);
            } else {
                sqlStatement.setInt(34, netMapObject.getLineEndCap().ordinal());
            }
            if (netMapObject.getAreaCheckId() == -1) {
                sqlStatement.setNull(35, java.sql.Types.INTEGER);
            } else {
                sqlStatement.setInt(35, netMapObject.getAreaCheckId()
                );
            }

            sqlStatement.setInt(36, netMapObject.isLineRing() ? 1 : 0);
            sqlStatement.setInt(37, netMapObject.isAreaCamImage() ? 1 : 0);
            // Inverted flag: alwaysOn true is stored as 0.
            sqlStatement.setInt(38, netMapObject.isAlwaysOn() ? 0 : 1);
            // Host id 0 means no host and is stored as NULL, which the loader's left join reads
            // back as a hostless object.
            if (netMapObject.getLinkToHost() == 0){
                sqlStatement.setNull(39, java.sql.Types.INTEGER);
            } else {
                sqlStatement.setInt(39, netMapObject.getLinkToHost());
            }
            sqlStatement.setInt(40, mapId);
            // The object id becomes sort_code, which fixes the order in which getObjectsByMapId
            // returns and numbers the objects.
            sqlStatement.setInt(41, netMapObject.getId());
            sqlStatement.execute();
            sqlStatement.close();
            result = true;
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            QueryManager.closeStatement(sqlStatement);
            QueryManager.closeConnection(conn);
        }
        return result;
    }

    /**
     * Inverse of the non-negative branch of colorIntToHex: "#ff0000" reorders to "0000ff" and
     * yields 255. It expects one leading character, usually '#', then six hex digits, and ignores
     * case. The seven appended zeros keep substring from throwing on shorter input, so "#abc"
     * yields digits "00c0ab". A color loaded from a system index is saved as its plain value, not
     * its negative code.
     */
    private int colorHexToInt(String hex) {
        hex = hex + "0000000";
        hex = hex.substring(5, 7) + hex.substring(3, 5) + hex.substring(1, 3);
        String digits = "0123456789ABCDEF";
        hex = hex.toUpperCase();
        int val = 0;
        // Horner's rule over the six digits, with indexOf supplying each digit's value.
        for (int i = 0; i < hex.length(); i++) {
            char c = hex.charAt(i);
            int d = digits.indexOf(c);
            val = 16 * val + d;
        }
        return val;
    }

    /**
     * Deletes the object rows with this guid. True means the statement ran, even when nothing
     * matched.
     */
    public Boolean deleteMapObject(String uuid) {
        Connection conn = null;
        PreparedStatement sqlStatement = null;
        boolean result = false;
        try {
            conn = DbConnection.getConnection();
            sqlStatement = conn.prepareStatement(DEL_OBJECT);
            sqlStatement.setString(1, uuid);
            sqlStatement.execute();
            sqlStatement.close();
            result = true;
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            QueryManager.closeStatement(sqlStatement);
            QueryManager.closeConnection(conn);
        }
        return result;
    }

    /**
     * Stores the area type's enum ordinal for the object. A null areaType throws
     * NullPointerException, which is not caught.
     */
    public Boolean changeAreaType(String uuid, NetMapObject.AreaType areaType) {
        Connection conn = null;
        PreparedStatement sqlStatement = null;
        boolean result = false;
        try {
            conn = DbConnection.getConnection();
            sqlStatement = conn.prepareStatement(UPDATE_AREA_TYPE);
            sqlStatement.setInt(1, areaType.ordinal());
            sqlStatement.setString(2, uuid);
            sqlStatement.execute();
            sqlStatement.close();
            result = true;
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            QueryManager.closeStatement(sqlStatement);
            QueryManager.closeConnection(conn);
        }
        return result;
    }

    /**
     * Same as changeAreaType but for the line type; the loader reads the stored number through its
     * 0–6 table.
     */
    public Boolean changeLineType(String uuid, NetMapObject.LineType lineType) {
        Connection conn = null;
        PreparedStatement sqlStatement = null;
        boolean result = false;
        try {
            conn = DbConnection.getConnection();
            sqlStatement = conn.prepareStatement(UPDATE_LINE_TYPE);
            sqlStatement.setInt(1, lineType.ordinal());
            sqlStatement.setString(2, uuid);
            sqlStatement.execute();
            sqlStatement.close();
            result = true;
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            QueryManager.closeStatement(sqlStatement);
            QueryManager.closeConnection(conn);
        }
        return result;
    }

    /**
     * Rewrites the formatting columns of the object with this uuid; getHAlign and getVAlign must
     * be non-null. Returns true whenever execute completes without SQLException, even if no row
     * matched.
     */
    public Boolean updateMapObject(NetMapObject netMapObject) {
        Connection conn = null;
        PreparedStatement sqlStatement = null;
        boolean result = false;
        try {
            conn = DbConnection.getConnection();
            sqlStatement = conn.prepareStatement(UPDATE_FORMAT_OBJECT);
            sqlStatement.setString(1, netMapObject.getLabel());
            sqlStatement.setString(2, netMapObject.getHint());
            sqlStatement.setInt(3, netMapObject.getWidth());
            sqlStatement.setInt(4, netMapObject.getHeight());
            sqlStatement.setString(5, netMapObject.getFontFamily());
            sqlStatement.setInt(6, colorHexToInt(netMapObject.getFontColor()));
            sqlStatement.setInt(7, netMapObject.getFontSize());
            sqlStatement.setInt(8, (netMapObject.isFontBold() ? 1 : 0) + (netMapObject.isFontItalic() ? 2 : 0) + (netMapObject.isFontUnderline() ? 4 : 0));
            switch (netMapObject.getHAlign()) {
                case LEFT:
                    sqlStatement.setInt(9, 0);
                    break;
                case RIGHT:
                    sqlStatement.setInt(9, 1);
                    break;
                default:
                    sqlStatement.setInt(9, 2);
                    break;
            }
            // Vertical alignment is stored as its enum ordinal.
            sqlStatement.setInt(10, netMapObject.getVAlign().ordinal());
            sqlStatement.setInt(11, netMapObject.isAreaTransparent() ? 1 : 0);
            sqlStatement.setInt(12, colorHexToInt(netMapObject.getAreaBrushColor()));

            if (netMapObject.getAreaBrushStyle() == null) {
                sqlStatement.setNull(13, java.sql.Types.INTEGER);
            } else {
                sqlStatement.setInt(13, netMapObject.getAreaBrushStyle().ordinal());
            }


                // Border fields are written only for areas; every other type, including a null
                // type, gets NULL border style, width and color.
                if(netMapObject.getType() == NetMapObject.Type.AREA) {
                    if (netMapObject.getAreaBorderStyle() == null) {
                        sqlStatement.setNull(14, java.sql.Types.INTEGER);
                    } else {
                        sqlStatement.setInt(14, netMapObject.getAreaBorderStyle().ordinal());
                    }
                    sqlStatement.setInt(15, netMapObject.getAreaBorderWidth());
                    sqlStatement.setInt(16, colorHexToInt(netMapObject.getAreaBorderColor()));
                }else{
                    sqlStatement.setNull(14, java.sql.Types.INTEGER);
                    sqlStatement.setNull(15, java.sql.Types.INTEGER);
                    sqlStatement.setNull(16, java.sql.Types.INTEGER);

                }
                // Likewise, line style, width and color are kept only for lines.
                if (netMapObject.getType() == NetMapObject.Type.LINE) {
                    if (netMapObject.getLineStyle() == null) {
                        sqlStatement.setNull(17, java.sql.Types.INTEGER);
                    } else {
                        sqlStatement.setInt(17, netMapObject.getLineStyle().ordinal());
                    }
                    sqlStatement.setInt(18, netMapObject.getLineWidth());
                    sqlStatement.setInt(19, colorHexToInt(netMapObject.getLineColor()));
                } else {
                    sqlStatement.setNull(17, java.sql.Types.INTEGER);
                    sqlStatement.setNull(18, java.sql.Types.INTEGER);
                    sqlStatement.setNull(19, java.sql.Types.INTEGER);
                }
                // An object without image data stores NULL, so an update without imageBin removes
                // a stored image.
                if (netMapObject.getImageBin() == null || netMapObject.getImageBin().isEmpty()) {
                    sqlStatement.setNull(20, java.sql.Types.BLOB);
                } else {
                    sqlStatement.setBytes(20, Base64.decodeBase64(netMapObject.getImageBin()));
                }

                if (netMapObject.getImageExt() == null || netMapObject.getImageExt().isEmpty()) {
                sqlStatement.setNull(21, java.sql.Types.VARCHAR);
            } else {
                sqlStatement.setString(21, netMapObject.getImageExt());
            }
                if (netMapObject.getLineStCap() == null) {
                    sqlStatement.setNull(22, java.sql.Types.INTEGER);
                } else {
                    sqlStatement.setInt(22, netMapObject.getLineStCap().ordinal());
                }

                if (netMapObject.getLineEndCap() == null) {
                    sqlStatement.setNull(23, java.sql.Types.INTEGER);
                } else {
                    sqlStatement.setInt(23, netMapObject.getLineEndCap().ordinal());
                }
                sqlStatement.setInt(24, netMapObject.isLineRing() ? 1 : 0);


            // With linkToMap 0 or below, objLink is passed as is, so a null objLink leaves the
            // column NULL.
            if (netMapObject.getLinkToMap() > 0){
                sqlStatement.setString(25, String.valueOf(netMapObject.getLinkToMap()));
            } else {
                sqlStatement.setString(25, netMapObject.getObjLink());
            }

            sqlStatement.setString(26, netMapObject.getUuid());

            sqlStatement.execute();
            sqlStatement.close();
            result = true;
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            QueryManager.closeStatement(sqlStatement);
            QueryManager.closeConnection(conn);
        }
        return result;
    }

}
