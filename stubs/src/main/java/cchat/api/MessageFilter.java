package cchat.api;

/* Stand-in for the chat server's API: sees each message before it is sent. */
public interface MessageFilter {

	public void filterMessage (ChatSession session, ChatUser user, ChatMessage message);

}
