/*
 * Buffers bitmaps between start() and finish() and then encodes them in one pass with the
 * gifencoder library, showing each frame for half a second. A frame of another size is scaled to
 * the first frame's size before its pixels are read.
 */
package com.brilavex.application.Video_Recording;

import android.graphics.Bitmap;

import com.squareup.gifencoder.GifEncoder;
import com.squareup.gifencoder.ImageOptions;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Writes an animated GIF of the frames it is given. Frames are collected and encoded on finish();
 * every frame takes the size of the first one.
 */
public class AnimatedGifEncoder {

    private static final long FRAME_DELAY_MS = 500;

    private OutputStream out;
    /**
     * Holds references to the callers' bitmaps, not copies, so they must stay usable until
     * finish() has read them.
     */
    private final ArrayList<Bitmap> frames = new ArrayList<>();

    public void start(OutputStream os) {
        out = os;
        frames.clear();
    }

    /**
     * Null frames are skipped.
     */
    public void addFrame(Bitmap frame) {
        if (frame != null) {
            frames.add(frame);
        }
    }

    public void finish() throws IOException {
        if (frames.isEmpty()) {
            return;
        }
        int width = frames.get(0).getWidth();
        int height = frames.get(0).getHeight();
        GifEncoder encoder = new GifEncoder(out, width, height, 0);
        ImageOptions options = new ImageOptions().setDelay(FRAME_DELAY_MS, TimeUnit.MILLISECONDS);
        // One ARGB buffer of width times height ints is reused for every frame; 320 by 240 gives
        // 76,800 ints.
        int[] pixels = new int[width * height];
        for (Bitmap frame : frames) {
            Bitmap sized = frame;
            if (frame.getWidth() != width || frame.getHeight() != height) {
                sized = Bitmap.createScaledBitmap(frame, width, height, true);
            }
            sized.getPixels(pixels, 0, width, 0, 0, width, height);
            encoder.addImage(pixels, width, options);
        }
        encoder.finishEncoding();
        out.flush();
    }
}
