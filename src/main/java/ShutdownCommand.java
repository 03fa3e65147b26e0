/*
 * Gives wizards a "down" command that ignores any arguments and hands control to
 * session.shutdown().
 */
import cchat.api.ChatChannel;
import cchat.api.ChatCommand;
import cchat.api.ChatSession;
import cchat.api.ChatUser;

public class ShutdownCommand implements ChatCommand {

	public boolean availableTo (ChatUser user) { return user.isWizard(); }

	public String[] getKeywords () { 
		return new String[] {"down"}; 
	}

	public String getHelpText () {
		return "shut down all servers";
	}

	public String getArguments () {
		return "";
	}

	public void processCommand (ChatSession session, ChatChannel channel, ChatUser user,
		String arguments[]) {

		session.shutdown();

	}

}
