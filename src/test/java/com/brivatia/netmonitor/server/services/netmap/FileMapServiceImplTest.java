/*
 * Tests that saving a map's JSON text writes it verbatim into the docs folder under the Jetty base
 * directory, as a file named by the JSON's "name" value, and that the netmap service then reports
 * that file as present. Each test instance gets a random file name, so runs never share a file,
 * and the file is deleted after every test. A second save of the same name replaces the content
 * rather than adding to it.
 */
package com.brivatia.netmonitor.server.services.netmap;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brivatia.netmonitor.server.DbTestSupport;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.UUID;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class FileMapServiceImplTest extends DbTestSupport {
    private final FileMapServiceImpl service = new FileMapServiceImpl();
    private final String name = "maps-test-" + UUID.randomUUID() + ".map";
    /**
     * The path is built from the jetty.base system property, so that property must be set for
     * these tests; Paths.get throws on a null first element.
     */
    private final Path file = Paths.get(System.getProperty("jetty.base"), "docs", name);

    @AfterEach
    void deleteFile() throws IOException {
        Files.deleteIfExists(file);
    }

    @Test
    void savedMapIsFoundUnderItsNameInDocs() throws IOException {
        NetMapServiceImpl netMapService = new NetMapServiceImpl();
        assertFalse(netMapService.mapFileIsExist(name));
        String netMap = "{\"id\":7,\"name\":\"" + name + "\",\"open\":true,\"backgroundColor\":\"#ffffff\",\"title\":\"Склад\"}";

        service.save(netMap);

        assertTrue(netMapService.mapFileIsExist(name));
        assertEquals(netMap, Files.readString(file, StandardCharsets.UTF_8));
        String resaved = netMap.replace("#ffffff", "#000000");
        service.save(resaved);
        assertEquals(resaved, Files.readString(file, StandardCharsets.UTF_8));
    }

    @Test
    void onlyTheFinalNameComponentIsUsedAndANameIsRequired() throws IOException {
        // The "../../" prefix is dropped and the file still lands directly in docs. mapFileIsExist
        // likewise looks only at the last part of "any/dir/" plus the name.
        service.save("{\"name\":\"../../" + name + "\"}");
        assertTrue(Files.isRegularFile(file));
        assertTrue(new NetMapServiceImpl().mapFileIsExist("any/dir/" + name));

        // JSON without a name, and text that is not JSON at all, are both refused with
        // IllegalArgumentException rather than written.
        assertThrows(IllegalArgumentException.class, () -> service.save("{\"id\":7}"));
        assertThrows(IllegalArgumentException.class, () -> service.save("map " + name));
    }
}
