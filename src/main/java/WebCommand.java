import cchat.api.ChatChannel;
import cchat.api.ChatCommand;
import cchat.api.ChatSession;
import cchat.api.ChatUser;

import java.util.Vector;

/**
 * This ChatCommand creates the "/web" command
 * A special command for wizards.
 * Sends a user (or all users in room, or all users) to a URL or room.
 */

public class WebCommand implements ChatCommand {

	public boolean availableTo (ChatUser user) { return user.isWizard(); }

	public String[] getKeywords () { return new String[] {"web"}; }

	public String getHelpText () {
		return "send 'User' (use '*' for all users in room, '.' for all users in server) to the given URL/room";
	}

	public String getArguments () {
		return "[User] URL or room name";
	}

	public void processCommand (
		ChatSession session, ChatChannel channel, ChatUser user, String arguments[]) {
		if (arguments.length <= 2) { return; }

		// build a list of all the users who are going to be redirected
		// maybe just one user, maybe all users in one room, maybe all
		// users on the server.

		String name = arguments[1];
		Vector users = null;
		// "." selects all session users and "*" all users in the current channel. Otherwise one
		// named user is used, and an unknown name gives an empty list.
		if (name.equals(".")) {
			users = session.getUsers();
		} else if (name.equals("*")) {
			users = channel.getUsers();
		} else {
			users = new Vector();
			ChatUser temp = session.findUser(name);
			if (temp != null) { users.addElement(temp); }
		}

		// where are the users going to be redirected to?
		// look for a room by this name; if not found, assume it's
		// a URL instead.

		ChatChannel temp = session.findChannel(arguments[2]);
		if (temp != null) {
			// A found channel whose name is not exactly the argument is discarded, so the argument
			// is used as a URL instead.
			if (!temp.getName().equals(arguments[2])) {
				temp = null;
			}
		}
		// The loop runs over a copied array, so changes to the Vector during redirection do not
		// affect it.
		ChatUser[] sts = new ChatUser[users.size()];
		users.copyInto(sts);
		for (int i = 0; i < sts.length; i++) {
			// A failure for one user is swallowed so the remaining users are still redirected.
			try {
				ChatUser st = sts[i];
				if (temp != null) {
					st.setLocation(temp);
				} else {
					if (arguments.length >= 4) {
						// A fourth argument is passed through as the second parameter of
						// setLocation.
						st.setLocation(arguments[2],arguments[3]);
					} else {
						st.setLocation(arguments[2]);
					}
				}
			} catch (Exception e) {
			}
		}
	}


}
