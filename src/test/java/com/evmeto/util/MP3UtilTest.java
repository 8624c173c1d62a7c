/*
 * Checks that MP3Util.getMp3TrackLength returns a track's length in whole seconds, and -1 for a
 * file that is not an MP3 or does not exist.
 */
package com.evmeto.util;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MP3UtilTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void givesTheLengthOfAnMp3AndMinusOneOtherwise() throws Exception {
        // 250 MPEG-1 Layer III frames, 32 kbit/s at 32 kHz: 144 bytes and 1152 samples each, 9 seconds.
        byte[] mp3 = new byte[250 * 144];
        // The same four header bytes start every frame at a 144-byte stride, and the rest stays
        // zero. 1152 samples at 32 kHz last 0.036 s, so 250 frames make 9 s.
        for (int i = 0; i < mp3.length; i += 144) {
            mp3[i] = (byte)0xFF;
            mp3[i + 1] = (byte)0xFB;
            mp3[i + 2] = (byte)0x18;
            mp3[i + 3] = (byte)0xC0;
        }
        File song = tmp.newFile("song.mp3");
        Files.write(song.toPath(), mp3);
        assertEquals(9, MP3Util.getMp3TrackLength(song));

        File text = tmp.newFile("text.mp3");
        Files.write(text.toPath(), "not an mp3".getBytes("UTF-8"));
        assertEquals(-1, MP3Util.getMp3TrackLength(text));
        assertEquals(-1, MP3Util.getMp3TrackLength(new File(tmp.getRoot(), "missing.mp3")));
    }
}
