package com.brivatia.netmonitor.server;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Properties;

/**
 * Reads the settings files: the database settings from ${jetty.base}/webapps/WEB-INF/jdbc.properties
 * when that file exists (as DbConnection does), else from application.properties on the classpath,
 * which also holds the application settings.
 */
public class PropertiesManager {
    private static final Path DB_PROPERTIES_FILE = Paths.get(System.getProperty("jetty.base", "./"), "webapps", "WEB-INF", "jdbc.properties");
    private static final String APPLICATION_PROPERTIES = "/application.properties";

    public static Properties getDbPropertyes() {
        if (!Files.isRegularFile(DB_PROPERTIES_FILE)) {
            return getApplicationProperties();
        }
        Properties properties = new Properties();
        try (InputStream is = Files.newInputStream(DB_PROPERTIES_FILE)) {
            properties.load(is);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return properties;
    }

    public static Properties getApplicationProperties() {
        Properties properties = new Properties();
        try (InputStream is = PropertiesManager.class.getResourceAsStream(APPLICATION_PROPERTIES)) {
            properties.load(is);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return properties;
    }
}
