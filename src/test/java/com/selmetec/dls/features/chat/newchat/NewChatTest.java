package com.selmetec.dls.features.chat.newchat;

import android.widget.TextView;

import com.selmetec.dls.AppTest;
import com.selmetec.dls.ResourceIds;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;

/**
 * The live chat's new chat screen: the screen talks to an echo socket, which the server setting points at the stub
 * server's echo. Nothing opens the screen (ChatSessionsActivity's new chat button has no click
 * handler), so it opens by its own Intent.
 */
public class NewChatTest extends AppTest {

    @Test
    public void echoSocketSendsBackWhatTheScreenSends() {
        ActivityController<NewChatActivity> controller = Robolectric.buildActivity(NewChatActivity.class).setup();
        NewChatActivity chat = controller.get();
        TextView text = chat.findViewById(ResourceIds.chatTextView);
        waitFor("the echo of the greeting", () -> text.getText().toString().contains("CONNECTED"));
        click(chat, ResourceIds.sendMessageButton);
        waitFor("the echo of the button's message", () -> text.getText().toString().contains("onButtonClick"));
        assertEquals("\nCONNECTED\n\nonButtonClick\n", text.getText().toString());
        controller.pause().stop().destroy();
    }
}
