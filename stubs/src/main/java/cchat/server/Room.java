package cchat.server;

import cchat.api.ChatChannel;
import cchat.api.ChatUser;

import java.io.File;
import java.util.Properties;
import java.util.Vector;

/* Stand-in for the chat server's room: it exists when rooms/NAME.properties does. */
public class Room implements ChatChannel {

	private ChatServer server;
	private File file;
	private Properties data;

	Room (ChatServer server, File file) {
		this.server = server;
		this.file = file;
		data = ChatServer.read(file);
	}

	public String getName () {
		return file.getName().substring(0, file.getName().length()-".properties".length());
	}

	public Properties getData () { return data; }

	public void saveData () { ChatServer.save(data, file); }

	public String getPassword () { return data.getProperty("Password",""); }

	public boolean isFiltered () { return data.getProperty("Filtered","false").equals("true"); }

	public Vector getUsers () {
		Vector all = server.getUsers();
		Vector here = new Vector();
		for (int i = 0; i < all.size(); i++) {
			if (((ChatUser)all.elementAt(i)).getLocation() == this) { here.addElement(all.elementAt(i)); }
		}
		return here;
	}

}
