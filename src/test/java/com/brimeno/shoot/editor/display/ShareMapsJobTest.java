/*
 * Starts the map editor in this JVM and drives its map sharing end to end: every test first
 * creates and logs in a fresh account, loads a built-in map and renames it by typed keys, then
 * works the share dialog through synthetic clicks and checks the server side through LoginModel's
 * fetch and a plain HTTP download. Every touch of scene2d actors happens inside an onGl step or a
 * posted runnable on the GL thread, and results cross back to the test thread through one-element
 * arrays and CountDownLatches. The dialog's answer is always read from the ConfirmOkDialog by
 * awaitMessage, which also closes it.
 */
package com.brimeno.shoot.editor.display;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static com.brimeno.shoot.editor.EditorGlThread.await;
import static com.brimeno.shoot.editor.EditorGlThread.nextFrame;
import static com.brimeno.shoot.editor.EditorGlThread.onGl;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Buttons;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.brimeno.shoot.editor.EditorGlThread.Step;
import com.brimeno.shoot.editor.EditorMain;
import com.brimeno.shoot.editor.display.gui.EditorLayout;
import com.brimeno.shoot.editor.game.EditorGame;
import com.brimeno.shoot.editor.model.EditorController;
import com.brimeno.shoot.editor.model.EditorSession;
import com.brimeno.shoot.model.creature.AccountType;
import com.brimeno.shoot.model.login.LoginModel;
import com.brimeno.shoot.model.login.chain.ChainHandler;
import com.brimeno.shoot.model.login.chain.EventSink;
import com.brimeno.shoot.model.map.MapInfo2;
import com.brimeno.shoot.stubs.services.ServicesStandIn;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The editor shares, lists, replaces and deletes the logged-in account's maps, through
 * the toolbar's share button, the share dialog and its confirmations in the running editor, and
 * LoginModel against the web services stand-in. Each test logs in with an account of its own.
 */
public class ShareMapsJobTest
{
	private static ServicesStandIn services;
	private static int accounts;

	@BeforeClass
	public static void startEditor() throws Exception
	{
		// user.home is pointed at a fresh temporary folder before EditorMain.main, so whatever the
		// editor derives from it at startup lands there.
		File home = Files.createTempDirectory("share-maps").toFile();
		System.setProperty("user.home", home.getPath());
		// The services are started and their game properties set before the editor starts, so the
		// editor sees them from its first frame.
		services = ServicesStandIn.start(0);
		services.setGameProperties();
		EditorMain.main(new String[0]);
		// await draws no frames until Gdx.app exists; it returns once the stage and an open map
		// are there, or after 30 s, which the next assertion catches.
		await(() -> Gdx.app != null && EditorLayout.stage != null && EditorSession.getInstance().getMap() != null);
		assertNotNull("the editor window starts", EditorLayout.stage);
		// await only proves the objects exist; a fixed pause and one drawn frame follow before any
		// test runs.
		Thread.sleep(2000);
		nextFrame();
	}

	@AfterClass
	public static void stopServices()
	{
		services.stop();
	}

	/** A new account, created and logged in as the game's login screen does; a valid map is open. */
	@Before
	public void logInAndOpenAValidMap() throws Exception
	{
		// accounts is static and grows per test, so each test gets its own email, player name and
		// map name (the first test uses mapper1 and "Arena 1"); that is why a fresh fetch of
		// shared maps starts empty and the later size checks hold.
		final String email = "mapper" + (++accounts) + "@example.org";
		final LoginModel login = EditorGame.getLogin();
		final CountDownLatch created = new CountDownLatch(1);
		final CountDownLatch loggedIn = new CountDownLatch(1);
		// onGl returns once the call is made on the GL thread, not when the account exists; the
		// Latch handler counts down when the services answer, and the test thread waits for that
		// up to 20 s.
		onGl(new Step() { public void run() {
			login.createAccount("Mapper" + accounts, email, "secret", new Latch(created));
		} });
		assertTrue(created.await(20, TimeUnit.SECONDS));
		onGl(new Step() { public void run() {
			login.login(email, "secret", new Latch(loggedIn));
		} });
		assertTrue(loggedIn.await(20, TimeUnit.SECONDS));
		// A standard account is needed: for a guest the share button only asks to log in, as the
		// guest test shows.
		assertEquals(AccountType.STANDARD, login.getAccountType());
		onGl(new Step() { public void run() {
			// Dialogs left by the previous test are removed first; the share dialog stays open
			// after its messages, so without this a second one could be found by row.
			closeDialogs();
			EditorSession.getInstance().load("/maps/dm01.map");
			// the map settings brush
			EditorController.getInstance().selectTool(8);
		} });
		// a name of its own, typed in the map settings panel: the map's key, a digest of its XML,
		// differs from other accounts' maps
		onGl(new Step() { public void run() {
			// The first TextField in the settings panel holds the map name, which is "DM01" for
			// dm01.map.
			TextField name = first(row("MapSettingsPanel"), TextField.class);
			assertEquals("DM01", name.getText());
			// The click gives the field keyboard focus, so the keyTyped calls below reach it and
			// the map name follows the typing; setText only clears the field.
			click(name);
			name.setText("");
			for (char c : ("Arena " + accounts).toCharArray())
			{
				EditorLayout.stage.keyTyped(c);
			}
			assertEquals("Arena " + accounts, EditorSession.getInstance().getMap().getName());
			assertFalse("a change of the map", EditorSession.getInstance().isSaved());
		} });
	}

	@Test
	public void shareTheOpenMapAsANewMap() throws Exception
	{
		openShareDialog();
		// Index 0 is always the "New map ..." entry, so a share with it selected creates a map
		// rather than replacing one.
		assertEquals("[New map ...]", listed());
		onGl(new Step() { public void run() { select(0); clickButton("ShareMapDialog", "share"); } });
		onGl(new Step() { public void run() { clickButton("YesNoDialog", "yes"); } });
		assertEquals("The map has been successfully shared", awaitMessage());

		List<MapInfo2> maps = fetchSharedMaps();
		assertEquals(1, maps.size());
		MapInfo2 shared = maps.get(0);
		// The server stores the map key as mapId, so the shared entry and the open map must agree
		// on it.
		assertEquals(EditorSession.getInstance().getMap().getKey(), shared.getMapId());
		assertEquals(EditorSession.getInstance().getMap().getName(), shared.getMapName());
		assertEquals(EditorSession.getInstance().getMap().getNbPlayers(), shared.getNbPlayers());
		// a download gives back the editor's archive of the open map
		ZipInputStream archive = new ZipInputStream(new ByteArrayInputStream(download(shared)));
		List<String> entries = new ArrayList<String>();
		// readAll on a ZipInputStream reads only to the end of the current entry.
		for (ZipEntry entry; (entry = archive.getNextEntry()) != null;)
		{
			entries.add(entry.getName());
			if (entry.getName().equals("id.txt"))
			{
				assertEquals(shared.getMapId(), new String(readAll(archive), "UTF-8"));
			}
		}
		assertEquals("[map.xml, mapInfo.xml, map-big.png, map-small.png, id.txt]", entries.toString());
	}

	@Test
	public void theShareDialogListsTheAccountsSharedMaps() throws Exception
	{
		// A null replaced map shares the open map as a new one, so the account has exactly one
		// shared map.
		shareThroughLoginModel(null);
		MapInfo2 shared = fetchSharedMaps().get(0);
		openShareDialog();
		// Each shared map is listed as "name (level type - N players)" after the "New map ..."
		// entry.
		assertEquals("[New map ..., " + shared.getMapName() + " (" + shared.getLevelType() + " - "
				+ shared.getNbPlayers() + " players)]", listed());
	}

	@Test
	public void shareOverASelectedMapReplacesIt() throws Exception
	{
		shareThroughLoginModel(null);
		final MapInfo2 first = fetchSharedMaps().get(0);
		onGl(new Step() { public void run() {
			// Loading another built-in map under another name changes the XML, so its key differs
			// from the first share.
			EditorSession.getInstance().load("/maps/dm11.map");
			EditorSession.getInstance().getMap().setName("Arena " + accounts + " v2");
		} });
		openShareDialog();
		// select(1) is the first shared map; sharing over it must keep the server id but take the
		// new key and name.
		onGl(new Step() { public void run() { select(1); clickButton("ShareMapDialog", "share"); } });
		onGl(new Step() { public void run() { clickButton("YesNoDialog", "yes"); } });
		assertEquals("The map has been successfully shared", awaitMessage());

		List<MapInfo2> maps = fetchSharedMaps();
		assertEquals(1, maps.size());
		assertEquals(first.getId(), maps.get(0).getId());
		assertEquals(EditorSession.getInstance().getMap().getKey(), maps.get(0).getMapId());
		assertEquals(EditorSession.getInstance().getMap().getName(), maps.get(0).getMapName());
	}

	@Test
	public void deleteRemovesTheSelectedMapAndListsTheRest() throws Exception
	{
		shareThroughLoginModel(null);
		openShareDialog();
		onGl(new Step() { public void run() { select(1); clickButton("ShareMapDialog", "delete"); } });
		onGl(new Step() { public void run() { clickButton("YesNoDialog", "yes"); } });
		// Deleting leaves the dialog open and its list refreshed, which the next lines check from
		// both sides.
		assertEquals("The map has been successfully deleted", awaitMessage());
		// the dialog stays open and lists what the account has left
		assertEquals("[New map ...]", listed());
		assertEquals(0, fetchSharedMaps().size());
	}

	@Test
	public void theDialogRefusesAnInvalidOrUntitledMapAndDeletingNoSharedMap() throws Exception
	{
		// A new empty map fails validation; with index 0 selected, delete has no shared map to act
		// on.
		onGl(new Step() { public void run() { EditorSession.getInstance().newMap(); } });
		openShareDialog();
		onGl(new Step() { public void run() { select(0); clickButton("ShareMapDialog", "share"); } });
		assertEquals("The map should be valid to be shared.", awaitMessage());
		onGl(new Step() { public void run() { select(0); clickButton("ShareMapDialog", "delete"); } });
		assertEquals("Please select the map you want to delete", awaitMessage());

		onGl(new Step() { public void run() {
			closeDialogs();
			EditorSession.getInstance().load("/maps/dm01.map");
			// "Untitled" counts as no name, so the share is refused and nothing reaches the
			// server.
			EditorSession.getInstance().getMap().setName("Untitled");
		} });
		openShareDialog();
		onGl(new Step() { public void run() { select(0); clickButton("ShareMapDialog", "share"); } });
		assertEquals("You have to give a name to your map in the settings panel.", awaitMessage());
		assertEquals(0, fetchSharedMaps().size());
	}

	@Test
	public void aGuestIsToldToLogInAndALoginModelNotLoggedInSendsNothing() throws Exception
	{
		final CountDownLatch guest = new CountDownLatch(1);
		onGl(new Step() { public void run() { EditorGame.getLogin().fallbackLogin(new Latch(guest)); } });
		assertTrue(guest.await(20, TimeUnit.SECONDS));
		assertEquals(AccountType.GUEST, EditorGame.getLogin().getAccountType());
		clickShareButton();
		assertEquals("Please login using your account into the game and try again.", awaitMessage());

		final Sink shared = new Sink();
		final Sink listed = new Sink();
		final Sink deleted = new Sink();
		onGl(new Step() { public void run() {
			// A LoginModel made fresh has never logged in; each of its three calls must fail with
			// "Not logged in" within a second.
			LoginModel loggedOut = LoginModel.create(EditorGame.getNetwork());
			loggedOut.shareMap(null, shared);
			loggedOut.fetchSharedMaps(listed);
			loggedOut.deleteMap(new MapInfo2(), deleted);
		} });
		for (Sink sink : new Sink[] { shared, listed, deleted })
		{
			assertTrue(sink.done.await(1, TimeUnit.SECONDS));
			assertEquals(false, sink.success);
			assertEquals("Not logged in", sink.message);
		}
	}

	// ------------------------------------------------------------------ the editor's window

	private static void openShareDialog() throws Exception
	{
		clickShareButton();
		await(() -> shown("ShareMapDialog"));
		assertTrue("the share dialog shows", shown("ShareMapDialog"));
	}

	private static void clickShareButton() throws Exception
	{
		onGl(new Step() { public void run() {
			// The share button is found by its listener's simple class name rather than by text;
			// the first match is clicked.
			for (Actor a : find(EditorLayout.stage.getRoot(), Actor.class, new ArrayList<Actor>()))
			{
				for (EventListener l : a.getListeners())
				{
					if (l.getClass().getSimpleName().equals("ShareClickListener"))
					{
						click(a);
						return;
					}
				}
			}
			// The error is thrown on the GL thread; onGl rethrows it on the test thread.
			throw new AssertionError("share button shown");
		} });
	}

	/** The entries of the share dialog's list. */
	private static String listed() throws Exception
	{
		// The array carries the text out of the step; onGl has waited for the step, so it is set
		// when read.
		final String[] items = new String[1];
		onGl(new Step() { public void run() {
			com.badlogic.gdx.scenes.scene2d.ui.List list = first(row("ShareMapDialog"), com.badlogic.gdx.scenes.scene2d.ui.List.class);
			List<String> names = new ArrayList<String>();
			for (String item : list.getItems())
			{
				names.add(item);
			}
			items[0] = names.toString();
		} });
		return items[0];
	}

	private static void select(int index)
	{
		// Not wrapped in onGl: callers run it inside their own step.
		first(row("ShareMapDialog"), com.badlogic.gdx.scenes.scene2d.ui.List.class).setSelectedIndex(index);
	}

	/** Waits for the editor's message dialog, returns its text and closes it with ok. */
	private static String awaitMessage() throws Exception
	{
		await(() -> shown("ConfirmOkDialog"));
		final String[] text = new String[1];
		onGl(new Step() { public void run() {
			// The message is the label that is neither the title nor the button; if several
			// qualify, the last one found wins.
			Group dialog = row("ConfirmOkDialog");
			for (Label label : find(dialog, Label.class, new ArrayList<Label>()))
			{
				String t = label.getText().toString();
				if (!t.equals("Info") && !t.equals("Error !") && !t.equals("ok"))
				{
					text[0] = t;
				}
			}
			clickButton("ConfirmOkDialog", "ok");
		} });
		// the dialog fades out before it leaves the stage
		await(() -> !shown("ConfirmOkDialog"));
		return text[0];
	}

	private static void closeDialogs()
	{
		// find collects into a new list before any removal, so removing dialogs while looping does
		// not disturb the iteration.
		for (Group g : find(EditorLayout.stage.getRoot(), Group.class, new ArrayList<Group>()))
		{
			if (g instanceof com.badlogic.gdx.scenes.scene2d.ui.Dialog)
			{
				g.remove();
			}
		}
	}

	private static void clickButton(String dialog, String text)
	{
		// The first button in depth order whose text matches exactly is clicked; none throws.
		for (TextButton b : find(row(dialog), TextButton.class, new ArrayList<TextButton>()))
		{
			if (b.getText().toString().equals(text))
			{
				click(b);
				return;
			}
		}
		throw new AssertionError(text + " shown");
	}

	private static void click(Actor actor)
	{
		// The actor's centre goes from local to stage to screen coordinates, since the Stage input
		// methods take screen coordinates; moving, pressing and releasing pointer 0 there makes
		// scene2d click listeners fire.
		Vector2 v = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
		EditorLayout.stage.stageToScreenCoordinates(v);
		Stage s = EditorLayout.stage;
		s.mouseMoved((int) v.x, (int) v.y);
		s.touchDown((int) v.x, (int) v.y, 0, Buttons.LEFT);
		s.touchUp((int) v.x, (int) v.y, 0, Buttons.LEFT);
	}

	private static <T> List<T> find(Group group, Class<T> type, List<T> into)
	{
		// Depth-first, each group added before its children; the starting group itself is not
		// tested.
		for (Actor a : group.getChildren())
		{
			if (type.isInstance(a))
			{
				into.add(type.cast(a));
			}
			if (a instanceof Group)
			{
				find((Group) a, type, into);
			}
		}
		return into;
	}

	private static <T> T first(Group group, Class<T> type)
	{
		List<T> all = find(group, type, new ArrayList<T>());
		assertTrue(type.getSimpleName() + " shown", all.size() > 0);
		return all.get(0);
	}

	/**
	 * Posts straight to the GL thread instead of using onGl, so a check draws no extra frames; any
	 * group whose simple class name matches counts.
	 */
	private static boolean shown(final String name) throws Exception
	{
		final boolean[] found = new boolean[1];
		final CountDownLatch done = new CountDownLatch(1);
		Gdx.app.postRunnable(new Runnable() { public void run() {
			for (Group g : find(EditorLayout.stage.getRoot(), Group.class, new ArrayList<Group>()))
			{
				found[0] |= g.getClass().getSimpleName().equals(name);
			}
			done.countDown();
		} });
		assertTrue(done.await(20, TimeUnit.SECONDS));
		return found[0];
	}

	private static Group row(String name)
	{
		// Returns the first match in depth order and fails the test if the dialog is not on the
		// stage.
		for (Group g : find(EditorLayout.stage.getRoot(), Group.class, new ArrayList<Group>()))
		{
			if (g.getClass().getSimpleName().equals(name))
			{
				return g;
			}
		}
		throw new AssertionError(name + " shown");
	}

	// ------------------------------------------------------------------ LoginModel and the stand-in

	private static void shareThroughLoginModel(final MapInfo2 replaced) throws Exception
	{
		final Sink sink = new Sink();
		// The sink reports the services' answer; a failure fails the test with the services'
		// message.
		onGl(new Step() { public void run() { EditorGame.getLogin().shareMap(replaced, sink); } });
		assertTrue(sink.done.await(20, TimeUnit.SECONDS));
		assertTrue(sink.message, sink.success);
	}

	private static List<MapInfo2> fetchSharedMaps() throws Exception
	{
		final Sink sink = new Sink();
		onGl(new Step() { public void run() { EditorGame.getLogin().fetchSharedMaps(sink); } });
		assertTrue(sink.done.await(20, TimeUnit.SECONDS));
		assertTrue(sink.message, sink.success);
		List<MapInfo2> maps = new ArrayList<MapInfo2>();
		// The sink's list is untyped, so each entry is cast.
		for (Object map : sink.maps)
		{
			maps.add((MapInfo2) map);
		}
		return maps;
	}

	private static byte[] download(MapInfo2 map) throws Exception
	{
		URL url = new URL(services.getBaseUrl() + "downloadMap?mapId=" + map.getMapId() + "&ownerId=" + map.getOwnerId());
		InputStream in = url.openStream();
		byte[] bytes = readAll(in);
		in.close();
		return bytes;
	}

	private static byte[] readAll(InputStream in) throws Exception
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		// The loop ends at end of stream, when read returns -1.
		for (int n; (n = in.read(buffer)) > 0;)
		{
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	/**
	 * Counts down only after asserting success; on a failed answer the assertion throws before
	 * countDown, so the waiting test times out after 20 s and fails there.
	 */
	private static final class Latch extends ChainHandler
	{
		private final CountDownLatch latch;

		Latch(CountDownLatch latch)
		{
			this.latch = latch;
		}

		@Override
		protected boolean handle(boolean success, String message)
		{
			assertTrue(message, success);
			latch.countDown();
			return false;
		}
	}

	/**
	 * Records the last answer and opens the latch; error and warning answers carry no maps,
	 * leaving maps null. The latch's await makes the fields set on the answering thread visible to
	 * the test thread.
	 */
	private static final class Sink extends EventSink
	{
		final CountDownLatch done = new CountDownLatch(1);
		boolean success;
		String message;
		List maps;

		@Override
		public void publish(boolean success, String message, List maps)
		{
			this.success = success;
			this.message = message;
			this.maps = maps;
			done.countDown();
		}

		@Override
		public void sendError(boolean success, String message)
		{
			this.success = success;
			this.message = message;
			done.countDown();
		}

		@Override
		public void sendWarning(boolean success, String message)
		{
			sendError(success, message);
		}
	}
}
