/*
 * Runs the plugin classes end to end in the ChatServer host. Before each test, setUp writes
 * Properties files into a fresh temporary folder: a wizard named admin, a filtered lobby, a vault
 * with Password and AllowOnce entries, and an attic that holds one user and names lobby as its
 * NextRoom. Each test feeds login, move, say and logout lines to a new host through run, then
 * checks the printed text or the files left on disk. A second run call in the same test reuses
 * that folder, so files saved when the first run shut down carry over.
 */
import cchat.server.ChatServer;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.*;

/**
 * Runs the plugins in the stand-in host, as its start does: typed lines in, printed lines out.
 */
public class PluginsTest {

	@Rule public TemporaryFolder folder = new TemporaryFolder();
	private Path data;

	@Before
	public void setUp () throws Exception {
		data = folder.getRoot().toPath();
		// ChatServer.findChannel only builds a room when rooms/NAME.properties exists, so every
		// room a script names must have a file written here first.
		Files.createDirectories(data.resolve("users"));
		Files.createDirectories(data.resolve("rooms"));
		// Wizard=true is what User.isWizard reads; the tests expect that flag to decide who may
		// use commands such as /ban and /kick.
		Files.writeString(data.resolve("users/admin.properties"), "Wizard=true\n");
		Files.writeString(data.resolve("rooms/lobby.properties"), "Filtered=true\n");
		Files.writeString(data.resolve("rooms/vault.properties"), "Password=secret\nAllowOnce=127.0.0.7,127.0.0.8\n");
		Files.writeString(data.resolve("rooms/attic.properties"), "MaxOccupancy=1\nNextRoom=lobby\n");
	}

	/* runs the lines in a new host on the plugins of target/classes; gives what it printed */
	private String run (String... lines) throws Exception {
		// Each run makes a new host, so room caches and online users never carry between calls.
		// When the input ends, run calls shutdown, which prints the final "server shuts down" line
		// and saves session and user data.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		new ChatServer(new File("target/classes"), data.toFile(), new PrintStream(out, true))
			.run(new BufferedReader(new StringReader(String.join("\n", lines))));
		return out.toString();
	}

	@Test
	public void banRefusesTheDomainUntilItExpires () throws Exception {
		String out = run("login admin 127.0.0.1 lobby", "login bob 127.0.1.2 lobby",
			"say bob /ban admin 1", "say admin /ban bob 1",
			"login bob 127.0.1.99 lobby", "login bob 127.0.2.5 lobby");
		assertTrue(out.contains("to bob: Unknown command /ban\nbob leaves\nbob leaves\nbob enters lobby"));
		// Replacing the session file leaves only a 127.0.1 entry with value 1000. The assertions
		// expect that entry to count as expired, so bob gets in and the saved file no longer holds
		// it.
		Files.writeString(data.resolve("session.properties"), "127.0.1=1000\n");
		assertTrue(run("login bob 127.0.1.2 lobby").contains("bob enters lobby"));
		assertFalse(Files.readString(data.resolve("session.properties")).contains("127.0.1"));
	}

	@Test
	public void kickLeavesWizardsAlone () throws Exception {
		// The command names two users, and only bob is removed, because admin has Wizard=true.
		String out = run("login admin 127.0.0.1 lobby", "login bob 127.0.1.2 lobby", "say admin /kick bob admin");
		assertTrue(out.contains("bob leaves"));
		assertFalse(out.contains("admin leaves"));
	}

	@Test
	public void muteLastsUntilTheNextLogin () throws Exception {
		// No printed line may contain "muted", so bob's muted message must not reach anyone,
		// himself included, since say sends a message to every user in the room.
		String out = run("login admin 127.0.0.1 lobby", "login bob 127.0.1.2 lobby", "say admin /mute bob admin",
			"say bob muted", "say admin hi", "logout bob", "login bob 127.0.1.2 lobby", "say bob back");
		assertFalse(out.contains("muted"));
		assertTrue(out.contains("to bob: admin: hi"));
		assertTrue(out.contains("to admin: bob: back"));
	}

	@Test
	public void nameLimitCutsLongNames () throws Exception {
		// Login passes the name through each LoginFilter.filterName before any room check, so with
		// a limit of 5, abcdefgh becomes abcde.
		Files.writeString(data.resolve("session.properties"), "NameLengthLimit=5\n");
		assertTrue(run("login abcdefgh 127.0.1.2 lobby").startsWith("abcde enters lobby"));
	}

	@Test
	public void noteIsDeliveredOnceAtTheNextLogin () throws Exception {
		// bob's first logout saves users/bob.properties, which lets loadUser find him while he is
		// offline. zed has no file, so the note to zed is refused.
		String out = run("login bob 127.0.1.2 lobby", "logout bob", "login admin 127.0.0.1 lobby",
			"say admin /note zed hi", "say admin /note bob see you soon", "login bob 127.0.1.2 lobby",
			"logout bob", "login bob 127.0.1.2 lobby");
		assertTrue(out.contains("to admin: Sorry, no one here is named zed"));
		assertTrue(out.contains("to admin: Your message will be delivered to bob"));
		assertTrue(out.contains("to bob: User admin says to tell you : see you soon"));
		// Splitting on the phrase gives one piece more than the number of times it appears, so 1
		// means the note arrived at bob's first login back and not at the second.
		assertEquals(1, out.split("says to tell you").length - 1);
	}

	@Test
	public void passSetsShowsAndClears () throws Exception {
		// /pass with no word shows the password, a word sets it, and "none" clears it.
		String out = run("login bob 127.0.1.2 lobby", "say bob /pass", "say bob /pass s3", "say bob /pass none");
		assertTrue(out.contains("to bob: You currently do not have a password.\nto bob: Your password is s3\n"
			+ "to bob: You currently do not have a password."));
		assertTrue(run("login bob 127.0.1.2 lobby", "say bob /pass s3").contains("Your password is s3"));
		// The file holds s3 because the second run's shutdown saves every online user.
		assertTrue(Files.readString(data.resolve("users/bob.properties")).contains("Password=s3"));
	}

	@Test
	public void roomAuthorizationWantsThePasswordButOnce () throws Exception {
		String out = run("login bob 127.0.1.2 lobby", "move bob vault", "say bob /pass secret", "move bob vault",
			"login carol 127.0.0.7 vault", "logout carol", "login carol 127.0.0.7 vault");
		assertTrue(out.contains("to bob: You did not enter the correct password for this room.\nto bob: Your password"));
		assertTrue(out.contains("bob enters vault\ncarol enters vault\ncarol leaves\n"
			+ "to carol: You did not enter the correct password for this room.\ncarol leaves"));
		assertTrue(Files.readString(data.resolve("rooms/vault.properties")).contains("AllowOnce=127.0.0.8"));
	}

	@Test
	public void roomOccupancySendsUsersOn () throws Exception {
		Files.writeString(data.resolve("rooms/roof.properties"), "MaxOccupancy=1\nNextURL=http://example.org\n");
		// ann fills attic. bob is refused and sent to its NextRoom, lobby, and his later move to
		// attic fails without moving him. cid fills roof, so dan is sent to its NextURL, and
		// because he has no room he is removed.
		String out = run("login ann 127.0.1.2 attic", "login bob 127.0.1.3 attic", "move bob attic",
			"login cid 127.0.1.4 roof", "login dan 127.0.1.5 roof");
		assertEquals("ann enters attic\nto bob: Sorry, the room you wanted to enter is too crowded !\nbob enters lobby\n"
			+ "to bob: Sorry, the room you wanted to enter is too crowded !\ncid enters roof\n"
			+ "to dan: Sorry, the room you wanted to enter is too crowded !\ndan goes to http://example.org\ndan leaves\n"
			+ "server shuts down\n", out);
		// A new host reads the rewritten lobby file. The assertion expects cid, refused by attic,
		// to land in lobby even though bob already holds lobby's one place.
		Files.writeString(data.resolve("rooms/lobby.properties"), "MaxOccupancy=1\nNextRoom=attic\n");
		assertTrue(run("login ann 127.0.1.2 attic", "login bob 127.0.1.3 lobby", "login cid 127.0.1.4 attic")
			.contains("cid enters lobby"));
	}

	@Test
	public void downStopsTheServer () throws Exception {
		// /down sets the host's down flag, so run stops before bob's login and does not print the
		// shutdown line a second time.
		assertEquals("admin enters lobby\nserver shuts down\n",
			run("login admin 127.0.0.1 lobby", "say admin /down", "login bob 127.0.1.2 lobby"));
	}

	@Test
	public void webSendsUsersToURLsAndRooms () throws Exception {
		// The expected output shows "." and "*" reaching both users. A URL with a target prints
		// both, vault refuses both for lack of its password, and a room name such as attic moves
		// bob into that room.
		String out = run("login admin 127.0.0.1 lobby", "login bob 127.0.1.2 lobby", "say admin /web bob http://a.org",
			"say admin /web . http://b.org main", "say admin /web * vault", "say admin /web bob attic");
		assertTrue(out.contains("bob goes to http://a.org\nadmin goes to http://b.org in main\nbob goes to http://b.org in main\n"
			+ "to admin: You did not enter the correct password for this room.\n"
			+ "to bob: You did not enter the correct password for this room.\nbob enters attic"));
	}

	@Test
	public void wizardGrantsWizardCommands () throws Exception {
		// Once admin grants the flag, bob can kick cid, and shutdown saves Wizard=true into bob's
		// file.
		String out = run("login admin 127.0.0.1 lobby", "login bob 127.0.1.2 lobby", "say admin /wizard bob",
			"login cid 127.0.1.3 lobby", "say bob /kick cid");
		assertTrue(out.contains("cid leaves"));
		assertTrue(Files.readString(data.resolve("users/bob.properties")).contains("Wizard=true"));
	}

	@Test
	public void wordListFilterCleansFilteredRooms () throws Exception {
		// lobby has Filtered=true, so "heck" is printed as "!$@* " with its trailing space.
		// heck_no is turned away from lobby but admitted to attic, which is not filtered, where
		// his word passes unchanged.
		String out = run("login bob 127.0.1.2 lobby", "say bob what the heck", "login heck_no 127.0.1.3 lobby",
			"login heck_no 127.0.1.3 attic", "say heck_no heck");
		assertTrue(out.contains("to bob: bob: what the !$@* \nheck_no leaves\nheck_no enters attic\n"
			+ "to heck_no: heck_no: heck"));
	}

	@Test
	public void helpListsTheCommandsAvailable () throws Exception {
		// For /help, say prints one line per keyword of each command available to the user and
		// skips the unknown-command reply. The exact match therefore means only /note and /pass
		// are open to bob, a non-wizard.
		String out = run("login bob 127.0.1.2 lobby", "say bob /help", "say bob /nope");
		assertEquals("bob enters lobby\n"
			+ "to bob: /note User Text - instructs the server to send a note (Text) to User next time he/she logs in\n"
			+ "to bob: /pass [<pwd>|none] - set your password; '/pass none' to clear password, '/pass' to display\n"
			+ "to bob: Unknown command /nope\nserver shuts down\n", out);
	}

}
