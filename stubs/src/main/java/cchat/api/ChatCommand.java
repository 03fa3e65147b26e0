package cchat.api;

/* Stand-in for the chat server's API: a command such as /kick, with the members the plugins use. */
public interface ChatCommand {

	public boolean availableTo (ChatUser user);

	public String[] getKeywords ();

	public String getHelpText ();

	public String getArguments ();

	/* arguments[0] is the whole line, arguments[1..] the words after the keyword */
	public void processCommand (ChatSession session, ChatChannel channel, ChatUser user,
		String arguments[]);

}
