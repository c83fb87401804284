package com.selmetec.dls.tasks;

/**
 * Hands out the one ChatRequests instance that the chat screens use to create their requests.
 */
public class ChatRequestsProvider {
    private static ChatRequests instance;

    public static synchronized ChatRequests getInstance() {
        if (instance == null) {
            instance = new ChatRequests();
        }
        return instance;
    }
}
