/*
 * Tests PropertiesReaderUtil against a properties file on the classpath, and against a file of the
 * same name in the folder named by the override.properties system property.
 */
package com.evmeto.util;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PropertiesReaderUtilTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void clearOverride() {
        // The override property applies to the whole JVM, so it is cleared after each test;
        // otherwise later tests would read the temporary folder's file.
        System.clearProperty("override.properties");
    }

    @Test
    public void readsTheClasspathFile() {
        assertEquals("hello", PropertiesReaderUtil.getValue("util-test.properties", "greeting"));
        assertEquals(2, PropertiesReaderUtil.getValues("util-test.properties").size());
    }

    @Test
    public void fileOfTheSameNameInTheOverrideFolderWins() throws Exception {
        File folder = tmp.newFolder("conf");
        Files.write(new File(folder, "util-test.properties").toPath(), "name=override\n".getBytes("UTF-8"));
        // The folder is given both with and without a trailing slash, and both forms must find the
        // file.
        for (String path : new String[] {folder.getPath(), folder.getPath() + "/"}) {
            System.setProperty("override.properties", path);
            assertEquals("override", PropertiesReaderUtil.getValue("util-test.properties", "name"));
        }
    }
}
