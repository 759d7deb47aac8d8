/*
 * Copies a media file into a new file without re-encoding: a MediaExtractor reads compressed
 * samples of the chosen audio and video tracks, and a MediaMuxer writes them into an MPEG-4 file,
 * optionally trimmed to a time window. Tracks are selected and added to the muxer before start().
 * The shared buffer is sized from the largest declared input size, and both objects are released
 * whether or not copying succeeds.
 */
package com.brilavex.application.Util;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.HashMap;

/**
 * Copies the audio and/or video tracks of a media file into a new MP4 without re-encoding.
 */
public class AudioExtractor {

    /**
     * Fallback buffer of 1 MiB, used when no selected track declares KEY_MAX_INPUT_SIZE.
     */
    private static final int DEFAULT_BUFFER_SIZE = 1024 * 1024;

    /**
     * @param startMs start of the copied part, or -1 for the beginning
     * @param endMs   end of the copied part, or -1 for the end of the file
     * @return dstPath
     */
    public String genVideoUsingMuxer(String srcPath, String dstPath, int startMs, int endMs,
                                     boolean useAudio, boolean useVideo) throws IOException {
        MediaExtractor extractor = new MediaExtractor();
        extractor.setDataSource(srcPath);
        int trackCount = extractor.getTrackCount();

        MediaMuxer muxer = new MediaMuxer(dstPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        // Maps extractor track numbers to muxer track numbers, because the muxer numbers only the
        // tracks added to it. For example, with video at 0 and audio at 1 and only audio wanted, 1
        // maps to 0.
        HashMap<Integer, Integer> indexMap = new HashMap<>(trackCount);
        int bufferSize = -1;
        for (int i = 0; i < trackCount; i++) {
            MediaFormat format = extractor.getTrackFormat(i);
            String mime = format.getString(MediaFormat.KEY_MIME);
            boolean selectCurrentTrack = (mime.startsWith("audio/") && useAudio)
                    || (mime.startsWith("video/") && useVideo);
            if (selectCurrentTrack) {
                extractor.selectTrack(i);
                indexMap.put(i, muxer.addTrack(format));
                if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                    bufferSize = Math.max(bufferSize, format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE));
                }
            }
        }
        if (bufferSize < 0) {
            bufferSize = DEFAULT_BUFFER_SIZE;
        }

        // Milliseconds become microseconds, and the seek lands on the nearest sync sample, so
        // copying may begin somewhat off startMs.
        if (startMs > 0) {
            extractor.seekTo(startMs * 1000L, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
        }

        ByteBuffer dstBuf = ByteBuffer.allocate(bufferSize);
        MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
        try {
            muxer.start();
            while (true) {
                bufferInfo.offset = 0;
                // A negative size means no selected track has samples left.
                bufferInfo.size = extractor.readSampleData(dstBuf, 0);
                if (bufferInfo.size < 0) {
                    bufferInfo.size = 0;
                    break;
                }
                bufferInfo.presentationTimeUs = extractor.getSampleTime();
                // Stops at the first sample stamped later than endMs; endMs 3000 ends at a sample
                // past 3,000,000 µs. Samples of all selected tracks come interleaved, so one track
                // may stop a little before another.
                if (endMs > 0 && bufferInfo.presentationTimeUs > endMs * 1000L) {
                    break;
                }
                bufferInfo.flags = extractor.getSampleFlags();
                int trackIndex = extractor.getSampleTrackIndex();
                muxer.writeSampleData(indexMap.get(trackIndex), dstBuf, bufferInfo);
                extractor.advance();
            }
            muxer.stop();
        } catch (IllegalStateException e) {
            // IllegalStateException from the muxer or extractor reaches the caller wrapped in an
            // IOException.
            throw new IOException(e);
        } finally {
            muxer.release();
            extractor.release();
        }
        return dstPath;
    }
}
