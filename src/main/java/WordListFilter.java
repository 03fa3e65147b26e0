import cchat.api.ChatChannel;
import cchat.api.ChatMessage;
import cchat.api.ChatSession;
import cchat.api.ChatUser;
import cchat.api.LoginFilter;
import cchat.api.MessageFilter;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * This MessageFilter can be used for simple word filtering. 
 * Any words in the list are converted to !$@*. 
 * It will only examine what users say if the room is filtered.
 * The list of forbidden words is stored separately, in the
 * PluginDirectory/WordListFilter.list file; it is read once, on first use.<p>
 * This plugin also prevents login if any '_'-separated part of a user's name
 * is an exact (case-insensitive) match for a word in the list.<p>
 * This class also serves as an example of taking a ChatMessage
 * and replacing the data in it (setText).<p>
 */

public class WordListFilter implements MessageFilter, LoginFilter {

	/**
	 * The list is filled once, lazily, by init.
	 */
	private Vector forbiddenWords = new Vector();
	private boolean initialized;

	/**
	 * Prevent login if any '_'-separated part of the user name is an exact
	 * case-insensitive match for any entry in list.
	 */
	public void filterLogin (ChatSession session, ChatChannel channel, ChatUser user) {

		// Names are checked only when logging into a filtered channel.
		if (!channel.isFiltered()) { return; }
		// The flag is set even if init could not read the file, so a missing list is never retried
		// and filtering matches nothing.
		if (!initialized) { init(session); initialized = true; }
		String name = user.getUserName();
		boolean thesame = false;
		Enumeration words = forbiddenWords.elements();
		while (words.hasMoreElements()) {
			try {
				Object word = words.nextElement();
				if (word instanceof String) {
					String st = (String)word;
					// The name is split on '_' and each part is compared whole, ignoring case.
					// With "foo" listed, "Foo_bar" is removed but "foobar" is not.
					StringTokenizer t = new StringTokenizer(name,"_");
					while (t.hasMoreTokens()) {
						thesame = t.nextToken().equalsIgnoreCase(st);
						if (thesame) {
							user.remove();
							break;
						}
					}
				}
			} catch (Exception e) {
			}
			// Leaves the outer loop after a removal so remove is not called again for another
			// word.
			if (thesame) { break; }
		}
	
	}

	/**
	 * Replace bad words with !$@*.
	 */
	public void filterMessage (ChatSession session, ChatUser user, ChatMessage message) {

		if (!user.getLocation().isFiltered()) { return; }
		if (!initialized) { init(session); initialized = true; }

		boolean changed = false;

		String text = message.getText();

		String text2 = "";
		String token;

		// Splitting on spaces collapses runs of spaces in text2. text2 is only used when a word
		// was replaced, so unchanged messages keep their spacing.
		StringTokenizer tokens = new StringTokenizer(text," ");
		while (tokens.hasMoreTokens()) {
			try {
				boolean found = false;
				token = tokens.nextToken();
				Enumeration words = forbiddenWords.elements();
				while (words.hasMoreElements()) {
					Object word = words.nextElement();
					if (word instanceof String) {
						// Only whole tokens match, ignoring case, so "foo," does not match "foo".
						found = token.equalsIgnoreCase((String)word);
						if (found) { break; }
					}
				}
				if (found) { 
					changed = true;
					// The replacement always ends with a space, so "you foo" becomes "you !$@* ".
					text2  = text2 + "!$@* "; 
				} else {
					if (tokens.hasMoreTokens()) {  // not the last one
						text2 = text2 + token + " ";
					} else {
						text2 = text2 + token;
					}
				}
			} catch (Exception e) {
			}
		}
		
		if (changed) {
			message.setText(text2);
		}
	}

	public String filterName (ChatSession session, String name) { 
		return name;
	}

	public void init (ChatSession session) { /* get list of forbidden words */
		File f = new File(session.getPluginDirectory(),"WordListFilter.list");
		if (f.exists() && f.canRead()) {
			// read wordlist file, filling forbiddenWords vector; stops at the first empty line
			try {
				DataInputStream bi = new DataInputStream(new FileInputStream(f));
				// A non-empty starting value lets the loop run at least once. Reading stops at the
				// first empty line or when available() reports nothing left.
				String line = "...";
				while (!line.equals("")) {
					if ((bi.available() <= 0)) {
						break;
					} else {
						line = bi.readLine();
						if (!line.equals("")) {
							forbiddenWords.addElement(line); 
						}
					}
				}
				bi.close();
			} catch (Exception ex) {
				// Words read before an exception stay in the list.
				System.err.println("WordListFilter: exception "+ex);
			}
		} else {
			System.err.println("WordListFilter: can't read "+f);
		}
	}

}
