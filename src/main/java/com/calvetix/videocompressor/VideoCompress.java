/*
 * Copies a video file's tracks into a new MP4 container on an AsyncTask. compressVideo starts the
 * task and onPreExecute calls the listener's onStart. doInBackground reads samples with
 * MediaExtractor, writes them through MediaMuxer and publishes progress. onPostExecute then
 * reports success or failure. A cancelled task leaves the copy loop, and AsyncTask then calls
 * onCancelled instead of onPostExecute.
 */
package com.calvetix.videocompressor;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.AsyncTask;

import java.nio.ByteBuffer;

/**
 * Writes a video to a new MP4 file on a background task and reports start, progress (0 to 100),
 * success and failure on the main thread. The tracks are copied sample by sample, so the result
 * keeps the source's encoding.
 */
public class VideoCompress {

    public interface CompressListener {
        void onStart();

        void onSuccess();

        void onFail();

        void onProgress(float percent);
    }

    /**
     * Starts a task that writes srcPath to destPath; scale and bitrateFactor are the wished size
     * and bitrate factors of the output.
     */
    public static VideoCompressTask compressVideo(String srcPath, String destPath, float scale, float bitrateFactor, CompressListener listener) {
        VideoCompressTask task = new VideoCompressTask(listener, scale, bitrateFactor);
        // execute uses AsyncTask's default serial executor, so tasks started this way run one
        // after another.
        task.execute(srcPath, destPath);
        return task;
    }

    public static class VideoCompressTask extends AsyncTask<String, Float, Boolean> {
        private final CompressListener mListener;
        private final float mScale;
        private final float mBitrateFactor;

        public VideoCompressTask(CompressListener listener, float scale, float bitrateFactor) {
            mListener = listener;
            mScale = scale;
            mBitrateFactor = bitrateFactor;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (mListener != null) {
                mListener.onStart();
            }
        }

        @Override
        protected Boolean doInBackground(String... paths) {
            MediaExtractor extractor = new MediaExtractor();
            // Stays null until it is created, so the finally block only releases a muxer that
            // exists.
            MediaMuxer muxer = null;
            try {
                extractor.setDataSource(paths[0]);
                muxer = new MediaMuxer(paths[1], MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
                int trackCount = extractor.getTrackCount();
                int[] trackIndex = new int[trackCount];
                long durationUs = 0;
                // Starts at 1 MiB and grows to the largest KEY_MAX_INPUT_SIZE any track announces,
                // so one buffer holds any single sample of those formats.
                int bufferSize = 1024 * 1024;
                for (int i = 0; i < trackCount; i++) {
                    MediaFormat format = extractor.getTrackFormat(i);
                    // Every track is selected and added; trackIndex maps extractor track i to the
                    // muxer's index for it.
                    extractor.selectTrack(i);
                    trackIndex[i] = muxer.addTrack(format);
                    if (format.containsKey(MediaFormat.KEY_DURATION)) {
                        // The longest track duration becomes the denominator for progress.
                        durationUs = Math.max(durationUs, format.getLong(MediaFormat.KEY_DURATION));
                    }
                    if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                        bufferSize = Math.max(bufferSize, format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE));
                    }
                }
                ByteBuffer buffer = ByteBuffer.allocate(bufferSize);
                MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
                // MediaMuxer needs every track added before start; writing samples comes after
                // this call.
                muxer.start();
                while (!isCancelled()) {
                    info.offset = 0;
                    info.size = extractor.readSampleData(buffer, 0);
                    // readSampleData returns -1 once all selected tracks are exhausted.
                    if (info.size < 0) {
                        break;
                    }
                    info.presentationTimeUs = extractor.getSampleTime();
                    // Only the sync flag is carried over, mapped from the extractor's flag value
                    // to MediaCodec's key-frame flag.
                    info.flags = (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0 ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0;
                    muxer.writeSampleData(trackIndex[extractor.getSampleTrackIndex()], buffer, info);
                    if (durationUs > 0) {
                        // Progress comes from the sample timestamp: 3,000,000 µs of 12,000,000 µs
                        // gives 25.0, capped at 100 for later timestamps.
                        publishProgress(Math.min(100f, info.presentationTimeUs * 100f / durationUs));
                    }
                    extractor.advance();
                }
                muxer.stop();
                // A cancelled run still stops the muxer, which finalizes the partial output at
                // destPath, and returns false.
                return !isCancelled();
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            } finally {
                // Both objects are released on every path. The muxer's release is wrapped so that
                // an exception there cannot replace the returned result.
                extractor.release();
                if (muxer != null) {
                    try {
                        muxer.release();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        @Override
        protected void onProgressUpdate(Float... percent) {
            super.onProgressUpdate(percent);
            if (mListener != null) {
                // Each publishProgress call passes one value, so only the first is read.
                mListener.onProgress(percent[0]);
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (mListener != null) {
                if (result) {
                    mListener.onSuccess();
                } else {
                    mListener.onFail();
                }
            }
        }
    }
}
