/*
 * Lets any user set, clear or view their own password, and saves the user's data after each use.
 */
import cchat.api.ChatChannel;
import cchat.api.ChatCommand;
import cchat.api.ChatSession;
import cchat.api.ChatUser;

// Illustrates ChatUser.setPassword();

public class PassCommand implements ChatCommand {

	public boolean availableTo (ChatUser user) { return true; }

	public String[] getKeywords () { 
		return new String[] {"pass"}; 
	}

	public String getHelpText () {
		return "set your password; '/pass none' to clear password, '/pass' to display";
	}

	public String getArguments () {
		return "[<pwd>|none]";
	}

	public void processCommand (ChatSession session, ChatChannel channel, ChatUser user,
		String arguments[]) {
		// change password
		if (arguments.length > 1) {
			// The word "none" clears the password to the empty string rather than setting it
			// literally.
			if (arguments[1].equals("none")) {
				user.setPassword("");
			} else {
				user.setPassword(arguments[1]);
			}
		}
		// show the current password; this way you can remember it if desperate
		if (user.getPassword().equals("")) {
			user.send("You currently do not have a password.");
		} else {
			user.send("Your password is "+user.getPassword());
		}
		user.saveData();
	}

}
