package cchat.server;

import cchat.api.ChatMessage;

/* Stand-in for the chat server's message on its way to a room. */
public class Message implements ChatMessage {

	private String text;
	boolean discarded;

	Message (String text) { this.text = text; }

	public String getText () { return text; }

	public void setText (String text) { this.text = text; }

	public void discard () { discarded = true; }

}
