package cchat.server;

import java.net.InetAddress;

/* Stand-in for the chat server that loads the plugins. */
public class ChatServer {

	/* the address in dotted form, such as 10.1.2.3 */
	public static String formatIP (InetAddress addr) {
		return addr.getHostAddress();
	}

}
