// Stand-in for the ExoPlayer library (renders no video): a media source is the file it plays.
package com.google.android.exoplayer2.source;

import android.net.Uri;

public interface MediaSource {

    Uri getUri();
}
