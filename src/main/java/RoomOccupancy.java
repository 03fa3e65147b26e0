import cchat.api.ChatChannel;
import cchat.api.ChatSession;
import cchat.api.ChatUser;
import cchat.api.MotionFilter;

import java.util.Properties;
import java.util.Vector;

/**
 * Prevents users from entering rooms that have too many users in them.
 * A room property "MaxOccupancy" indicates the limit.
 * If the room is too full, users coming from another room are sent back there;
 * users without an origin room go to another room.
 * If "NextRoom" is set in the full room, it indicates the next room users
 * should go to. If the "NextRoom" is full, the motion is redirected again.
 * If "NextRoom" is not set or not found and "NextURL" is set in the full room,
 * the user will be redirected to "NextURL" instead. 
 */
public class RoomOccupancy implements MotionFilter {

	public ChatChannel checkMotion (ChatSession session, ChatChannel from,
		ChatChannel to, ChatUser st) {
		if (to == null) { return null; }
		return pCheckMotion(session,from,to,st,new Vector());
	}
	//-------------------------------------------------------------------
	  
	/**
	 * Recursive helper; tested holds the rooms already tried, to avoid infinite loops.
	 */
	private ChatChannel pCheckMotion (ChatSession session, ChatChannel from,
		ChatChannel to, ChatUser st, Vector tested) {

		// secure room from too many people
		Properties prop = to.getData();
		// A missing property means 0, which is unlimited; a non-numeric value throws
		// NumberFormatException.
		int roomMax = Integer.parseInt(prop.getProperty("MaxOccupancy","0"));

		int count = to.getUsers().size();
		// The room counts as full once its current users reach the limit, e.g. a limit of 5
		// refuses a sixth user.
		if ((roomMax!=0)&&(count>=roomMax)) {
			if (st != null) {
				st.send("Sorry, the room you wanted to enter is too crowded !");
			}
			// Only users with no origin room are redirected; others are returned to the room they
			// came from.
			if (from == null) {

				String room = prop.getProperty("NextRoom","");
				if (room.equals("")) {
					String url = prop.getProperty("NextURL","");
					if (!url.equals("") && st != null) {
						st.setLocation(url);
					}
					return null;
				}
				ChatChannel room2 = session.findChannel(room);
				if (room2 == null) { 
					String url = prop.getProperty("NextURL","");
					if (!url.equals("") && st != null) {
						st.setLocation(url);
					}
					return null; 
				}
				// A NextRoom already tried is returned without another check. This ends cycles
				// such as A to B to A, but the returned room may itself be full.
				if (tested.contains(room)) { return room2; }
				tested.addElement(room);
				// The user is passed as null, so the crowded message and the NextURL redirect
				// apply only to the first room.
				return pCheckMotion(session,from,room2,null,tested);

			} else {

				return from;

			}
		}

		return to; // ok to motion

	}

}
