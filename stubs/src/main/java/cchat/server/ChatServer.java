package cchat.server;

import cchat.api.ChatChannel;
import cchat.api.ChatCommand;
import cchat.api.ChatSession;
import cchat.api.ChatUser;
import cchat.api.LoginFilter;
import cchat.api.MessageFilter;
import cchat.api.MotionFilter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

/*
 * Stand-in for the chat server that loads the plugins: not the real server.
 * It loads every plugin class of a folder, keeps its data in Properties files,
 * and runs typed lines (login, move, say, logout) through the plugins.
 */
public class ChatServer implements ChatSession {

	PrintStream out;
	private File pluginDir, dataDir;
	private Vector plugins = new Vector();
	private Vector users = new Vector();
	private Hashtable rooms = new Hashtable();
	private Properties data;
	private boolean down;

	public static void main (String[] args) throws Exception {
		new ChatServer(new File(args[0]), new File(args[1]), System.out)
			.run(new BufferedReader(new InputStreamReader(System.in)));
	}

	public ChatServer (File pluginDir, File dataDir, PrintStream out) throws Exception {
		this.pluginDir = pluginDir;
		this.dataDir = dataDir;
		this.out = out;
		data = read(new File(dataDir, "session.properties"));
		ClassLoader loader = new URLClassLoader(new URL[] {pluginDir.toURI().toURL()});
		String[] names = pluginDir.list();
		Arrays.sort(names);
		for (int i = 0; i < names.length; i++) {
			if (names[i].endsWith(".class") && names[i].indexOf('$') < 0) {
				String name = names[i].substring(0, names[i].length()-6);
				plugins.addElement(loader.loadClass(name).getDeclaredConstructor().newInstance());
			}
		}
	}

	/* runs typed lines until the input ends or the server shuts down */
	public void run (BufferedReader in) throws IOException {
		String line;
		while (!down && (line = in.readLine()) != null) {
			String[] words = line.trim().split(" +", 3);
			if (words.length < 2) { continue; }
			User user = (User)findUser(words[1]);
			if (words[0].equals("login") && words.length == 3) {
				String[] where = words[2].split(" +");
				if (where.length == 2) { login(words[1], where[0], where[1]); }
			} else if (user == null) {
				out.println("no user "+words[1]);
			} else if (words[0].equals("move") && words.length == 3) {
				if (findChannel(words[2]) == null) { out.println("no room "+words[2]); }
				else { user.setLocation(findChannel(words[2])); }
			} else if (words[0].equals("say") && words.length == 3) {
				say(user, words[2]);
			} else if (words[0].equals("logout")) {
				user.remove();
			}
		}
		if (!down) { shutdown(); }
	}

	private void login (String name, String ip, String roomName) throws IOException {
		for (int i = 0; i < plugins.size(); i++) {
			if (plugins.elementAt(i) instanceof LoginFilter) {
				name = ((LoginFilter)plugins.elementAt(i)).filterName(this, name);
			}
		}
		ChatChannel room = findChannel(roomName);
		if (room == null) { out.println("no room "+roomName); return; }
		User user = new User(this, name, InetAddress.getByName(ip), file("users", name));
		users.addElement(user);
		for (int i = 0; i < plugins.size() && users.contains(user); i++) {
			if (plugins.elementAt(i) instanceof LoginFilter) {
				((LoginFilter)plugins.elementAt(i)).filterLogin(this, room, user);
			}
		}
		if (!users.contains(user)) { return; }
		user.setLocation(room);
		if (user.getLocation() == null) { user.remove(); }
	}

	private void say (User user, String text) {
		if (text.startsWith("/")) {
			String[] args = text.split(" +");
			String keyword = args[0].substring(1);
			args[0] = text;
			for (int i = 0; i < plugins.size(); i++) {
				if (!(plugins.elementAt(i) instanceof ChatCommand)) { continue; }
				ChatCommand command = (ChatCommand)plugins.elementAt(i);
				if (!command.availableTo(user)) { continue; }
				String[] keywords = command.getKeywords();
				for (int k = 0; k < keywords.length; k++) {
					if (keyword.equals("help")) {
						user.send("/"+keywords[k]+" "+command.getArguments()+" - "+command.getHelpText());
					} else if (keywords[k].equals(keyword)) {
						command.processCommand(this, user.getLocation(), user, args);
						return;
					}
				}
			}
			if (!keyword.equals("help")) { user.send("Unknown command /"+keyword); }
			return;
		}
		Message message = new Message(text);
		for (int i = 0; i < plugins.size(); i++) {
			if (plugins.elementAt(i) instanceof MessageFilter) {
				((MessageFilter)plugins.elementAt(i)).filterMessage(this, user, message);
			}
		}
		if (message.discarded) { return; }
		Vector listeners = user.getLocation().getUsers();
		for (int i = 0; i < listeners.size(); i++) {
			((ChatUser)listeners.elementAt(i)).send(user.getUserName()+": "+message.getText());
		}
	}

	/* the room a user moving from one room to another may go to, or null */
	ChatChannel motion (ChatChannel from, ChatChannel to, User user) {
		for (int i = 0; i < plugins.size() && to != null; i++) {
			if (plugins.elementAt(i) instanceof MotionFilter) {
				to = ((MotionFilter)plugins.elementAt(i)).checkMotion(this, from, to, user);
			}
		}
		return to;
	}

	void removeUser (User user) {
		users.removeElement(user);
	}

	/* the data file in dir whose name matches name, ignoring case, or a new one */
	File file (String dir, String name) {
		File folder = new File(dataDir, dir);
		String[] names = folder.list();
		for (int i = 0; names != null && i < names.length; i++) {
			if (names[i].equalsIgnoreCase(name+".properties")) { return new File(folder, names[i]); }
		}
		return new File(folder, name+".properties");
	}

	static Properties read (File f) {
		Properties prop = new Properties();
		if (f.exists()) try {
			FileInputStream in = new FileInputStream(f);
			prop.load(in);
			in.close();
		} catch (IOException e) {
			System.err.println("ChatServer: can't read "+f);
		}
		return prop;
	}

	static void save (Properties prop, File f) {
		try {
			f.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(f);
			prop.store(out, null);
			out.close();
		} catch (IOException e) {
			System.err.println("ChatServer: can't write "+f);
		}
	}

	/* the address in dotted form, such as 10.1.2.3 */
	public static String formatIP (InetAddress addr) {
		return addr.getHostAddress();
	}

	public Properties getData () { return data; }

	public void saveData () { save(data, new File(dataDir, "session.properties")); }

	public ChatUser findUser (String name) {
		for (int i = 0; i < users.size(); i++) {
			ChatUser user = (ChatUser)users.elementAt(i);
			if (user.getUserName().equalsIgnoreCase(name)) { return user; }
		}
		return null;
	}

	public ChatUser loadUser (String name) {
		ChatUser user = findUser(name);
		if (user != null) { return user; }
		File f = file("users", name);
		return f.exists() ? new User(this, name, null, f) : null;
	}

	public ChatChannel findChannel (String name) {
		Room room = (Room)rooms.get(name.toLowerCase());
		File f = room == null ? file("rooms", name) : null;
		if (f != null && f.exists()) {
			room = new Room(this, f);
			rooms.put(name.toLowerCase(), room);
		}
		return room;
	}

	public Vector getUsers () { return (Vector)users.clone(); }

	public void shutdown () {
		out.println("server shuts down");
		saveData();
		for (int i = 0; i < users.size(); i++) {
			((ChatUser)users.elementAt(i)).saveData();
		}
		down = true;
	}

	public File getPluginDirectory () { return pluginDir; }

}
