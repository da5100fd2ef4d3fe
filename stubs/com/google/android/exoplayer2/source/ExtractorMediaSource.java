// Stand-in for the ExoPlayer library (renders no video): a local file to play; nothing is extracted.
package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.FileDataSourceFactory;

public final class ExtractorMediaSource implements MediaSource {

    private Uri mUri;

    private ExtractorMediaSource(Uri uri) {
        mUri = uri;
    }

    @Override
    public Uri getUri() {
        return mUri;
    }

    public void releaseSourceInternal() {
        mUri = null;
    }

    public static final class Factory {

        public Factory(FileDataSourceFactory dataSourceFactory) {
        }

        public ExtractorMediaSource createMediaSource(Uri uri) {
            return new ExtractorMediaSource(uri);
        }
    }
}
