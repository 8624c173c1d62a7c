/*
 * Reads an MP3 file's audio header through jaudiotagger and returns its track length in seconds,
 * or -1 when reading or the cast to MP3File fails.
 */
package com.evmeto.util;

import java.io.File;

import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.audio.mp3.MP3AudioHeader;
import org.jaudiotagger.audio.mp3.MP3File;

public class MP3Util {

    /**
     * 读取mp3的音频长度，单位秒。读取失败返回-1
     * 
     * @param mp3File
     * @return
     */
    public static int getMp3TrackLength(File mp3File)
    {
        try
        {
            MP3File f = (MP3File) AudioFileIO.read(mp3File);
            MP3AudioHeader audioHeader = (MP3AudioHeader) f.getAudioHeader();

            return audioHeader.getTrackLength();
        }
        catch (Exception e) {
            return -1;
        }
    }

}
