/*
 * Holds one current tile entity and sends editor input to one of three brush tools, chosen by that
 * entity's draw method. init builds the tools array and a template entity, then reset makes the
 * template current. applyEntity points every tool at the current entity and picks the active tool
 * by draw-method index, so the order of the tools array must match the draw-method values. A mouse
 * move with code 0 checks the current entity's corner footprint against the map's floor entities,
 * or its floor-light entities when the template is an edge tile, and only then asks the active
 * tool to create one. Rotate, index, drag and key-release input is passed to the active tool, and
 * previews are encoded by a HandleRenderer that reads the tools array directly.
 */
package com.brimeno.shoot.editor.model.editing;

import com.brimeno.shoot.editor.display.gui.entity.EntityPropertyBase;
import com.brimeno.shoot.editor.display.gui.entity.ObjectPropertiesPanel;
import com.brimeno.shoot.editor.model.EditorController;
import com.brimeno.shoot.editor.model.EditorMap;
import com.brimeno.shoot.editor.model.EditorSession;
import com.brimeno.shoot.editor.model.autotile.AutoTileHost;
import com.brimeno.shoot.editor.model.autotile.BlobTool;
import com.brimeno.shoot.editor.model.autotile.BrushTool;
import com.brimeno.shoot.editor.model.autotile.IndexSink;
import com.brimeno.shoot.editor.model.autotile.PathTool;
import com.brimeno.shoot.editor.model.autotile.RandomTool;
import com.brimeno.shoot.editor.model.entity.TileEntity;
import com.brimeno.shoot.engine.entity.Entity;
import com.brimeno.shoot.model.map.MapSprite;
import com.brimeno.shoot.util.gl.SpriteBatch2;
import com.brimeno.shoot.util.math.Vector2f;
import com.brimeno.shoot.util.math.polygon.BoundingBox;

import java.util.ArrayList;
import java.util.List;

/** Editor model for placing tile entities. The active fill strategy is
 *  selected by {@link #setMode(int)}; each strategy is a {@link BrushTool}. */
public final class EditMode extends BaseEditorModel implements AutoTileHost {

	private static int DRAW_RANDOM = 0;
	private static int DRAW_PATH = 1;
	private static int DRAW_BLOB = 2;

	/**
	 * The entity being edited: it starts as the template, setEntity replaces it, and every tool
	 * targets it through applyEntity.
	 */
	private TileEntity current;
	private TileEntity template;
	private ObjectPropertiesPanel panel;
	private BrushTool activeTool;
	/**
	 * HandleRenderer reads this array directly and casts tools[1] to PathTool, so index 1 must
	 * stay a PathTool.
	 */
	BrushTool[] tools;

	@Override
	protected final void init() {
		// Indexed by the entity's draw method: 0 = Random, 1 = Path, 2 = Blob.
		tools = new BrushTool[] {
			new RandomTool(this),
			new PathTool(this, true),
			new BlobTool(this),
		};
		template = new TileEntity();
		// reset must run after tools and template exist, because applyEntity indexes tools by the
		// template's draw method.
		reset();
	}

	public final BrushTool getTool(int which) {
		// which is not range-checked: any value outside 0..2 throws
		// ArrayIndexOutOfBoundsException.
		return tools[which];
	}

	@Override
	public final void reset() {
		// reset shows the model with setVisible(true), while setCurrent and setEntity hide it with
		// setVisible(false).
		current = template;
		applyEntity(current);
		setVisible(true);
	}

	private void setCurrent(TileEntity entity) {
		current = entity;
		applyEntity(current);
		setVisible(false);
	}

	private void applyEntity(TileEntity entity) {
		// The draw method is used directly as an array index, so the entity must hold 0, 1 or 2.
		activeTool = tools[entity.getDrawMethod()];
		for (int mode = 0; mode < tools.length; mode++)
			tools[mode].setTarget(entity);
	}

	public final BrushTool getActiveTool() {
		return activeTool;
	}

	/** Switch the fill strategy: 0 = Random, 1 = Path, 2 = Blob. */
	public final void setMode(int index) {
		// If the mode changes, the old tool first writes its properties onto current: going from
		// Path (1) to Blob (2) calls tools[1].declareProperties(current), then sets activeTool to
		// tools[2] and the draw method to 2. Picking the same mode skips declareProperties.
		int prior = current.getDrawMethod();
		if (prior != index)
			tools[prior].declareProperties(current);
		activeTool = tools[index];
		current.setDrawMethod(index);
	}

	private int getModeIndex() {
		return current.getDrawMethod();
	}

	@Override
	protected final void onActivate() {
		super.onActivate();
		// Compared by identity with tools[1]; only path mode with auto enabled applies mask 0 to
		// current on activation.
		if (isAutoEnabled() && activeTool == tools[1])
			((PathTool) activeTool).applyMask(current, 0);
	}

	public final void notifyIfMatch(boolean group, SpriteBatch2 into) {
		// current is added to the batch only when its edge-tile flag equals group and the active
		// tool is applicable.
		if (group == current.isEdgeTile() && activeTool.isApplicable())
			into.add(current);
	}

	@Override
	public final EntityPropertyBase createView() {
		panel = new ObjectPropertiesPanel(this);
		return panel;
	}

	/** Exposes the properties panel as the index sink. */
	@Override
	public final IndexSink getIndexSink() {
		// panel stays null until createView has run.
		return panel;
	}

	@Override
	public final void notifyMoved(float mouseX, float mouseY, int code) {
		super.notifyMoved(mouseX, mouseY, code);
		// Only code 0 places a tile; other codes get just the base-class handling.
		if (code != 0) return;
		if (!activeTool.isApplicable()) return;

		BoundingBox footprint = new BoundingBox();
		footprint.fitPoints(current.getCorners());

		EditorMap map = EditorSession.getInstance().getMap();
		boolean safe = true;
		List<TileEntity> existingList = map.getFloorEntities();
		TileEntity twinEntity = null;
		// The list is picked by the template's edge flag, but the loop below filters by current's
		// flags.
		if (template.isEdgeTile())
			existingList = map.getFloorLightEntities();

		BoundingBox testBounds = new BoundingBox();
		for (TileEntity entity : existingList) {
			// Only entities with the same overlay and edge-tile flags as current can conflict.
			if (current.isOverlay() != entity.isOverlay()) continue;
			if (entity.isEdgeTile() != current.isEdgeTile()) continue;

			testBounds.fitPoints(entity.getCorners());
			if (!footprint.overlapsExclusive(testBounds)) continue;

			// For non-overlay tiles, an overlapping entity with identical corners is a twin to
			// replace, and any other overlap blocks placement. If several twins match, the last
			// one wins. Overlay tiles are blocked only by an entity that current reports as a
			// neighbor.
			if (!current.isOverlay()) {
				Vector2f[] myCorners = current.getCorners();
				Vector2f[] hisCorners = entity.getCorners();
				boolean matches = sameVertices(myCorners, hisCorners);
				if (matches) twinEntity = entity;
				else { safe = false; break; }
			} else {
				if (current.isNeighborOf(entity)) { safe = false; break; }
			}
		}

		// The twin is removed before creation, so the new tile takes its place rather than
		// stacking on it.
		if (safe && twinEntity != null)
			map.removeTileEntity(twinEntity);

		// On success the created sprite, if not null, becomes the selected entity. On conflict the
		// tool is still called with false.
		if (safe) {
			MapSprite created = activeTool.createEntity(true);
			if (created != null)
				EditorController.getInstance().setSelectedEntity(created);
		} else {
			activeTool.createEntity(false);
		}
	}

	/**
	 * Runs the same conflict test as notifyMoved without creating anything, but still removes a
	 * found twin before returning the result.
	 */
	private boolean validatePlacement() {
		boolean safe = true;
		BoundingBox footprint = new BoundingBox();
		footprint.fitPoints(current.getCorners());

		EditorMap map = EditorSession.getInstance().getMap();
		List<TileEntity> existingList = map.getFloorEntities();
		TileEntity twinEntity = null;
		if (template.isEdgeTile())
			existingList = map.getFloorLightEntities();

		BoundingBox testBounds = new BoundingBox();
		for (TileEntity entity : existingList) {
			if (current.isOverlay() != entity.isOverlay()) continue;
			if (entity.isEdgeTile() != current.isEdgeTile()) continue;

			testBounds.fitPoints(entity.getCorners());
			if (!footprint.overlapsExclusive(testBounds)) continue;

			if (!current.isOverlay()) {
				Vector2f[] myCorners = current.getCorners();
				Vector2f[] hisCorners = entity.getCorners();
				boolean matches = sameVertices(myCorners, hisCorners);
				if (matches) twinEntity = entity;
				else { safe = false; break; }
			} else {
				if (current.isNeighborOf(entity)) { safe = false; break; }
			}
		}

		if (safe && twinEntity != null)
			map.removeTileEntity(twinEntity);
		return safe;
	}

	/**
	 * Compares corners pairwise and returns false at the first mismatch. It loops over first's
	 * length, so second must be at least that long.
	 */
	private static boolean sameVertices(Vector2f[] first, Vector2f[] second) {
		for (int i = 0; i < first.length; i++) {
			if (!first[i].equals(second[i])) return false;
		}
		return true;
	}

	@Override
	public final void onKey(int action) {
		super.onKey(action);
		// Action 0 ends the active tool's drag.
		if (action == 0)
			activeTool.finishDrag();
	}

	@Override
	public final void onDrag(float mouseX, float mouseY) {
		activeTool.dragTo(mouseX, mouseY);
	}

	/**
	 * Collects every entity of the chosen list that contains the point, creating the list only on
	 * the first hit, then passes each one to applyToEntity.
	 */
	private void selectAt(float mouseX, float mouseY) {
		EditorMap map = EditorSession.getInstance().getMap();

		List<TileEntity> existingList = map.getFloorEntities();
		if (template.isEdgeTile())
			existingList = map.getFloorLightEntities();

		List<TileEntity> matches = null;
		Vector2f probe = new Vector2f(mouseX, mouseY);
		for (TileEntity entity : existingList) {
			if (entity.containsPoint(probe)) {
				if (matches == null) matches = new ArrayList<TileEntity>();
				matches.add(entity);
			}
		}

		if (matches != null) {
			for (TileEntity entity : matches)
				applyToEntity(entity);
		}
	}

	@Override
	public final float onRotateLeft() {
		super.onRotateLeft();
		// Rotate-left steps the tool to its next rotation and rotate-right to its previous one.
		// The two limit methods below step the tool's index instead, and all four return 0.15f.
		activeTool.onRotateNext();
		return 0.15f;
	}

	@Override
	public final float onRotateRight() {
		super.onRotateRight();
		activeTool.onRotatePrev();
		return 0.15f;
	}

	@Override
	public final float getLeftRotationLimit() {
		super.getLeftRotationLimit();
		activeTool.onIndexNext();
		return 0.15f;
	}

	@Override
	public final float getRightRotationLimit() {
		super.getRightRotationLimit();
		activeTool.onIndexPrev();
		return 0.15f;
	}

	@Override
	public final void onPointerMove(float mouseX, float mouseY) {
		// Does the same hit collection and applyToEntity pass as selectAt, at the pointer
		// position.
		EditorMap map = EditorSession.getInstance().getMap();

		List<TileEntity> existingList = map.getFloorEntities();
		if (template.isEdgeTile())
			existingList = map.getFloorLightEntities();

		List<TileEntity> matches = null;
		Vector2f probe = new Vector2f(mouseX, mouseY);
		for (TileEntity entity : existingList) {
			if (entity.containsPoint(probe)) {
				if (matches == null) matches = new ArrayList<TileEntity>();
				matches.add(entity);
			}
		}

		if (matches != null) {
			for (TileEntity entity : matches)
				applyToEntity(entity);
		}
	}

	private void applyToEntity(TileEntity entity) {
		// With auto disabled every hit entity is handled; with auto enabled only entities whose
		// overlay flag equals the template's. The tool is picked by the hit entity's own draw
		// method, not the active tool.
		if (!isAutoEnabled() || entity.isOverlay() == template.isOverlay()) {
			tools[entity.getDrawMethod()].onRemoved(entity);
		}
	}

	private TileEntity getCurrent() {
		return current;
	}

	@Override
	public final void onEntitySet(Entity entity) {
		TileEntity tileEntity = (TileEntity) entity;
		// The cast fails with ClassCastException for anything but a TileEntity.
		tools[tileEntity.getDrawMethod()].onEntityChanged(tileEntity);
	}

	@Override
	protected final byte[] getPreviewImage() {
		return serializer.encode(current);
	}

	public final void onEntityRemoved(Entity entity) {
		applyToEntity((TileEntity) entity);
	}

	@Override
	protected final Entity getEntity() {
		return current;
	}

	@Override
	public final void setEntity(Entity entity) {
		// Same steps as setCurrent: retarget all tools, pick the active tool, hide the model.
		current = (TileEntity) entity;
		applyEntity(current);
		setVisible(false);
	}

	public final TileEntity getTemplate() {
		return template;
	}

	/**
	 * The byte argument only selects the package-visible constructor; the renderer keeps this
	 * model to reach tools[1].
	 */
	private HandleRenderer serializer = new HandleRenderer(this, (byte) 0);

	public final Entity getTemplateEntity() {
		return template;
	}
}
