/*
 * Mutes users until their next login. processCommand sets a "Mute" flag in the data of each named
 * non-wizard. filterMessage discards every message from a flagged user. filterLogin clears the
 * flag when that user logs in again.
 */
import cchat.api.ChatChannel;
import cchat.api.ChatCommand;
import cchat.api.ChatMessage;
import cchat.api.ChatSession;
import cchat.api.ChatUser;
import cchat.api.LoginFilter;
import cchat.api.MessageFilter;

public class MuteCommand implements ChatCommand, LoginFilter, MessageFilter {

	public boolean availableTo (ChatUser user) { return user.isWizard(); }

	public void filterLogin (ChatSession session, ChatChannel channel, ChatUser user) {
		// Clearing the flag here is what makes a mute last only until the next login.
		user.getData().remove("Mute");
	}

	public void filterMessage (ChatSession session, ChatUser user, ChatMessage message) {
		// Only the key's presence matters; any stored value mutes.
		if (user.getData().getProperty("Mute")!=null) message.discard();
	}

	public String[] getKeywords () { 
		return new String[] {"mute"}; 
	}

	public String getHelpText () {
		return "mute User (messages from User will be discarded until next login)";
	}

	public String filterName (ChatSession session, String name) { 
		return name;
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
				if (!st.isWizard()) {
					// Wizards are never flagged, so they cannot be muted.
					st.getData().put("Mute","true");
				}
			}
		}
	}

}
