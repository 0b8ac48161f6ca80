/*
 * Checks that WavFile.createWavHeader builds a 44-byte header from the data length, sample rate,
 * channel count and bit depth, and that writeBytes writes it over the start of an existing file.
 */
package com.cocos.game.recorder.wav;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class WavFileTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void headerOf44BytesIsWrittenOverTheFile() throws Exception {
        File file = tmp.newFile("rec.wav");
        byte[] pcm = new byte[1044];
        Arrays.fill(pcm, (byte) 0x55);
        Files.write(file.toPath(), pcm);

        WavFile.writeBytes(file, WavFile.createWavHeader(1044, 16000, 1, 16));
        byte[] bytes = Files.readAllBytes(file.toPath());
        StringBuilder hex = new StringBuilder();
        for (int i = 0; i < 44; i++) hex.append(String.format("%02x", bytes[i]));
        assertEquals("524946461404000057415645666d7420100000000100010080"
                + "3e0000007d00000200100064617461e8030000", hex.toString());
        // The file stays 1044 bytes long, because the header replaces the first 44 bytes of PCM
        // instead of going before them, and byte 44 still holds the 0x55 fill.
        assertEquals(1044, bytes.length);
        assertEquals(0x55, bytes[44]);
    }
}
