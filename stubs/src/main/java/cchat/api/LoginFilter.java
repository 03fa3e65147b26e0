package cchat.api;

/* Stand-in for the chat server's API: checks users as they log in. */
public interface LoginFilter {

	public void filterLogin (ChatSession session, ChatChannel channel, ChatUser user);

	public String filterName (ChatSession session, String name);

}
