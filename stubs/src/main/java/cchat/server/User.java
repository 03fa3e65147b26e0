package cchat.server;

import cchat.api.ChatChannel;
import cchat.api.ChatUser;

import java.io.File;
import java.net.InetAddress;
import java.util.Properties;

/* Stand-in for the chat server's user: its data is users/NAME.properties. */
public class User implements ChatUser {

	private ChatServer server;
	private String name;
	private InetAddress addr;
	private File file;
	private Properties data;
	private ChatChannel location;

	User (ChatServer server, String name, InetAddress addr, File file) {
		this.server = server;
		this.name = name;
		this.addr = addr;
		this.file = file;
		data = ChatServer.read(file);
	}

	public String getUserName () { return name; }

	public InetAddress getNetAddress () { return addr; }

	public boolean isWizard () { return data.getProperty("Wizard","false").equals("true"); }

	public void setWizard (boolean wizard) { data.put("Wizard",""+wizard); }

	public String getPassword () { return data.getProperty("Password",""); }

	public void setPassword (String password) { data.put("Password",password); }

	public boolean challenge (String password) { return getPassword().equals(password); }

	public Properties getData () { return data; }

	public void saveData () { ChatServer.save(data, file); }

	public void send (String text) { server.out.println("to "+name+": "+text); }

	public void remove () {
		server.removeUser(this);
		server.out.println(name+" leaves");
		saveData();
	}

	public ChatChannel getLocation () { return location; }

	/* moves through the motion filters */
	public void setLocation (ChatChannel to) {
		ChatChannel room = server.motion(location, to, this);
		if (room != null && room != location) {
			location = room;
			server.out.println(name+" enters "+room.getName());
		}
	}

	public void setLocation (String url) { server.out.println(name+" goes to "+url); }

	public void setLocation (String url, String target) {
		server.out.println(name+" goes to "+url+" in "+target);
	}

}
