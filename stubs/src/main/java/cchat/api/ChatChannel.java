package cchat.api;

import java.util.Properties;
import java.util.Vector;

/* Stand-in for the chat server's API: a room. */
public interface ChatChannel {

	public String getName ();

	public Properties getData ();

	public void saveData ();

	public String getPassword ();

	public boolean isFiltered ();

	public Vector getUsers ();

}
