// Stand-in for ExoPlayer 2.11's CacheUtil, which later ExoPlayer releases dropped: its cache(...)
// hands on to the served ExoPlayer's CacheWriter, reading the requested range from upstream through
// a CacheDataSource into the cache (a resource shorter than the range is cached whole).
package com.google.android.exoplayer2.upstream.cache;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

public final class CacheUtil {

    public interface ProgressListener {
        void onProgress(long requestLength, long bytesCached, long newBytesCached);
    }

    public static void cache(DataSpec dataSpec, Cache cache, DataSource upstream, ProgressListener progressListener,
                             AtomicBoolean isCanceled) throws IOException, InterruptedException {
        // Cancellation is checked only here, before caching starts; ExoPlayer 2.11's CacheUtil
        // also stops mid-download once isCanceled is set.
        if (isCanceled != null && isCanceled.get()) {
            throw new InterruptedException();
        }
        // a resource already known to be shorter than the range is asked for up to its end only
        // (CacheWriter fails reading at the end of a fully cached resource)
        long contentLength = ContentMetadata.getContentLength(
                cache.getContentMetadata(CacheKeyFactory.DEFAULT.buildCacheKey(dataSpec)));
        if (contentLength != C.LENGTH_UNSET && dataSpec.length != C.LENGTH_UNSET
                && dataSpec.position + dataSpec.length > contentLength) {
            if (dataSpec.position >= contentLength) {
                return;
            }
            dataSpec = dataSpec.subrange(0, contentLength - dataSpec.position);
        }
        new CacheWriter(new CacheDataSource(cache, upstream), dataSpec, null,
                progressListener == null ? null : progressListener::onProgress).cache();
    }
}
