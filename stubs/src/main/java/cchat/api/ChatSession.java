package cchat.api;

import java.io.File;
import java.util.Properties;
import java.util.Vector;

/* Stand-in for the chat server's API: the running server as the plugins see it. */
public interface ChatSession {

	public Properties getData ();

	public void saveData ();

	public ChatUser findUser (String name);

	/* the user online, else the one saved under that name, else null */
	public ChatUser loadUser (String name);

	public ChatChannel findChannel (String name);

	public Vector getUsers ();

	public void shutdown ();

	public File getPluginDirectory ();

}
