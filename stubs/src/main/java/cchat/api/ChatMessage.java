package cchat.api;

/* Stand-in for the chat server's API: a message on its way to a room. */
public interface ChatMessage {

	public String getText ();

	public void setText (String text);

	public void discard ();

}
