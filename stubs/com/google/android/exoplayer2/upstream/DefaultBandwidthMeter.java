// Stand-in for the ExoPlayer library (renders no video): no bandwidth is measured for local files.
package com.google.android.exoplayer2.upstream;

public final class DefaultBandwidthMeter {
}
