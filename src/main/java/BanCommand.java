/*
 * Bans the network neighbourhood of a named user for a number of hours. processCommand removes the
 * user. It then stores the expiry time, in milliseconds, in session data under the first three
 * octets of that user's address. filterLogin looks up that key for each arriving user and either
 * removes the user or drops the expired entry.
 */
import cchat.api.ChatChannel;
import cchat.api.ChatCommand;
import cchat.api.ChatSession;
import cchat.api.ChatUser;
import cchat.api.LoginFilter;

import java.net.InetAddress;
import java.util.Date;
import java.util.Properties;

public class BanCommand implements ChatCommand, LoginFilter {

	public boolean availableTo (ChatUser user) { return user.isWizard(); }

	public void filterLogin (ChatSession session, ChatChannel channel, ChatUser user) {
		Properties prop = session.getData();
		InetAddress addr = user.getNetAddress();
		String expires = prop.getProperty(domain(addr),"");
		if (!expires.equals("")) try {
			// An expired entry is deleted and the user gets in. A stored value that fails to parse
			// is caught below, which also lets the user in.
			if ((new Date(Long.parseLong(expires))).before(new Date())) {
				prop.remove(domain(addr));	/* cancel ban */
			} else {
				user.remove();
			}
		} catch (Exception e) {
		}
	}

	public String[] getKeywords () { 
		return new String[] {"ban"}; 
	}

	public String getHelpText () {
		return "prevents 'User' from logging in for that number of hours.";
	}

	public String filterName (ChatSession session, String name) { 
		return name;
	}

	public String getArguments () {
		return "User <number>";
	}

	public static String domain (InetAddress addr) {
		byte[] bytes = addr.getAddress();
		return ""+(bytes[0]&0xff)+"."+(bytes[1]&0xff)+"."+(bytes[2]&0xff);
	}

	public void processCommand (ChatSession session, ChatChannel channel, ChatUser user,
		String arguments[]) {
		// Needs both a user name and an hour count after the keyword.
		if (arguments.length < 3) { return; }
		long expires = (new Date()).getTime();	
		String name = arguments[1];
		String howlong = arguments[2];
		try {
			// The long cast keeps the product from overflowing int: "2" gives 2*60*60*1000 =
			// 7,200,000 ms added to now.
			expires = expires + ((long)Integer.parseInt(howlong)*60*60*1000);
		} catch (Exception e) {
		}
		ChatUser temp = session.findUser(name);
		if (temp != null) {
			InetAddress addr = temp.getNetAddress();
			temp.remove();
			session.getData().put(domain(addr),""+expires);
			session.saveData();
		}
	}

}
