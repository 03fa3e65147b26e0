/*
 * Stores a note for a user and delivers it at that user's next login. processCommand loads the
 * recipient and saves the text and the sender's name in the recipient's data. filterLogin sends
 * the note and removes both entries.
 */
import cchat.api.ChatChannel;
import cchat.api.ChatCommand;
import cchat.api.ChatSession;
import cchat.api.ChatUser;
import cchat.api.LoginFilter;

import java.util.Hashtable;
import java.util.Properties;

public class NoteCommand implements ChatCommand, LoginFilter {

	public boolean availableTo (ChatUser user) { return true; }

	public void filterLogin (ChatSession session, ChatChannel channel, ChatUser user) {
		Properties prop = user.getData();
		String note = prop.getProperty("NoteText");
		String name = prop.getProperty("NoteSender");
		// A user with no pending note, or an empty one, gets no message.
		if (note == null || note.equals("")) { return; }
		user.send("User "+name+" says to tell you : "+note);
		// Removing both keys after sending means each note is delivered once.
		prop.remove("NoteText");
		prop.remove("NoteSender");
	}

	public String[] getKeywords () { 
		return new String[] {"note"}; 
	}

	public String getHelpText () {
		return "instructs the server to send a note (Text) to User next time he/she logs in";
	}

	public String filterName (ChatSession session, String name) { 
		return name;
	}

	public String getArguments () {
		return "User Text";
	}

	public void processCommand (ChatSession session, ChatChannel channel, ChatUser user,
		String arguments[]) {

		// The recipient illustrates #loadUser()
		if (arguments.length <= 2) { return; }
		ChatUser recipient = session.loadUser(arguments[1]);
		if (recipient!=null) {
			Hashtable prop = recipient.getData();
			try {
				// The text is the full command line after the first occurrence of the recipient's
				// name plus one separator. For example, "/note bob see you" yields "see you".
				prop.put("NoteText",
					arguments[0].substring(arguments[0].indexOf(arguments[1])+arguments[1].length()+1));
				prop.put("NoteSender",user.getUserName());
			} catch (Exception e) {
			}
			recipient.saveData();
			user.send("Your message will be delivered to "+arguments[1]);
		} else {
			user.send("Sorry, no one here is named "+arguments[1]);
		}
	}

}
