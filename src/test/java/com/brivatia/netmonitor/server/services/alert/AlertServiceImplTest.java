/*
 * Tests AlertServiceImpl by inserting ALERTS rows tagged with a unique string and checking what
 * each getter returns for them. DATE_TIME is written as a day count from 1899-12-30 with the time
 * of day as a fraction, so DAY is noon of the test date and DAY + 1.0/24 is one hour later.
 * LAST_UPDATE is the same noon as a Date. Each test gets its own SERVERS row from insertServer,
 * and deleteOwnRowsAndFiles removes that row, every alert whose TEXT_PARAM1 contains the tag, and
 * every sound file or folder created. own keeps only this test's rows in service results.
 */
package com.brivatia.netmonitor.server.services.alert;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.brivatia.netmonitor.server.DbTestSupport;
import com.brivatia.netmonitor.shared.services.alert.Alert;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.ZoneOffset;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.stream.Collectors;

import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class AlertServiceImplTest extends DbTestSupport {
    /** 2030-01-15 12:00 in local standard time, as a Date and as an ALERTS day number. */
    private static final LocalDateTime NOON = LocalDateTime.of(2030, 1, 15, 12, 0);
    /**
     * Days from 1899-12-30 to the test date, plus 0.5 for noon; since the fraction is the time of
     * day, one hour is 1.0/24.
     */
    private static final double DAY = ChronoUnit.DAYS.between(LocalDate.of(1899, 12, 30), NOON.toLocalDate()) + 0.5;
    /**
     * Uses the zone's raw offset, which leaves out daylight saving, so the Date is noon in local
     * standard time.
     */
    private static final Date LAST_UPDATE = Date.from(NOON.toInstant(ZoneOffset.ofTotalSeconds(TimeZone.getDefault().getRawOffset() / 1000)));
    private static final String INSERT =
            "INSERT INTO ALERTS (ACTION_ID, INT_PARAM, TEXT_PARAM1, TEXT_PARAM2, BOOL_PARAM, NET_ID, HOST_ID, DATE_TIME) VALUES (?, ?, ?, ?, ?, ?, ?, ?)";

    private final AlertServiceImpl service = new AlertServiceImpl();
    /**
     * System.nanoTime makes the tag differ per test instance, so the cleanup's LIKE on the tag
     * reaches only this test's rows.
     */
    private final String tag = "t11-" + System.nanoTime();
    private final List<Path> files = new ArrayList<>();
    /**
     * NET_ID of the server inserted before each test; the alerts refer to it for their server
     * name.
     */
    private int netId;

    @BeforeEach
    void insertServer() {
        netId = db().queryForObject("SELECT GEN_ID(GEN_NM_SERVERS_ID, 1) FROM RDB$DATABASE", Integer.class);
        db().update("INSERT INTO SERVERS (NET_ID, SERVER_NAME) VALUES (?, ?)", netId, tag + "-server");
    }

    @AfterEach
    void deleteOwnRowsAndFiles() throws Exception {
        // Every alert this test inserts has the tag in TEXT_PARAM1, including audio rows whose
        // path embeds it.
        db().update("DELETE FROM ALERTS WHERE TEXT_PARAM1 LIKE ?", "%" + tag + "%");
        db().update("DELETE FROM SERVERS WHERE NET_ID = ?", netId);
        for (Path file : files) {
            // forceDelete also removes a created folder together with its contents.
            FileUtils.forceDelete(file.toFile());
        }
    }

    @Test
    void lineAlertsAreReturnedOnceAndOnlyTheyAreDeleted() {
        // Action ids 3, 4 and 5 are expected back as line alerts; the rows with 0 and 6 must be
        // neither returned nor deleted.
        db().update(INSERT, 3, 11, tag + "-line3", "255", 0, netId, 0, DAY);
        db().update(INSERT, 4, 12, tag + "-line4", "-1", 0, netId, 0, DAY);
        db().update(INSERT, 5, 13, tag + "-line5", "dashed", 0, netId, 0, DAY);
        db().update(INSERT, 0, 0, tag + "-text", "", 0, netId, 0, DAY + 0.1);
        db().update(INSERT, 6, 0, tag + "-event", "", 0, netId, 0, DAY + 0.1);

        List<Alert> alerts = own(service.getLineAlerts());
        assertEquals(List.of(tag + "-line3", tag + "-line4", tag + "-line5"), texts(alerts));
        // text_param2: a colour int stored blue-first becomes #rrggbb, -1 none, action 5 keeps it as is
        assertEquals(List.of("#ff0000", "", "dashed"), alerts.stream().map(Alert::getTextParam2).collect(Collectors.toList()));
        assertEquals(List.of(11, 12, 13), alerts.stream().map(Alert::getIntParam).collect(Collectors.toList()));

        // A second call returns none of them, and only the two rows that are not line alerts
        // remain with the tag.
        assertEquals(List.of(), own(service.getLineAlerts()));
        assertEquals(2, db().queryForObject("SELECT count(*) FROM ALERTS WHERE TEXT_PARAM1 LIKE ?", Integer.class, tag + "%"));
    }

    @Test
    void audioAlertsAfterTheGivenTimeComeWithTheSoundFileSpelledAsOnDisk() throws Exception {
        // The file on disk differs in case, in both name and extension, from the stored path; the
        // alert must return the spelling on disk.
        soundFile(Paths.get(System.getProperty("jetty.base"), "webapps", "sounds", tag + "-dir", "Ring-" + tag + ".Wav"));
        // DATE_TIME one hour after LAST_UPDATE; the rows at exactly DAY and before it are to be
        // left out, and so is the action 0 row.
        db().update(INSERT, 1, 0, "C:\\sounds\\ring-" + tag + ".wav", null, 0, netId, 0, DAY + 1.0 / 24);
        db().update(INSERT, 1, 0, tag + "-missing.wav", null, 0, netId, 0, DAY + 2.0 / 24);
        db().update(INSERT, 1, 0, tag + "-at.wav", null, 0, netId, 0, DAY);
        db().update(INSERT, 1, 0, tag + "-before.wav", null, 0, netId, 0, DAY - 1.0 / 24);
        db().update(INSERT, 0, 0, tag + "-text.wav", null, 0, netId, 0, DAY + 1.0 / 24);

        // Lower-cases the text before looking for the tag, so names spelled in any case are kept.
        List<Alert> alerts = service.getAudioAlerts(LAST_UPDATE).stream()
                .filter(a -> a.getTextParam1().toLowerCase().contains(tag)).collect(Collectors.toList());
        // Only the row with no file on disk keeps the bare name given; the order follows the alert
        // times, one hour and then two hours after noon.
        assertEquals(List.of("Ring-" + tag + ".Wav", tag + "-missing.wav"), texts(alerts));
        // 3600000 ms is the hour added to DATE_TIME.
        assertEquals(new Date(LAST_UPDATE.getTime() + 3600000), alerts.get(0).getTimeStamp());
        assertEquals(netId, alerts.get(0).getNetID());
    }

    @Test
    void eventAndTextAlertsAfterTheGivenTimeComeWithTheirServer() {
        db().update(INSERT, 6, 7, tag + "-event", "e2", 1, netId, 0, DAY + 1.0 / 24);
        // A negative NET_ID matches no SERVERS row, so this event comes back with a null server
        // name.
        db().update(INSERT, 6, 7, tag + "-event-no-server", "e3", 0, -netId, 0, DAY + 2.0 / 24);
        db().update(INSERT, 6, 7, tag + "-event-before", "e1", 1, netId, 0, DAY - 1.0 / 24);
        db().update(INSERT, 0, 8, tag + "-text", "t2", 0, netId, 0, DAY + 1.0 / 24);
        // A text alert at exactly LAST_UPDATE is expected to be excluded, so the bound is strictly
        // after.
        db().update(INSERT, 0, 8, tag + "-text-at", "t1", 0, netId, 0, DAY);

        List<Alert> events = own(service.getEventAlerts(LAST_UPDATE));
        assertEquals(List.of(tag + "-event", tag + "-event-no-server"), texts(events));
        Alert event = events.get(0);
        assertEquals(List.of("e2", 7, true, tag + "-server", new Date(LAST_UPDATE.getTime() + 3600000)),
                List.of(event.getTextParam2(), event.getIntParam(), event.isBoolParam(), event.getServerName(), event.getTimeStamp()));
        assertNull(events.get(1).getServerName());

        List<Alert> texts = own(service.getTextAlerts(LAST_UPDATE));
        assertEquals(List.of(tag + "-text"), texts(texts));
        assertEquals(tag + "-server", texts.get(0).getServerName());
    }

    @Test
    void alertTimesInSummerAreLocalTimeWithDaylightSaving() {
        TimeZone zone = TimeZone.getDefault();
        // Switches the default zone so that noon in July falls under daylight saving; the finally
        // block restores it for the other tests.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
        try {
            ZonedDateTime summerNoon = NOON.withMonth(7).atZone(ZoneId.systemDefault());
            // The day number is built from the local date and local summer time. So the row one
            // hour later must convert to summerNoon plus one hour, and the row half an hour
            // earlier must be excluded.
            double day = ChronoUnit.DAYS.between(LocalDate.of(1899, 12, 30), summerNoon.toLocalDate()) + 0.5;
            db().update(INSERT, 6, 7, tag + "-summer", "", 0, netId, 0, day + 1.0 / 24);
            db().update(INSERT, 6, 7, tag + "-summer-before", "", 0, netId, 0, day - 0.5 / 24);

            List<Alert> events = own(service.getEventAlerts(Date.from(summerNoon.toInstant())));
            assertEquals(List.of(tag + "-summer"), texts(events));
            assertEquals(Date.from(summerNoon.plusHours(1).toInstant()), events.get(0).getTimeStamp());
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    void audioFileIsADataUriOfTheSoundsFolderAndNullWhenMissing() throws Exception {
        // Bytes including one above 127 check that the file's raw bytes, not text, are
        // base64-encoded.
        byte[] bytes = {'R', 'I', 'F', 'F', 0, 1, 2, (byte) 255};
        // This file lies in jetty.base/sounds, while the name-spelling tests use
        // jetty.base/webapps/sounds.
        Files.write(soundFile(Paths.get(System.getProperty("jetty.base"), "sounds", tag + ".wav")), bytes);
        assertEquals("data:audio/wav;base64," + Base64.getEncoder().encodeToString(bytes), service.getAudioFile(tag + ".wav"));
        // only the file name counts, so a path elsewhere still reads the sounds folder
        assertEquals(service.getAudioFile(tag + ".wav"), service.getAudioFile("../" + tag + ".wav"));
        assertNull(service.getAudioFile(tag + "-missing.wav"));
    }

    @Test
    void audioFileNameIsTheSpellingOnDiskOrTheBareNameGiven() throws Exception {
        soundFile(Paths.get(System.getProperty("jetty.base"), "webapps", "sounds", "Alarm-" + tag + ".WAV"));
        // The stored path's folder is dropped and the name is matched against the sounds folder
        // regardless of case, giving the spelling on disk.
        assertEquals("Alarm-" + tag + ".WAV", service.getAudioFileName("D:\\wav\\alarm-" + tag + ".wav"));
        assertEquals(tag + "-missing.wav", service.getAudioFileName("/any/dir/" + tag + "-missing.wav"));
        assertNull(service.getAudioFileName(null));
    }

    /** Creates an empty file (and its missing folder), deleted after the test. */
    private Path soundFile(Path file) throws Exception {
        // When the folder has to be created, the folder is recorded instead of the file, so the
        // cleanup deletes the whole folder; otherwise only the file is recorded.
        if (!Files.isDirectory(file.getParent())) {
            files.add(Files.createDirectories(file.getParent()));
        } else {
            files.add(file);
        }
        return Files.createFile(file);
    }

    private List<Alert> own(List<Alert> alerts) {
        // Rows with a null TEXT_PARAM1 are skipped.
        return alerts.stream().filter(a -> a.getTextParam1() != null && a.getTextParam1().startsWith(tag)).collect(Collectors.toList());
    }

    private static List<String> texts(List<Alert> alerts) {
        return alerts.stream().map(Alert::getTextParam1).collect(Collectors.toList());
    }
}
