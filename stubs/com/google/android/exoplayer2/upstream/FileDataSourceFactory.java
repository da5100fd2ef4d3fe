// Stand-in for the ExoPlayer library (renders no video): names local files as the data source; holds nothing.
package com.google.android.exoplayer2.upstream;

public final class FileDataSourceFactory {
}
