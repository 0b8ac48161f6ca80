/*
 * Stand-in for the native LAME wrapper (libmp3lame JNI): hands on to jump3r, the pure-Java port
 * of LAME 3.98.4, through its low-level Lame / LameGlobalFlags API. Initialised with 2 channels,
 * encode reads `left` as interleaved L/R samples (as Mp3Recorder hands them, `samples` counting
 * both channels) and splits them into samples / 2 frames per channel; mono encodes `left` as given.
 */
package com.cocos.game.recorder.mp3;

import de.sciss.jump3r.mp3.BitStream;
import de.sciss.jump3r.mp3.GainAnalysis;
import de.sciss.jump3r.mp3.ID3Tag;
import de.sciss.jump3r.mp3.Lame;
import de.sciss.jump3r.mp3.LameGlobalFlags;
import de.sciss.jump3r.mp3.Presets;
import de.sciss.jump3r.mp3.Quantize;
import de.sciss.jump3r.mp3.QuantizePVT;
import de.sciss.jump3r.mp3.Reservoir;
import de.sciss.jump3r.mp3.Takehiro;
import de.sciss.jump3r.mp3.VBRTag;
import de.sciss.jump3r.mp3.Version;
import de.sciss.jump3r.mpg.Common;
import de.sciss.jump3r.mpg.Interface;
import de.sciss.jump3r.mpg.MPGLib;

public class Mp3Encoder {
    private static Lame lame;
    private static LameGlobalFlags gfp;
    private static int channelCount;

    public static synchronized void init(int inSampleRate, int channels, int outSampleRate, int outBitrateKbps) {
        lame = new Lame();
        GainAnalysis ga = new GainAnalysis();
        BitStream bs = new BitStream();
        Presets p = new Presets();
        QuantizePVT qupvt = new QuantizePVT();
        Quantize qu = new Quantize();
        VBRTag vbr = new VBRTag();
        Version ver = new Version();
        ID3Tag id3 = new ID3Tag();
        Reservoir rv = new Reservoir();
        Takehiro tak = new Takehiro();
        MPGLib mpg = new MPGLib();
        Interface intf = new Interface();
        Common common = new Common();
        lame.setModules(ga, bs, p, qupvt, qu, vbr, ver, id3, mpg);
        bs.setModules(ga, mpg, ver, vbr);
        id3.setModules(bs, ver);
        p.setModules(lame);
        qu.setModules(bs, rv, qupvt, tak);
        qupvt.setModules(tak, rv, lame.enc.psy);
        rv.setModules(bs);
        tak.setModules(qupvt);
        vbr.setModules(lame, bs, ver);
        mpg.setModules(intf, common);
        intf.setModules(vbr, common);
        channelCount = channels;
        gfp = lame.lame_init();
        gfp.num_channels = channels;
        gfp.in_samplerate = inSampleRate;
        gfp.out_samplerate = outSampleRate;
        gfp.brate = outBitrateKbps;
        gfp.write_id3tag_automatic = false;
        lame.lame_init_params(gfp);
    }

    /** 16-bit samples in (interleaved in `left` for stereo), MP3 bytes written to mp3buf out. */
    public static synchronized int encode(short[] left, short[] right, int samples, byte[] mp3buf) {
        boolean interleaved = channelCount == 2;
        int frames = interleaved ? samples / 2 : samples;
        int[] l = new int[frames];
        int[] r = new int[frames];
        for (int i = 0; i < frames; i++) {
            l[i] = (interleaved ? left[2 * i] : left[i]) << 16;
            r[i] = (interleaved ? left[2 * i + 1] : right[i]) << 16;
        }
        return lame.lame_encode_buffer_int(gfp, l, r, frames, mp3buf, 0, mp3buf.length);
    }

    public static synchronized int flush(byte[] mp3buf) {
        return lame.lame_encode_flush(gfp, mp3buf, 0, mp3buf.length);
    }
}
