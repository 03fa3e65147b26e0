import cchat.api.ChatChannel;
import cchat.api.ChatSession;
import cchat.api.ChatUser;
import cchat.api.LoginFilter;

/**
 * Enforces limits on length of user names.
 * Session data property "NameLengthLimit" specifies the limit; 0 means no limit.
 */
public class NameLimit implements LoginFilter {

	public void filterLogin (ChatSession session, ChatChannel channel, ChatUser user) {
	}

	public String filterName (ChatSession session, String name) {
		// A missing property means 0, which is no limit; a non-numeric value throws
		// NumberFormatException. With a limit of 8, "bartholomew" becomes "bartholo".
		int lengthLimit = Integer.parseInt(session.getData().getProperty("NameLengthLimit","0"));
		if (lengthLimit!=0) {
			if (name != null) {
				if (name.length()>lengthLimit) {
					return name.substring(0,lengthLimit);
				}
			}
		}
		return name;
	}

}
