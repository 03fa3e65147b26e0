package cchat.api;

/* Stand-in for the chat server's API: checks a user's move between rooms. */
public interface MotionFilter {

	/* the room the user may go to, or null; from is null at login */
	public ChatChannel checkMotion (ChatSession session, ChatChannel from,
		ChatChannel to, ChatUser user);

}
