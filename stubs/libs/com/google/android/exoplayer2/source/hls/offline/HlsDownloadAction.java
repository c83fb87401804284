// Stand-in for ExoPlayer 2.8's HlsDownloadAction: an action for one URI, written as its URI, remove flag and data (the track keys are not kept: the stand-in fetches the whole file).
package com.google.android.exoplayer2.source.hls.offline;

import android.net.Uri;

import com.google.android.exoplayer2.offline.DownloadAction;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class HlsDownloadAction extends DownloadAction {

    private static final String TYPE = "hls";
    private static final int VERSION = 0;

    public static final Deserializer DESERIALIZER = new Deserializer(TYPE, VERSION) {
        @Override
        public DownloadAction readFromStream(int version, DataInputStream input) throws IOException {
            Uri uri = Uri.parse(input.readUTF());
            boolean isRemoveAction = input.readBoolean();
            byte[] data = new byte[input.readInt()];
            input.readFully(data);
            return new HlsDownloadAction(uri, isRemoveAction, data);
        }
    };

    public HlsDownloadAction(Uri uri, boolean isRemoveAction, byte[] data) {
        super(TYPE, VERSION, uri, isRemoveAction, data);
    }

    @Override
    protected void writeToStream(DataOutputStream output) throws IOException {
        output.writeUTF(uri.toString());
        output.writeBoolean(isRemoveAction);
        output.writeInt(data.length);
        output.write(data);
    }
}
