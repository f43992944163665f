/*
 * Drives the level editor end to end. A class setup starts the editor with a temporary user.home,
 * and before each test any dialogs are awaited away, the pointer is moved off the canvas and a
 * fresh map is made. Tests then feed synthetic mouse and key events into the stage inside onGl
 * steps and check the map model afterwards. Helpers turn canvas fractions into screen coordinates,
 * search the actor tree for widgets by type, class simple name or label text, and strip ids and
 * positions from entity XML so a placed entity compares with its brush template. Checks sit in a
 * step after the one that sent the events.
 */
package com.brimeno.shoot.editor.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static com.brimeno.shoot.editor.EditorGlThread.await;
import static com.brimeno.shoot.editor.EditorGlThread.nextFrame;
import static com.brimeno.shoot.editor.EditorGlThread.onGl;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Buttons;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.brimeno.shoot.editor.EditorGlThread.Step;
import com.brimeno.shoot.editor.EditorMain;
import com.brimeno.shoot.editor.display.dialog.MapImagePicker;
import com.brimeno.shoot.editor.display.gui.EditorLayout;
import com.brimeno.shoot.editor.display.gui.properties.FloatSliderField;
import com.brimeno.shoot.editor.display.gui.properties.IntSliderField;
import com.brimeno.shoot.editor.model.entity.LightEntity;
import com.brimeno.shoot.editor.model.entity.PathItem;
import com.brimeno.shoot.editor.model.entity.TileEntity;
import com.brimeno.shoot.editor.model.palette.EntityDescriptor;
import com.brimeno.shoot.engine.entity.Entity;
import com.brimeno.shoot.util.math.Vector2f;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The editor's brushes, tools and property panels, driven through the running editor
 * window (input events on its stage, on the GL thread), as a user does with the mouse and keys.
 */
public class EditorToolsJobTest
{
	/**
	 * Indexes into the controller's tool list as selectTool and getTools use it; the first test
	 * pairs 0 to 7 with FLOOR, WALL, LIGHT, PICKABLE, ENTITY_COMPOSITE, PARTICLE_SYSTEM,
	 * RESPAWN_POINT and TEXT, while 9 and 10 are only used on a map offering 11 tools.
	 */
	private static final int FLOOR = 0, WALL = 1, LIGHT = 2, PICKABLE = 3, OBJECT = 4, PARTICLES = 5, RESPAWN = 6, TEXT = 7, SETTINGS = 8;

	/**
	 * Temporary directory given to the editor as the user's home, so whatever it reads or writes
	 * there starts fresh for this class.
	 */
	private static File home;

	@BeforeClass
	public static void startEditor() throws Exception
	{
		home = Files.createTempDirectory("editor-tools").toFile();
		// Set before EditorMain.main runs, so startup already sees the temporary home.
		System.setProperty("user.home", home.getPath());
		EditorMain.main(new String[0]);
		// Polls until the GL application, the stage and the session's first map all exist.
		await(() -> Gdx.app != null && EditorLayout.stage != null && EditorSession.getInstance().getMap() != null);
		assertNotNull("the editor window starts", EditorLayout.stage);
		// The frame is maximised after it shows; the panels settle at the final size.
		Thread.sleep(2000);
		// One more frame after the pause, so layout at the final size is applied before any
		// coordinates are computed from actor bounds.
		nextFrame();
	}

	@Before
	public void newMap() throws Exception
	{
		// A dialog left open by an earlier test is modal and would swallow this test's clicks.
		waitForDialogsToClose();
		// As with the toolbar's button, the pointer leaves the canvas first, and the brush with it.
		onGl(new Step() { public void run() {
			// Local point (1, 1) lies just inside the toolbar's corner, off the canvas.
			int[] p = toScreen(EditorLayout.toolbar, 1, 1);
			EditorLayout.stage.mouseMoved(p[0], p[1]);
		} });
		// Each test starts from an empty map, so entity counts and selections begin at zero.
		onGl(new Step() { public void run() { EditorSession.getInstance().newMap(); } });
	}

	/**
	 * Local point to stage coordinates, then to screen coordinates, which is what the Stage input
	 * methods take; the result is truncated to whole pixels.
	 */
	private static int[] toScreen(Actor actor, float x, float y)
	{
		Vector2 v = actor.localToStageCoordinates(new Vector2(x, y));
		EditorLayout.stage.stageToScreenCoordinates(v);
		return new int[] { (int) v.x, (int) v.y };
	}

	/** A point of the map canvas, as fractions of its width and height. */
	private static int[] canvas(float fx, float fy)
	{
		Actor c = EditorLayout.centerPanel;
		// Fractions make points independent of window size: (0.5, 0.5) is always the panel's
		// centre and (0.25, 0.75) a quarter in from its left, three quarters up.
		return toScreen(c, c.getWidth() * fx, c.getHeight() * fy);
	}

	private static void clickCanvas(float fx, float fy, int button)
	{
		int[] p = canvas(fx, fy);
		Stage s = EditorLayout.stage;
		// The move comes first so anything that follows the hover, such as the brush position and
		// queryPoint, is at the point before the press.
		s.mouseMoved(p[0], p[1]);
		s.touchDown(p[0], p[1], 0, button);
		s.touchUp(p[0], p[1], 0, button);
	}

	/**
	 * Press at the start, 20 evenly spaced drag events, release at the last point; from fx 0.3 to
	 * 0.5, step 10 lands on 0.4, so a painting tool sees every cell along the way.
	 */
	private static void dragCanvas(float fx0, float fy0, float fx1, float fy1)
	{
		Stage s = EditorLayout.stage;
		int[] p = canvas(fx0, fy0);
		s.mouseMoved(p[0], p[1]);
		s.touchDown(p[0], p[1], 0, Buttons.LEFT);
		for (int i = 1; i <= 20; i++)
		{
			p = canvas(fx0 + (fx1 - fx0) * i / 20, fy0 + (fy1 - fy0) * i / 20);
			s.touchDragged(p[0], p[1], 0);
		}
		// p still holds the last drag point, i = 20, which is exactly the end point.
		s.touchUp(p[0], p[1], 0, Buttons.LEFT);
	}

	private static void click(Actor actor)
	{
		// Presses at the actor's centre.
		int[] p = toScreen(actor, actor.getWidth() / 2, actor.getHeight() / 2);
		Stage s = EditorLayout.stage;
		s.mouseMoved(p[0], p[1]);
		s.touchDown(p[0], p[1], 0, Buttons.LEFT);
		s.touchUp(p[0], p[1], 0, Buttons.LEFT);
	}

	/**
	 * Depth first over the actor tree, a parent before its children; a Group that matches the type
	 * is added and still searched, so the list follows stage order and first() returns the
	 * earliest match.
	 */
	private static <T> List<T> find(Group group, Class<T> type, List<T> into)
	{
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
		// Fails with "<SimpleName> shown" when no such actor is on the stage.
		assertTrue(type.getSimpleName() + " shown", all.size() > 0);
		return all.get(0);
	}

	/** A dialog fades out before it leaves the stage; being modal, it takes the clicks till then. */
	private static void waitForDialogsToClose() throws Exception
	{
		// One-element array as a holder the anonymous step can write; each poll of await runs one
		// GL step that looks for any Dialog still on the stage.
		final boolean[] open = { true };
		await(() -> {
			onGl(new Step() { public void run() {
				open[0] = !find(EditorLayout.stage.getRoot(), Dialog.class, new ArrayList<Dialog>()).isEmpty();
			} });
			return !open[0];
		});
	}

	/**
	 * Same search as row(), but answers false instead of failing when nothing matches.
	 */
	private static boolean shown(String name)
	{
		for (Group g : find(EditorLayout.stage.getRoot(), Group.class, new ArrayList<Group>()))
		{
			if (g.getClass().getSimpleName().equals(name))
			{
				return true;
			}
		}
		return false;
	}

	/** The shown widget (a property row, a dialog) whose class has this simple name. */
	private static Group row(String name)
	{
		// Matches on the runtime class's simple name and returns the first in find()'s order; no
		// match fails the test with "<name> shown".
		for (Group g : find(EditorLayout.stage.getRoot(), Group.class, new ArrayList<Group>()))
		{
			if (g.getClass().getSimpleName().equals(name))
			{
				return g;
			}
		}
		throw new AssertionError(name + " shown");
	}

	private static void selectBrush(int index)
	{
		EditorController.getInstance().selectTool(index);
	}

	private static EntityDescriptor brush(int index)
	{
		// The cast holds for the brush tools these tests use.
		return (EntityDescriptor) EditorController.getInstance().getTools().get(index);
	}

	private static String withoutPlace(String xml)
	{
		// Drops every id attribute and the self-closing position and gridPosition elements, so
		// "<entity type=\"LIGHT\" id=\"12\">" becomes "<entity type=\"LIGHT\">" and entities
		// placed at different points compare equal when their other properties match.
		return xml.replaceAll(" id=\"\\d+\"", "").replaceAll("<position [^>]*/>", "").replaceAll("<gridPosition [^>]*/>", "");
	}

	/** Entity kinds of the map as the saved map.xml lists them, with their counts. */
	private static TreeMap<String, Integer> kinds(String mapXml)
	{
		TreeMap<String, Integer> kinds = new TreeMap<String, Integer>();
		// Counts each entity element by its type attribute; a map with two floors and a wall gives
		// {FLOOR=2, WALL=1}, and the TreeMap keeps keys sorted, which the save test relies on when
		// it compares the key set as a string.
		Matcher m = Pattern.compile("<entity type=\"(\\w+)\"").matcher(mapXml);
		while (m.find())
		{
			Integer n = kinds.get(m.group(1));
			kinds.put(m.group(1), n == null ? 1 : n + 1);
		}
		return kinds;
	}

	private static EditorMap map()
	{
		return EditorSession.getInstance().getMap();
	}

	/** Floor: the first brush of the floor library; wall: the first texture of the chooser. */
	private static void chooseFloorBrush() throws Exception
	{
		// Selection and the library click are separate steps so the side panel shows the floor
		// library before it is searched.
		onGl(new Step() { public void run() { selectBrush(FLOOR); } });
		onGl(new Step() { public void run() {
			List<ImageButton> library = find(EditorLayout.sidePanel, ImageButton.class, new ArrayList<ImageButton>());
			// Clicks the last ImageButton the side panel holds, in tree order.
			click(library.get(library.size() - 1));
		} });
	}

	private static void chooseWallTexture() throws Exception
	{
		onGl(new Step() { public void run() { selectBrush(WALL); } });
		onGl(new Step() { public void run() { click(first(row("TexturePickerProperty"), ImageButton.class)); } });
		// A path wall takes a texture of 16 tiles, one per neighbour mask.
		onGl(new Step() { public void run() {
			// Clicks every picker whose label mentions 4x4, so a second match would be clicked
			// after the first.
			for (MapImagePicker item : find(row("TextureChooserDialog"), MapImagePicker.class, new ArrayList<MapImagePicker>()))
			{
				if (first(item, Label.class).getText().toString().contains("4x4"))
				{
					click(item.getImageButton());
				}
			}
		} });
		// Closing the chooser fades out first; waiting keeps the next click from landing on the
		// modal dialog.
		waitForDialogsToClose();
	}

	private static void type(final TextField field, final String text)
	{
		// The click gives the field keyboard focus, so each keyTyped character goes into it.
		click(field);
		for (char c : text.toCharArray())
		{
			EditorLayout.stage.keyTyped(c);
		}
	}

	@Test
	public void eachBrushPlacesItsEntityWithItsDefaultProperties() throws Exception
	{
		// The floor and wall brushes need a texture and the text brush needs text before each
		// places an entity.
		chooseFloorBrush();
		chooseWallTexture();
		onGl(new Step() { public void run() { selectBrush(TEXT); } });
		onGl(new Step() { public void run() { type(first(row("TextFieldProperty"), TextField.class), "Hello"); } });

		String[] expected = { "FLOOR", "WALL", "LIGHT", "PICKABLE", "ENTITY_COMPOSITE", "PARTICLE_SYSTEM", "RESPAWN_POINT", "TEXT" };
		for (int i = 0; i < expected.length; i++)
		{
			final int index = i;
			// Captured after selectBrush in the same step, so the template is the one the next
			// click uses.
			final String[] template = new String[1];
			onGl(new Step() { public void run() {
				selectBrush(index);
				template[0] = withoutPlace(brush(index).getHandler().getTemplate().toXmlString());
			} });
			// x runs 0.20, 0.28, and so on up to 0.76 for index 7, so each entity lands on its own
			// spot and the click never selects an earlier one.
			onGl(new Step() { public void run() { clickCanvas(0.2f + 0.08f * index, 0.5f, Buttons.LEFT); } });
			onGl(new Step() { public void run() {
				Entity placed = EditorController.getInstance().getSelectedEntity();
				assertNotNull(expected[index] + " placed", placed);
				assertTrue(expected[index] + " on the map", kinds(map().toFullXml()).containsKey(expected[index]));
				assertEquals(expected[index] + " has the brush's properties", template[0], withoutPlace(placed.toXmlString()));
			} });
		}
		// A brush nobody edited is the entity kind's own default.
		onGl(new Step() { public void run() {
			// LIGHT is never edited above, so its brush template must match a freshly constructed
			// LightEntity.
			assertEquals(withoutPlace(new LightEntity().toXmlString()), withoutPlace(brush(LIGHT).getHandler().getTemplate().toXmlString()));
		} });
	}

	/** The float row of the shown panel titled so. */
	private static FloatSliderField floatRow(String title)
	{
		// The first Label inside a slider field is taken as its title.
		for (FloatSliderField f : find(EditorLayout.stage.getRoot(), FloatSliderField.class, new ArrayList<FloatSliderField>()))
		{
			if (first(f, Label.class).getText().toString().equals(title))
			{
				return f;
			}
		}
		throw new AssertionError(title + " shown");
	}

	private static void key(int keyCode)
	{
		// A full press, down then up, as the stage's key listeners see it.
		EditorLayout.stage.keyDown(keyCode);
		EditorLayout.stage.keyUp(keyCode);
	}

	private static void place(final int brush, final float fx, final float fy) throws Exception
	{
		// Selection and click are separate steps, so the new brush is active before the press
		// reaches the canvas.
		onGl(new Step() { public void run() { selectBrush(brush); } });
		onGl(new Step() { public void run() { clickCanvas(fx, fy, Buttons.LEFT); } });
	}

	@Test
	public void aPropertyChangeReachesThePlacedEntityThenDeleteRemovesIt() throws Exception
	{
		place(LIGHT, 0.5f, 0.5f);
		final LightEntity[] light = new LightEntity[1];
		onGl(new Step() { public void run() {
			// queryPoint is where the click just went, so on the empty map the first entity there
			// is the new light.
			light[0] = (LightEntity) map().findEntitiesAt(EditorController.getInstance().queryPoint, null).get(0);
			// The right button switches to entity mode, where a click selects what lies under it.
			clickCanvas(0.5f, 0.5f, Buttons.RIGHT);
		} });
		onGl(new Step() { public void run() { clickCanvas(0.5f, 0.5f, Buttons.LEFT); } });
		onGl(new Step() { public void run() {
			assertEquals(light[0], EditorController.getInstance().getSelectedEntity());
			// Focus goes to the radius text field in the same step as the key, so Up reaches that
			// field and not the canvas.
			click(first(floatRow("radius"), TextField.class));
			key(Keys.UP);
		} });
		onGl(new Step() { public void run() {
			assertEquals(4.01f, light[0].getOuterRadius(), 0.001f);
			// Back over the canvas, which takes the keys again.
			int[] p = canvas(0.5f, 0.5f);
			EditorLayout.stage.mouseMoved(p[0], p[1]);
			// Forward delete removes the selection; afterwards the map must list no entity of any
			// kind.
			key(Keys.FORWARD_DEL);
		} });
		onGl(new Step() { public void run() { assertEquals(new TreeMap<String, Integer>(), kinds(map().toFullXml())); } });
	}

	@Test
	public void aSelectionFlipsAroundItsCentre() throws Exception
	{
		// Both entities sit at y 0.5, at x 0.3 and 0.4, inside the rectangle dragged from (0.2,
		// 0.3) to (0.5, 0.7).
		place(PICKABLE, 0.3f, 0.5f);
		place(RESPAWN, 0.4f, 0.5f);
		onGl(new Step() { public void run() { clickCanvas(0.5f, 0.5f, Buttons.RIGHT); } });
		// A drag in entity mode selects what the rectangle covers.
		onGl(new Step() { public void run() { dragCanvas(0.2f, 0.3f, 0.5f, 0.7f); } });
		final List<Entity> selected = new ArrayList<Entity>();
		final float[] x = new float[2];
		onGl(new Step() { public void run() {
			selected.addAll(EditorController.getInstance().getSelectedEntities());
			assertEquals(2, selected.size());
			x[0] = selected.get(0).getPosition().x;
			x[1] = selected.get(1).getPosition().x;
			// Clicks every button so labelled on the stage.
			for (TextButton b : find(EditorLayout.stage.getRoot(), TextButton.class, new ArrayList<TextButton>()))
			{
				if (b.getText().toString().equals("flip horizontally"))
				{
					click(b);
				}
			}
		} });
		onGl(new Step() { public void run() {
			// Flipping about the centre maps x to x0 + x1 - x, so the two swap positions: with x0
			// = 3 and x1 = 5 the centre is 4, and 3 becomes 5 while 5 becomes 3.
			assertEquals(x[1], selected.get(0).getPosition().x, 0.001f);
			assertEquals(x[0], selected.get(1).getPosition().x, 0.001f);
		} });
	}

	@Test
	public void theAutotileToolsPickTheTilesTheirRulesGive() throws Exception
	{
		// Path (walls): each tile of a line links with the one on each side, bit 2 and bit 8 of
		// the mask, and shows the texture part of its mask.
		chooseWallTexture();
		onGl(new Step() { public void run() { dragCanvas(0.3f, 0.5f, 0.5f, 0.5f); } });
		onGl(new Step() { public void run() {
			List<PathItem> walls = new ArrayList<PathItem>(map().getWalls());
			assertTrue("a line of walls", walls.size() >= 3);
			// Sorted by grid x; the drag is horizontal, so this puts the walls in line order.
			java.util.Collections.sort(walls, new java.util.Comparator<PathItem>() {
				public int compare(PathItem a, PathItem b) { return a.getPosition2().x - b.getPosition2().x; } });
			for (int i = 0; i < walls.size(); i++)
			{
				// Bit 8 when there is a left neighbour, bit 2 when there is a right one: a line of
				// three gives masks 2, 10 and 8, and the texture index must equal the mask.
				int mask = (i > 0 ? 8 : 0) | (i < walls.size() - 1 ? 2 : 0);
				assertEquals("wall " + i, mask, walls.get(i).getBits());
				assertEquals("wall " + i, mask, walls.get(i).getTextureIndex());
			}
		} });
		// Random (floors): a part of the brush's list, never the same twice in a row.
		onGl(new Step() { public void run() {
			selectBrush(FLOOR);
			// Draw method 0 with parts 0, 1 and 2 loaded into the floor brush.
			EditorController.getInstance().loadFromXml(floorBrush(0, "0,1,2"));
		} });
		onGl(new Step() { public void run() { dragCanvas(0.2f, 0.2f, 0.8f, 0.2f); } });
		onGl(new Step() { public void run() {
			List<TileEntity> tiles = sortedFloor();
			assertTrue("a line of floor tiles", tiles.size() >= 3);
			for (int i = 0; i < tiles.size(); i++)
			{
				assertTrue(tiles.get(i).getTextureIndex() <= 2);
				// No tile may repeat the index of the tile on its left.
				assertTrue(i == 0 || tiles.get(i).getTextureIndex() != tiles.get(i - 1).getTextureIndex());
			}
		} });
		// Blob (floors): a 2x2 block of parts tiles the map, the part chosen by the tile's place.
		onGl(new Step() { public void run() {
			// A new map, so the random floor line does not mix with the blob line.
			EditorSession.getInstance().newMap();
			selectBrush(FLOOR);
			// Draw method 2 with parts 0, 1, 4 and 5, which on a texture four tiles wide are two
			// tiles of one row and the two below them.
			EditorController.getInstance().loadFromXml(floorBrush(2, "0,1,4,5"));
		} });
		onGl(new Step() { public void run() { dragCanvas(0.3f, 0.5f, 0.6f, 0.5f); } });
		onGl(new Step() { public void run() {
			List<TileEntity> tiles = sortedFloor();
			assertTrue("a line of floor tiles", tiles.size() >= 2);
			for (int i = 1; i < tiles.size(); i++)
			{
				// Side by side in one row: left column then right column of the block, in turn.
				assertTrue(tiles.get(i).getTextureIndex() != tiles.get(i - 1).getTextureIndex());
				// XOR 1 switches 0 with 1 and 4 with 5, so neighbours alternate columns: 4, 5, 4
				// and so on.
				assertEquals(tiles.get(i).getTextureIndex(), tiles.get(i - 1).getTextureIndex() ^ 1);
			}
		} });
	}

	/**
	 * FLOOR entity XML for loadFromXml: random parts on, rotation off, grid size 2 x 2, the 4x4
	 * wall texture, with the given draw method and comma-separated part indexes.
	 */
	private static String floorBrush(int drawMethod, String parts)
	{
		return "<entity type=\"FLOOR\" id=\"0\"><editorAttributes><dMethod>" + drawMethod + "</dMethod><overlay>false</overlay>"
				+ "<randParts>true</randParts><randRotate>false</randRotate><texParts>" + parts + "</texParts><texRotations>0</texRotations>"
				+ "</editorAttributes><position x=\"0.0\" y=\"0.0\" /><orientation>0.0</orientation><gridPosition x=\"0\" y=\"0\" />"
				+ "<gridSize x=\"2\" y=\"2\" /><rotation>0</rotation><tex>/textures/map/walls/mt_4x4_wall.png</tex><textureIndex>0</textureIndex>"
				+ "<color r=\"1.0\" g=\"1.0\" b=\"1.0\" a=\"1.0\" /><light>false</light></entity>";
	}

	private static List<TileEntity> sortedFloor()
	{
		List<TileEntity> tiles = new ArrayList<TileEntity>(map().getFloorEntities());
		java.util.Collections.sort(tiles, new java.util.Comparator<TileEntity>() {
			// Sorted by grid x, so neighbours in the list are neighbours in the row.
			public int compare(TileEntity a, TileEntity b) { return a.getPosition2().x - b.getPosition2().x; } });
		return tiles;
	}

	@Test
	public void saveAndReopenKeepEveryEntityKind() throws Exception
	{
		chooseFloorBrush();
		place(FLOOR, 0.2f, 0.5f);
		chooseWallTexture();
		onGl(new Step() { public void run() { clickCanvas(0.3f, 0.5f, Buttons.LEFT); } });
		// Brushes 2 to 6, LIGHT to RESPAWN, at x 0.3 to 0.7 along y 0.6, apart from the floor,
		// wall and text spots.
		for (int brush = LIGHT; brush < TEXT; brush++)
		{
			place(brush, 0.1f + 0.1f * brush, 0.6f);
		}
		onGl(new Step() { public void run() { selectBrush(TEXT); } });
		onGl(new Step() { public void run() { type(first(row("TextFieldProperty"), TextField.class), "Hi"); } });
		onGl(new Step() { public void run() { clickCanvas(0.8f, 0.3f, Buttons.LEFT); } });
		// Resource path; the file is written under the working directory's res folder, which the
		// finally block cleans up.
		final String path = "/maps/EditorToolsJobTest.map";
		final String[] saved = new String[1];
		try
		{
			onGl(new Step() { public void run() {
				EditorSession.getInstance().save(path);
				assertTrue(EditorSession.getInstance().isSaved());
				saved[0] = map().toFullXml();
				// A new map in between, so the reload must rebuild every entity from the file.
				EditorSession.getInstance().newMap();
				EditorSession.getInstance().load(path);
			} });
			onGl(new Step() { public void run() {
				TreeMap<String, Integer> kinds = kinds(saved[0]);
				// Every kind placed above must have come through the save, in the TreeMap's sorted
				// order.
				assertEquals("[ENTITY_COMPOSITE, FLOOR, LIGHT, PARTICLE_SYSTEM, PICKABLE, RESPAWN_POINT, TEXT, WALL]", kinds.keySet().toString());
				// The reloaded map must give exactly the XML that was saved.
				assertEquals(saved[0], map().toFullXml());
			} });
		}
		finally
		{
			new File(com.brimeno.shoot.engine.config.ConfigFile.workingDir + "/res" + path).delete();
		}
	}

	/** Places with the brush, then selects the placed entity in entity mode (right button). */
	private static Entity placeAndSelect(int brush) throws Exception
	{
		place(brush, 0.5f, 0.5f);
		// The right click switches to entity mode and the left click then selects what lies under
		// the centre.
		onGl(new Step() { public void run() { clickCanvas(0.5f, 0.5f, Buttons.RIGHT); } });
		onGl(new Step() { public void run() { clickCanvas(0.5f, 0.5f, Buttons.LEFT); } });
		// Read on the test thread after the GL steps above have run.
		return EditorController.getInstance().getSelectedEntity();
	}

	private static void clickButton(final String text) throws Exception
	{
		onGl(new Step() { public void run() {
			// Only buttons inside the properties panel are searched; the first with the text is
			// clicked and a missing one fails the test.
			for (TextButton b : find(row("PropertiesPanel"), TextButton.class, new ArrayList<TextButton>()))
			{
				if (b.getText().toString().equals(text))
				{
					click(b);
					return;
				}
			}
			throw new AssertionError(text + " shown");
		} });
	}

	@Test
	public void theSettingsEmitterAndSpritePanelsEditTheirEntity() throws Exception
	{
		onGl(new Step() { public void run() { selectBrush(SETTINGS); } });
		onGl(new Step() { public void run() {
			for (IntSliderField f : find(EditorLayout.stage.getRoot(), IntSliderField.class, new ArrayList<IntSliderField>()))
			{
				if (first(f, Label.class).getText().toString().equals("health amount"))
				{
					click(first(f, TextField.class));
					key(Keys.UP);
				}
			}
		} });
		// Up on the health amount field must raise the setting to 26 in the map XML.
		onGl(new Step() { public void run() { assertTrue(map().toFullXml().contains("<healthAmount>26</healthAmount>")); } });

		final Entity emitter = placeAndSelect(PARTICLES);
		assertTrue(emitter.toXmlString().contains("<system></system>"));
		clickButton("add");
		onGl(new Step() { public void run() { assertTrue("an emitter", !emitter.toXmlString().contains("<system></system>")); } });

		// A fresh map, so the centre click selects the new composite and not the emitter already
		// placed there.
		onGl(new Step() { public void run() { EditorSession.getInstance().newMap(); } });
		final Entity composite = placeAndSelect(OBJECT);
		assertTrue(composite.toXmlString().contains("<sprites></sprites>"));
		clickButton("add");
		// A sprite is kept once it has a texture.
		onGl(new Step() { public void run() { click(first(row("TexturePickerProperty"), ImageButton.class)); } });
		// The first texture offered by the chooser.
		onGl(new Step() { public void run() { click(first(row("TextureChooserDialog"), MapImagePicker.class).getImageButton()); } });
		onGl(new Step() { public void run() { assertTrue("a sprite", composite.toXmlString().contains("/textures/map/objects/")); } });
	}

	/**
	 * As clickButton but over any group and without its own GL step, so callers run it inside
	 * onGl.
	 */
	private static void clickText(final Group group, final String text)
	{
		for (TextButton b : find(group, TextButton.class, new ArrayList<TextButton>()))
		{
			if (b.getText().toString().equals(text))
			{
				click(b);
				return;
			}
		}
		throw new AssertionError(text + " shown");
	}

	@Test
	public void aBlockerDrawnWithThePolygonToolGetsItsConvexParts() throws Exception
	{
		final Entity composite = placeAndSelect(OBJECT);
		onGl(new Step() { public void run() { clickText(row("BlockersSection"), "add"); } });
		onGl(new Step() { public void run() { clickText(row("BlockersSection"), "edit"); } });
		// A new blocker has no shape: each click on the canvas adds a corner, here an arrow head
		// with a notch, then "ok" under the canvas keeps it (the click on "ok" adds none).
		final float[][] corners = { { 0.4f, 0.4f }, { 0.5f, 0.5f }, { 0.6f, 0.4f }, { 0.5f, 0.7f } };
		// Corners (0.4, 0.4), (0.5, 0.5), (0.6, 0.4) and (0.5, 0.7): the point at the centre makes
		// a notch, so the shape is concave.
		for (final float[] corner : corners)
		{
			onGl(new Step() { public void run() { clickCanvas(corner[0], corner[1], Buttons.LEFT); } });
		}
		// The "ok" button lies under the canvas, inside the centre panel, so it is searched for
		// there.
		onGl(new Step() { public void run() { clickText(EditorLayout.centerPanel, "ok"); } });
		onGl(new Step() { public void run() {
			com.brimeno.shoot.util.math.polygon.Polygon shape = ((com.brimeno.shoot.engine.entity.composite.elements.BlockerElement)
					((com.brimeno.shoot.engine.entity.composite.CompositeEntity) composite).getBlockers().get(0)).getBlocker().getShape();
			// Four corners split into two parts of three vertices each, every part turning left at
			// its corners.
			assertEquals(4, shape.getVertices().size());
			assertEquals("the notch splits the shape in two", 2, shape.getPartCount());
			for (com.brimeno.shoot.util.math.polygon.ConvexPart part : shape.getConvexParts())
			{
				com.brimeno.shoot.util.math.Vector2f[] v = part.getVertices();
				assertEquals(3, v.length);
				assertTrue("a convex part turns left at each corner", com.brimeno.shoot.util.math.Geometry.isLeftOf(v[0], v[1], v[2]));
			}
			assertTrue("the map keeps the shape", composite.toXmlString().contains("<blockers><blocker"));
		} });
	}

	@Test
	public void aCaptureTheFlagMapOffersTheFlagAndCheckpointBrushes() throws Exception
	{
		final TreeMap<String, Integer> before = new TreeMap<String, Integer>();
		onGl(new Step() { public void run() {
			EditorSession.getInstance().load("/maps/ctf05.map");
			before.putAll(kinds(map().toFullXml()));
			// This map offers 11 tools, two beyond the 9 of a deathmatch map; 9 and 10 are the
			// extra brushes.
			assertEquals(11, EditorController.getInstance().getTools().size());
		} });
		for (final int brush : new int[] { 9, 10 })
		{
			final String[] template = new String[1];
			onGl(new Step() { public void run() {
				selectBrush(brush);
				template[0] = withoutPlace(brush(brush).getHandler().getTemplate().toXmlString());
			} });
			// Brush 9 clicks at x 0.3, brush 10 at x 0.5.
			onGl(new Step() { public void run() { clickCanvas(0.3f + 0.2f * (brush - 9), 0.5f, Buttons.LEFT); } });
			onGl(new Step() { public void run() {
				Entity placed = EditorController.getInstance().getSelectedEntity();
				assertNotNull(placed);
				assertEquals(template[0], withoutPlace(placed.toXmlString()));
				String kind = placed.getEntityType().toString();
				Integer count = before.get(kind);
				if (brush == 9)
				{
					// One flag per team: the new flag takes the place of its team's flag.
					assertTrue(map().getFlags().contains(placed));
					// The count of this kind is unchanged, as the new flag replaces its team's
					// one.
					assertEquals(kind, count, kinds(map().toFullXml()).get(kind));
				}
				else
				{
					assertTrue(map().getAreas().contains(placed));
					// An area adds one; a kind absent before counts as 0, so it becomes 1.
					assertEquals(kind, Integer.valueOf(count == null ? 1 : count + 1), kinds(map().toFullXml()).get(kind));
				}
			} });
		}
		// A deathmatch map drops the flag brushes; F2 then F1 leaves tool mode and comes back to a
		// tool of the shorter list.
		onGl(new Step() { public void run() { EditorSession.getInstance().load("/maps/dm01.map"); } });
		// Both keys in one step: F2 leaves tool mode, F1 returns to it with the tool list rebuilt
		// for this map.
		onGl(new Step() { public void run() { key(Keys.F2); key(Keys.F1); } });
		onGl(new Step() { public void run() {
			assertEquals(9, EditorController.getInstance().getTools().size());
			assertTrue(EditorController.getInstance().isDefaultState());
		} });
	}

	@Test
	public void theToolbarTogglesSwitchTheViews() throws Exception
	{
		final EditorController c = EditorController.getInstance();
		// The six view flags, read before the clicks so each check is relative to whatever the
		// editor started with.
		final boolean[] before = new boolean[6];
		onGl(new Step() { public void run() {
			before[0] = c.isShowGrid();
			before[1] = c.isShowLights();
			before[2] = c.isShowLabels();
			before[3] = c.isShowCollision();
			before[4] = c.isPreviewEnabled();
			before[5] = c.isSnapToGrid();
			click(EditorLayout.toolbar.gridButton);
			click(EditorLayout.toolbar.lightsButton);
			click(EditorLayout.toolbar.labelsButton);
			click(EditorLayout.toolbar.collisionButton);
			click(EditorLayout.toolbar.previewButton);
			click(EditorLayout.toolbar.snapButton);
		} });
		onGl(new Step() { public void run() {
			assertEquals("grid", !before[0], c.isShowGrid());
			assertEquals("lights", !before[1], c.isShowLights());
			assertEquals("labels", !before[2], c.isShowLabels());
			assertEquals("collisions", !before[3], c.isShowCollision());
			assertEquals("preview", !before[4], c.isPreviewEnabled());
			assertEquals("snap", !before[5], c.isSnapToGrid());
		} });
	}

	@Test
	public void theWallLibraryBrushPaintsAndPartOfABuiltInWallIsDeleted() throws Exception
	{
		onGl(new Step() { public void run() { selectBrush(WALL); } });
		onGl(new Step() { public void run() {
			List<ImageButton> library = find(EditorLayout.sidePanel, ImageButton.class, new ArrayList<ImageButton>());
			// Clicks the last ImageButton of the wall library.
			click(library.get(library.size() - 1));
		} });
		onGl(new Step() { public void run() { dragCanvas(0.3f, 0.5f, 0.5f, 0.5f); } });
		onGl(new Step() { public void run() { assertTrue("the library brush paints walls", map().getWalls().size() >= 3); } });

		// dm01, opened from the toolbar: the left half of its 4 x 4 wall block at (7, 5), selected
		// in entity mode with a drag, then Delete; the other half stays
		final int[] walls = new int[1];
		onGl(new Step() { public void run() {
			// The pointer leaves the canvas before loading, as in the per-test setup, so no brush
			// acts on the loaded map.
			int[] p = toScreen(EditorLayout.toolbar, 1, 1);
			EditorLayout.stage.mouseMoved(p[0], p[1]);
		} });
		onGl(new Step() { public void run() {
			EditorSession.getInstance().load("/maps/dm01.map");
			walls[0] = map().getWalls().size();
		} });
		onGl(new Step() { public void run() {
			// two points of the canvas give where it shows the world
			int[] p = canvas(0.25f, 0.25f);
			EditorLayout.stage.mouseMoved(p[0], p[1]);
			Vector2f low = new Vector2f(EditorController.getInstance().queryPoint);
			p = canvas(0.75f, 0.75f);
			EditorLayout.stage.mouseMoved(p[0], p[1]);
			Vector2f high = new Vector2f(EditorController.getInstance().queryPoint);
			// Canvas fraction per world unit: if low.x = 0 and high.x = 20 then sx = 0.025, and
			// world x 7.1 maps to 0.25 + 7.1 * 0.025 = 0.4275.
			float sx = 0.5f / (high.x - low.x), sy = 0.5f / (high.y - low.y);
			// The rectangle spans world x 7.1 to 7.9 and y 5.1 to 6.9, inset from the cell edges
			// so rounding does not catch neighbouring walls.
			dragCanvas(0.25f + (7.1f - low.x) * sx, 0.25f + (5.1f - low.y) * sy, 0.25f + (7.9f - low.x) * sx, 0.25f + (6.9f - low.y) * sy);
		} });
		onGl(new Step() { public void run() {
			// The eight walls inside the rectangle are selected, and the next check expects Delete
			// to remove exactly those eight.
			assertEquals(8, EditorController.getInstance().getSelectedEntities().size());
			key(Keys.FORWARD_DEL);
		} });
		onGl(new Step() { public void run() { assertEquals(walls[0] - 8, map().getWalls().size()); } });
	}

	@Test
	public void aNewFileWithTheWallBrushOverTheCanvasGivesAnEmptyMap() throws Exception
	{
		chooseWallTexture();
		// The wall brush stays active with the pointer over the canvas, so the check shows that
		// starting a new file paints nothing onto the fresh map.
		onGl(new Step() { public void run() { int[] p = canvas(0.5f, 0.5f); EditorLayout.stage.mouseMoved(p[0], p[1]); } });
		onGl(new Step() { public void run() { EditorLayout.toolbar.onNewFile(); } });
		onGl(new Step() { public void run() { assertEquals(0, map().getWalls().size()); } });
	}
}
