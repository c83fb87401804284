/*
 * Shows a chat screen backed by ChatViewModel. The socket opens in onResume and closes in onPause,
 * the send button sends a fixed text, and every string the view model posts is appended to a
 * single TextView. Views are looked up through findCachedView, which remembers each one by id.
 */
package com.selmetec.dls.features.chat.newchat;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.ResourceIds;
import com.selmetec.dls.ui.BaseActivity;

import java.util.HashMap;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

public final class NewChatActivity extends BaseActivity {

    /**
     * Created on first use, after the activity exists; the provider returns the same ChatViewModel
     * instance across configuration changes.
     */
    private final Lazy<ChatViewModel> viewModelLazy = LazyKt.lazy(new Function0<ChatViewModel>() {
        @Override
        public final ChatViewModel invoke() {
            return new ViewModelProvider(NewChatActivity.this).get(ChatViewModel.class);
        }
    });

    private final ChatViewModel getViewModel() {
        return (ChatViewModel) this.viewModelLazy.getValue();
    }

    private HashMap viewCache;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_new_chat);

        ((Button) findCachedView(ResourceIds.sendMessageButton))
                .setOnClickListener(new View.OnClickListener() {
                    public final void onClick(View it) {
                        getViewModel().sendMessage("onButtonClick");
                    }
                });

        // The observer is tied to this activity's lifecycle, so updates are delivered only while
        // the activity is at least started.
        getViewModel().getChatMessages().observe(this, new Observer<String>() {
            @Override
            public final void onChanged(String newMessage) {
                TextView chatTextView = (TextView) findCachedView(ResourceIds.chatTextView);
                TextView currentTextView = (TextView) findCachedView(ResourceIds.chatTextView);
                // Wraps the message in newlines: current text "\nA\n" plus message "B" gives
                // "\nA\n\nB\n".
                chatTextView.setText(currentTextView.getText().toString() + '\n' + newMessage + '\n');
            }
        });
    }

    protected void onPause() {
        getViewModel().disconnect();
        super.onPause();
    }

    protected void onResume() {
        super.onResume();
        getViewModel().connect();
    }

    /**
     * Caches lookups by view id. A null result is stored too, but because get then returns null
     * again, the next call repeats findViewById.
     */
    public View findCachedView(int viewId) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }

        View view = (View) viewCache.get(viewId);
        if (view == null) {
            view = findViewById(viewId);
            viewCache.put(viewId, view);
        }

        return view;
    }
}
