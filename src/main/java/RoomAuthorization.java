import cchat.api.ChatChannel;
import cchat.api.ChatSession;
import cchat.api.ChatUser;
import cchat.api.MotionFilter;
import cchat.server.ChatServer;

import java.util.StringTokenizer;

/**
 * Prevents users from entering rooms that require a password.
 * This code uses the password feature of rooms and users.
 * If the password doesn't match, the motion will be denied, and 
 * the user's motion will be automatically reverted back to the origin.
 * IPs listed in the room property "AllowOnce" may enter once without a password.
 */
// secure room from intruders

public class RoomAuthorization implements MotionFilter {

	public ChatChannel checkMotion (ChatSession session, ChatChannel from,
		ChatChannel to, ChatUser st) {

		// A null destination passes through unchanged.
		if (to == null) { return null; }
		String ip = ChatServer.formatIP(st.getNetAddress());

		String allowed = to.getData().getProperty("AllowOnce","");

		if ((","+allowed+",").indexOf(","+ip+",")>=0) { 
			/* allow one-time access for an IP listed in AllowOnce, then remove it */
			String current = "";
			StringTokenizer st2 = new StringTokenizer(allowed,",");
			try {
				while (st2.hasMoreTokens()) {
					String tmp = st2.nextToken();
					// Every occurrence of this IP is dropped and the rest are rejoined with
					// commas. StringTokenizer skips empty entries such as ",,".
					if (tmp.equals(ip)) { continue; }
					if (current.equals("")) {
						current = current + tmp; 
					} else {
						current = current + "," + tmp; 
					}
				}
			} catch (Exception e) {
			}
			// An emptied list removes the property instead of storing "".
			if (current.equals("")) {
				to.getData().remove("AllowOnce");
			} else {
				to.getData().put("AllowOnce",current);
			}
			to.saveData();
			return to; /* allowed */
		}

		String password = to.getPassword();
		// An empty room password means the room is open. A failed challenge sends the user back to
		// from, which may be null.
		if (!password.equals("") && !st.challenge(password)) {
			st.send("You did not enter the correct password for this room.");
			return from;
		}

		return to;
	
	}

}
