/*
 * Tests the service that reads and replaces host image types and custom menu entries. Because
 * saves may remove rows or leave partial ones, each test snapshots the whole table first and
 * writes it back in a finally block. Images are saved either as one whole list, which reports
 * false if any row fails, or through a call with two flags, where the test shows that the first
 * call clears the table and a later call only adds rows. Menus are read back first as the
 * administrator and then as a plain user, who sees fewer entries.
 */
package com.brivatia.netmonitor.server.services.host;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brivatia.netmonitor.server.DbTestSupport;
import com.brivatia.netmonitor.shared.host.CustomMenuTO;
import com.brivatia.netmonitor.shared.host.image.HostImageTO;
import com.brivatia.netmonitor.shared.host.image.HostImages;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

/**
 * Both saves replace a whole table: each test restores the rows it found.
 */
class MapHostServiceImplTest extends DbTestSupport {
    private final MapHostServiceImpl service = new MapHostServiceImpl();

    @Test
    void hostImagesAreReplacedAndReadBack() {
        List<Map<String, Object>> seeded = snapshot("HOST_TYPES");
        try {
            // Before any save, the service returns one image per seeded row.
            assertEquals(seeded.size(), service.getHostImages().getHostImageTOS().size());
            HostImages hostImages = new HostImages();
            // One image reuses id 4 and carries Base64 data; the other uses a new id and has no
            // data, so both paths are covered.
            hostImages.setHostImageTOS(Arrays.asList(hostImage(4, "Server", "+/+/AQID"), hostImage(900, "maps-custom", null)));

            assertTrue(service.saveHostImageToDB(hostImages));

            List<HostImageTO> read = service.getHostImages().getHostImageTOS();
            // Only these two come back, in id order, so the seeded rows are gone and the save
            // replaced the table.
            assertEquals(Arrays.asList(4, 900), read.stream().map(HostImageTO::getId).collect(Collectors.toList()));
            HostImageTO server = read.get(0);
            assertEquals(Arrays.asList("Server", "server.png", "maps"), Arrays.asList(server.getName(), server.getFileName(), server.getGroupName()));
            assertTrue(server.isUserType() && server.isCustomIcon());
            // The data text round-trips, while the next assertion shows that it is stored decoded
            // as bytes in IMAGE_BIN.
            assertEquals("+/+/AQID", server.getData());
            assertArrayEquals(new byte[]{(byte) 0xFB, (byte) 0xFF, (byte) 0xBF, 1, 2, 3},
                    db().queryForObject("SELECT IMAGE_BIN FROM HOST_TYPES WHERE TYPE_ID = 4", byte[].class));
            // An image saved without data reads back with null data.
            assertNull(read.get(1).getData());

            hostImages.setHostImageTOS(Arrays.asList(hostImage(900, "maps-a", null), hostImage(900, "maps-dup", null)));
            // Two images with the same id make the whole save report false.
            assertFalse(service.saveHostImageToDB(hostImages));
        } finally {
            restore("HOST_TYPES", seeded);
        }
    }

    @Test
    void hostImagesSentInPartsAreAddedAndTheLastPartIsReported() {
        List<Map<String, Object>> seeded = snapshot("HOST_TYPES");
        try {
            // This first call clears the table, seeded rows included, stores one image and returns
            // false.
            assertFalse(service.saveHostImageToDB(Arrays.asList(hostImage(901, "maps-a", "AQID")), true, false));
            // a row that cannot be inserted (the same id again) is skipped, the others are stored, and the part reports false
            assertFalse(service.saveHostImageToDB(Arrays.asList(hostImage(901, "maps-dup", null), hostImage(902, "maps-b", null)),
                    false, true));
            List<HostImageTO> read = service.getHostImages().getHostImageTOS();
            // Only maps-a and maps-b remain: the first call dropped the seeded rows, and the
            // duplicate of 901 was skipped without touching maps-a.
            assertEquals(Arrays.asList("maps-a", "maps-b"), read.stream().map(HostImageTO::getName).collect(Collectors.toList()));
            assertEquals("AQID", read.get(0).getData());
        } finally {
            restore("HOST_TYPES", seeded);
        }
    }

    @Test
    void customMenusAreReplacedAndPlainUsersSeeOnlyTheOpenOnes() {
        List<Map<String, Object>> before = snapshot("CUSTOM_MENU");
        try {
            // A caption of 260 characters makes the save report false.
            assertFalse(service.saveCustomMenu(Arrays.asList(new CustomMenuTO("maps-".repeat(52), "ping", "", false, false, ""))));
            assertTrue(service.saveCustomMenu(Arrays.asList(
                    new CustomMenuTO("maps-admin", "ssh", "root@%IP%", true, true, "4,17"),
                    new CustomMenuTO("maps-all", "ping", "-t %IP%", false, false, ""))));

            Map<String, CustomMenuTO> menus = service.getCustomMenu().stream()
                    .collect(Collectors.toMap(CustomMenuTO::getCaption, menu -> menu));
            assertEquals(2, menus.size());
            CustomMenuTO admin = menus.get("maps-admin");
            assertEquals(Arrays.asList("ssh", "root@%IP%", "4,17"), Arrays.asList(admin.getCommand(), admin.getParams(), admin.getHostTypes()));
            assertTrue(admin.isAdminOnly() && admin.isShowInWeb());
            assertFalse(menus.get("maps-all").isAdminOnly() || menus.get("maps-all").isShowInWeb());

            signIn(LOGINS.getProperty("test.user.username"), LOGINS.getProperty("test.user.password"));
            // The plain user gets only the entry that is not admin-only, even though that entry is
            // not shown on the web either.
            assertEquals(Arrays.asList("maps-all"), service.getCustomMenu().stream().map(CustomMenuTO::getCaption).collect(Collectors.toList()));
        } finally {
            restore("CUSTOM_MENU", before);
        }
    }

    private static HostImageTO hostImage(int id, String name, String data) {
        HostImageTO hostImage = new HostImageTO(id, name, true, true);
        // File names come from the lower-cased name, so "Server" gives the "server.png" asserted
        // above.
        hostImage.setFileName(name.toLowerCase() + ".png");
        hostImage.setData(data);
        hostImage.setGroupName("maps");
        return hostImage;
    }

    private static List<Map<String, Object>> snapshot(String table) {
        return db().queryForList("SELECT * FROM " + table);
    }

    /**
     * Deletes every row, then reinserts each saved row. The column list and the values are taken
     * from the same row map, so they line up.
     */
    private static void restore(String table, List<Map<String, Object>> rows) {
        db().update("DELETE FROM " + table);
        for (Map<String, Object> row : rows) {
            db().update("INSERT INTO " + table + " (" + String.join(", ", row.keySet()) + ") VALUES ("
                    + row.keySet().stream().map(column -> "?").collect(Collectors.joining(", ")) + ")", row.values().toArray());
        }
    }
}
