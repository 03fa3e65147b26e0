/*
 * Gives wizards a command that disconnects each user named after the keyword. Unknown names and
 * other wizards are skipped.
 */
import cchat.api.ChatChannel;
import cchat.api.ChatCommand;
import cchat.api.ChatSession;
import cchat.api.ChatUser;

/**
 * Kicks users out of the server.
 */
public class KickCommand implements ChatCommand {

	public boolean availableTo (ChatUser user) { return user.isWizard(); }

	public String[] getKeywords () { 
		return new String[] {"kick"}; 
	}

	public String getHelpText () {
		return "forcibly disconnect 'User' from the chat";
	}

	public String getArguments () {
		return "User";
	}

	public void processCommand (ChatSession session, ChatChannel channel, ChatUser user,
		String arguments[]) {
		if (arguments.length <= 1) { return; }
		for (int i = 1; i < arguments.length; i++) {
			String name = arguments[i];
			ChatUser st = session.findUser(name);
			if (st != null) {
				// Wizards cannot kick one another; they are silently left connected.
				if (!st.isWizard()) {
					st.remove();
				}
			}
		}
	}
}
