// Stand-in for ExoPlayer 2.8's MediaCodecRenderer: a renderer can't run here; only its decoder error type is kept.
package com.google.android.exoplayer2.mediacodec;

public abstract class MediaCodecRenderer {

    private MediaCodecRenderer() {
    }

    public static class DecoderInitializationException extends Exception {

        public final String mimeType;
        public final boolean secureDecoderRequired;
        public final String decoderName;

        public DecoderInitializationException(String mimeType, Throwable cause,
                                              boolean secureDecoderRequired, String decoderName) {
            super("Decoder init failed: " + decoderName + ", " + mimeType, cause);
            this.mimeType = mimeType;
            this.secureDecoderRequired = secureDecoderRequired;
            this.decoderName = decoderName;
        }
    }
}
