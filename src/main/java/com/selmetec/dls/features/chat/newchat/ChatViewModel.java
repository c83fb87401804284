/*
 * Holds one WebSocket chat connection for a screen and turns what arrives on it into LiveData
 * updates. connect() builds a client through ApiProvider, opens the socket with a
 * ChatSocketListener that shares chatLiveData, and stores the socket. sendMessage() and
 * disconnect() act on that stored socket and do nothing before connect() has run. Incoming text
 * and binary frames are both posted to chatLiveData as strings, which the UI reads through
 * getChatMessages(). Failures and close events are only logged.
 */
package com.selmetec.dls.features.chat.newchat;

import android.app.Application;
import android.util.Log;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.selmetec.dls.features.api.ApiProvider;

import java.nio.charset.Charset;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ChatViewModel extends AndroidViewModel {

    /**
     * Only this class and its listener post to this; the same object is handed out as chatMessages
     * under the read-only LiveData type, so outside callers can only observe it.
     */
    private final MutableLiveData<String> chatLiveData;
    private final LiveData<String> chatMessages;
    /**
     * Null until connect() runs; each connect() call replaces it with a newly opened socket.
     */
    private WebSocket webSocket;

    @NotNull
    public final LiveData<String> getChatMessages() {
        return this.chatMessages;
    }

    public final void connect() {
        okhttp3.Request request = (new okhttp3.Request.Builder())
                .url("wss://echo.websocket.org/")
                .build();

        ChatViewModel.ChatSocketListener chatSocketListener = new ChatViewModel.ChatSocketListener(this.chatLiveData);
        // A new client is built on every connect(), with the builder passed through
        // ApiProvider.pointAtServerSetting before build().
        OkHttpClient client = ApiProvider.pointAtServerSetting(new OkHttpClient.Builder()).build();
        this.webSocket = client.newWebSocket(request, chatSocketListener);
        // Shutting down the dispatcher's executor stops it from accepting new tasks while letting
        // work already submitted run on.
        client.dispatcher().executorService().shutdown();
    }

    public final void disconnect() {
        // Sends a final "DISCONNECTED" text, then asks for a normal close with code 1000 and no
        // reason.
        if (this.webSocket != null)
            this.webSocket.send("DISCONNECTED");
        if (this.webSocket != null)
            this.webSocket.close(1000, null);
    }

    public final void sendMessage(@NotNull String text) {
        Intrinsics.checkNotNullParameter(text, "text");
        if (this.webSocket != null) {
            this.webSocket.send(text);
        }

    }

    public ChatViewModel(@NotNull Application application) {
        super(application);
        Intrinsics.checkNotNullParameter(application, "application");

        this.chatLiveData = new MutableLiveData<String>();
        this.chatMessages = (LiveData) this.chatLiveData;
    }

    /**
     * OkHttp calls these methods on its own threads, not the main thread, which is why each
     * message is handed over with postValue rather than setValue.
     */
    public static final class ChatSocketListener extends WebSocketListener {
        private final MutableLiveData<String> chatLiveData;

        public void onFailure(@NotNull WebSocket webSocket, @NotNull Throwable t, @Nullable Response response) {
            Intrinsics.checkNotNullParameter(webSocket, "webSocket");
            Intrinsics.checkNotNullParameter(t, "t");
            // Failures are only logged, so observers of chatLiveData see nothing and no reconnect
            // is attempted here.
            Log.e("TTT", "onFailure", t);
        }

        public void onMessage(@NotNull WebSocket webSocket, @NotNull String text) {
            Intrinsics.checkNotNullParameter(webSocket, "webSocket");
            Intrinsics.checkNotNullParameter(text, "text");
            Log.d("TTT", text);
            this.chatLiveData.postValue(text);
        }

        public void onMessage(@NotNull WebSocket webSocket, @NotNull ByteString bytes) {
            Intrinsics.checkNotNullParameter(webSocket, "webSocket");
            Intrinsics.checkNotNullParameter(bytes, "bytes");
            // Binary frames are decoded as UTF-8 so they reach observers the same way text frames
            // do.
            String bytesString = bytes.string(Charset.forName("UTF-8"));
            Log.d("TTT", bytesString);
            chatLiveData.postValue(bytesString);
        }

        public void onOpen(@NotNull WebSocket webSocket, @NotNull Response response) {
            Intrinsics.checkNotNullParameter(webSocket, "webSocket");
            Intrinsics.checkNotNullParameter(response, "response");
            Log.d("TTT", "onOpen");
            // Sent right after the handshake; it shows in the chat only if the server sends it
            // back, because only received frames reach chatLiveData.
            webSocket.send("CONNECTED");
        }

        public void onClosing(@NotNull WebSocket webSocket, int code, @NotNull String reason) {
            Intrinsics.checkNotNullParameter(webSocket, "webSocket");
            Intrinsics.checkNotNullParameter(reason, "reason");
            Log.d("TTT", "onClosing, code = " + code + ", reason = " + reason);
        }

        public void onClosed(@NotNull WebSocket webSocket, int code, @NotNull String reason) {
            Intrinsics.checkNotNullParameter(webSocket, "webSocket");
            Intrinsics.checkNotNullParameter(reason, "reason");
            Log.d("TTT", "onClosed, code = " + code + ", reason = " + reason);
        }

        public ChatSocketListener(
                @NotNull
                MutableLiveData<String> chatLiveData) {
            super();
            Intrinsics.checkNotNullParameter(chatLiveData, "chatLiveData");
            this.chatLiveData = chatLiveData;
        }
    }
}
