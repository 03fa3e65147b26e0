package cchat.api;

import java.net.InetAddress;
import java.util.Properties;

/* Stand-in for the chat server's API: a user. */
public interface ChatUser {

	public String getUserName ();

	public InetAddress getNetAddress ();

	public boolean isWizard ();

	public void setWizard (boolean wizard);

	public String getPassword ();

	public void setPassword (String password);

	/* true when password is the user's */
	public boolean challenge (String password);

	public Properties getData ();

	public void saveData ();

	public void send (String text);

	public void remove ();

	public ChatChannel getLocation ();

	public void setLocation (ChatChannel channel);

	public void setLocation (String url);

	public void setLocation (String url, String target);

}
