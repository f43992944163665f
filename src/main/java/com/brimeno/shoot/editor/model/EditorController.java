/*
 * Central singleton state for the level editor: the tool-mode stack, the ordered brush list shown
 * in the side panel, the single and multiple entity selection, and view toggles whose setters also
 * update toolbar buttons. The constructor registers brushes in two lookup maps, but the visible
 * list is built only by refreshToolList, which setLevelType runs when reset is true. Selection
 * starts with a point or area query on the session map. indexOfTool then finds the brush whose
 * descriptor matches the entity, and currentTool and the layout panels are updated. Mode switches
 * replace the whole stack with either the ViewPanTool or the MoveTool state, hiding the old top
 * and showing the new one.
 */
package com.brimeno.shoot.editor.model;

import com.brimeno.shoot.editor.display.gui.EditorLayout;
import com.brimeno.shoot.editor.model.palette.EntityDescriptor;
import com.brimeno.shoot.editor.model.brushes.CheckpointBrush;
import com.brimeno.shoot.editor.model.brushes.FlagBrush;
import com.brimeno.shoot.editor.model.brushes.FloorBrush;
import com.brimeno.shoot.editor.model.brushes.LightBrush;
import com.brimeno.shoot.editor.model.brushes.MultiSelectBrush;
import com.brimeno.shoot.editor.model.brushes.ObjectBrush;
import com.brimeno.shoot.editor.model.brushes.ParticlesBrush;
import com.brimeno.shoot.editor.model.brushes.PickableBrush;
import com.brimeno.shoot.editor.model.brushes.RespawnBrush;
import com.brimeno.shoot.editor.model.brushes.SettingsBrush;
import com.brimeno.shoot.editor.model.brushes.TextBrush;
import com.brimeno.shoot.editor.model.brushes.WallBrush;
import com.brimeno.shoot.editor.model.editing.BaseEditorModel;
import com.brimeno.shoot.editor.model.tools.MoveTool;
import com.brimeno.shoot.editor.model.tools.Tool;
import com.brimeno.shoot.editor.model.tools.ViewPanTool;
import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.engine.entity.Entity;
import com.brimeno.shoot.model.game.type.BaseGameType;
import com.brimeno.shoot.model.game.type.GameMode;
import com.brimeno.shoot.model.game.type.LevelType;
import com.brimeno.shoot.util.Color2;
import com.brimeno.shoot.util.XmlUtil;
import com.brimeno.shoot.util.math.Point2;
import com.brimeno.shoot.util.math.Vector2f;
import com.brimeno.shoot.util.math.polygon.BoundingBox;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

public final class EditorController
{
	public Vector2f				startPoint		= new Vector2f();

	/**
	 * Point passed to the map's point query by selectNextEntity and cycleEntity; nothing in this
	 * class writes it, so callers set it before cycling.
	 */
	public Vector2f				queryPoint		= new Vector2f();

	public Point2				cameraPosition	= new Point2();

	private EditorSession		world			= EditorSession.getInstance();

	private boolean				snapToGrid		= true;
	private boolean				gameRunning		= false;
	private boolean				showGrid;
	private boolean				showCollision;
	private boolean				showLights;
	private boolean				showLabels;

	// Settings
	private boolean				previewEnabled	= true;

	// Entity selection
	private BaseGameType		levelType;
	private Entity				selectedEntity;
	/**
	 * Selection methods replace this list object instead of clearing it, so a list obtained
	 * earlier from getSelectedEntities stops tracking the selection.
	 */
	private List				selectedEntities	= new ArrayList();

	// Tool mode
	private Stack				stateStack;
	/**
	 * Base of the stack in tool mode: selectTool clears the stack back to this state, while
	 * enterEntityMode clears it back to the MoveTool in entityState.
	 */
	private ViewPanTool			defaultState	= new ViewPanTool(this);
	private MoveTool			entityState		= new MoveTool(this);

	// Everything is a brush.
	private List				tools			= new ArrayList();
	/**
	 * Brushes keyed by simple class name; a later registration with the same simple name replaces
	 * the earlier one.
	 */
	private Map					toolsByClass	= new HashMap();
	private Map					toolsByEntityType = new HashMap();

	// Current tool
	private EntityDescriptor	previousTool;
	protected EntityDescriptor			currentTool;
	private MultiSelectBrush	brushTool;
	/**
	 * Position of the chosen brush in tools, or -1 when none was chosen or refreshToolList dropped
	 * it.
	 */
	private int					toolIndex;
	private BoundingBox			queryBox		= new BoundingBox();

	private static EditorController	instance;
	private static float			defaultRadius	= 8f;
	public static final Color2		selectionColor	= new Color2(1f, 0f, 0f,
															1f);

	private EditorController()
	{
		snapToGrid = true;
		gameRunning = false;
		previewEnabled = true;
		selectedEntities = new ArrayList();
		stateStack = new Stack();
		stateStack.add(defaultState);

		tools = new ArrayList();
		toolsByClass = new HashMap();
		toolsByEntityType = new HashMap();

		// Registration fills only the two lookup maps, not tools; the visible list stays empty
		// until refreshToolList builds it.
		registerTool(new FloorBrush());
		registerTool(new WallBrush());
		registerTool(new LightBrush());
		registerTool(new PickableBrush());
		registerTool(new ObjectBrush());
		registerTool(new ParticlesBrush());
		registerTool(new RespawnBrush());
		registerTool(new TextBrush());
		registerTool(new SettingsBrush());
		registerTool(new FlagBrush());
		registerTool(new CheckpointBrush());

		toolIndex = -1;

		brushTool = new MultiSelectBrush();
	}

	private void registerTool(EntityDescriptor desc)
	{
		toolsByClass.put(desc.getClass().getSimpleName(), desc);
		toolsByEntityType.put(desc.getType(), desc);
	}

	public static EditorController getInstance()
	{
		if (instance == null)
		{
			instance = new EditorController();
		}

		return instance;
	}

	public final void setPreviewEnabled(boolean previewEnabled)
	{
		this.previewEnabled = previewEnabled;
		EditorLayout.toolbar.previewButton.setChecked(previewEnabled);
	}

	public final boolean isPreviewEnabled()
	{
		return previewEnabled;
	}

	/**
	 * Pops only when the given tool is on top; a tool lower in the stack stays put. After popping,
	 * the new top, if any, gets onShow.
	 */
	public final void popState(Tool tool)
	{
		if (stateStack.peek() == tool)
		{
			stateStack.pop();
			tool.onHide();

			if (!stateStack.isEmpty())
			{
				((Tool) stateStack.peek()).onShow();
			}
		}
	}

	public final void pushState(Tool tool)
	{
		if (!stateStack.isEmpty())
		{
			((Tool) stateStack.peek()).onHide();
		}

		stateStack.add(tool);
		tool.onShow();
	}

	/**
	 * Stack.peek throws EmptyStackException if popState has removed the last tool.
	 */
	public final Tool currentState()
	{
		return (Tool) stateStack.peek();
	}

	public final List getTools()
	{
		return tools;
	}

	/**
	 * Wraps forward: with 11 brushes and toolIndex 10 it selects (10 + 1) % 11 = 0. An empty tool
	 * list makes the modulo throw ArithmeticException.
	 */
	public final void selectNextTool()
	{
		selectTool((toolIndex + 1) % tools.size());
	}

	/**
	 * Wraps backward: toolIndex 0 gives -1 and toolIndex -1 gives -2, both becoming the last
	 * index.
	 */
	public final void selectPreviousTool()
	{
		int i = toolIndex - 1;

		if (i < 0)
		{
			i = tools.size() - 1;
		}

		selectTool(i);
	}

	/**
	 * Switches to tool mode. A non-negative i picks that brush; -1 reselects the brush at
	 * toolIndex, or, if none was chosen yet, the brush matching the selected entity, else brush 0.
	 * Each branch resets the chosen handler before the panels and toolbar update.
	 */
	public final void selectTool(int i)
	{
		if (!stateStack.isEmpty())
		{
			Tool state = (Tool) stateStack.peek();
			state.onHide();
		}

		// The stack is emptied, not popped one by one, so tools pushed beneath the top never get
		// their own onHide.
		stateStack.clear();
		stateStack.add(defaultState);

		if (i >= 0)
		{
			setCurrentTool((EntityDescriptor) tools.get(i));
			currentTool.getHandler().reset();
			toolIndex = i;
		}
		else if (toolIndex >= 0)
		{
			setCurrentTool((EntityDescriptor) tools.get(toolIndex));
			currentTool.getHandler().reset();
		}
		else
		{
			i = indexOfTool(selectedEntity);

			if (i >= 0)
			{
				setCurrentTool((EntityDescriptor) tools.get(i));
				currentTool.getHandler().reset();
				toolIndex = i;
			}
			else
			{
				setCurrentTool((EntityDescriptor) tools.get(0));
				currentTool.getHandler().reset();
				toolIndex = 0;
			}
		}

		EditorLayout.showItem(currentTool);
		EditorLayout.sidePanel.setTool(currentTool);
		EditorLayout.toolbar.showToolMode();

		defaultState.onShow();
	}

	/**
	 * Enters entity mode.
	 */
	public final void enterEntityMode()
	{
		if (!stateStack.isEmpty())
		{
			Tool state = (Tool) stateStack.peek();
			state.onHide();
		}

		stateStack.clear();
		stateStack.add(entityState);

		// Reselect entity if present.
		selectEntity(selectedEntity);

		// selectEntity above rebinds the selected entity to its brush's handler, or sets
		// currentTool to null when nothing matches, before the toolbar switches to entity mode.
		EditorLayout.toolbar.showEntityMode();
		entityState.onShow();
	}

	/**
	 * Flips modes only when a base state is on top; with a pushed tool on top neither branch runs.
	 * If the mouse is over the center panel, the leaving state gets onMouseExit and the entering
	 * one onMouseEnter, so hover handling follows the mode.
	 */
	public final void toggleMode()
	{
		if (stateStack.peek() == entityState)
		{
			if (EditorLayout.centerPanel.isMouseOver())
			{
				entityState.onMouseExit();
			}

			selectTool(-1);

			if (EditorLayout.centerPanel.isMouseOver())
			{
				defaultState.onMouseEnter();
			}
		}
		else if (stateStack.peek() == defaultState)
		{
			if (EditorLayout.centerPanel.isMouseOver())
			{
				defaultState.onMouseExit();
			}

			enterEntityMode();

			if (EditorLayout.centerPanel.isMouseOver())
			{
				entityState.onMouseEnter();
			}
		}
	}

	public final boolean isDefaultState()
	{
		if (stateStack.peek() == defaultState)
		{
			return true;
		}

		return false;
	}

	public final void refreshTool()
	{
		if (currentTool != null)
		{
			currentTool.getHandler().recreateEntity();
			// The handler's preview is visible only in tool mode.
			currentTool.getHandler().setVisible(isDefaultState());
			EditorLayout.showItem(currentTool);
		}
	}

	public final void resetAllTools()
	{
		for (int i = 0; i < tools.size(); i++)
		{
			BaseEditorModel model = ((EntityDescriptor) tools.get(i))
					.getHandler();
			model.reset();
		}
	}

	public final void refreshAllTools()
	{
		for (int i = 0; i < tools.size(); i++)
		{
			BaseEditorModel model = ((EntityDescriptor) tools.get(i))
					.getHandler();
			model.recreateEntity();
		}
	}

	public final void bindToolListener()
	{
		if (currentTool != null)
		{
			EditorLayout.showObjectDialog(currentTool.getPalette(),
					new EditorToolListener(this));
		}
	}

	public final void loadFromXml(String xml)
	{
		if (currentTool != null)
		{
			BaseEditorModel model = currentTool.getHandler();

			if (model != null)
			{
				Entity template = model.getTemplate();
				template.readXml(XmlUtil.parse(xml).getFirstChild(), true);

				selectTool(currentTool.getPanel().getSelectedIndex());

				// selectTool rebuilds the stack without mouse events, so the new top is told here
				// whether the pointer is over the center panel.
				if (EditorLayout.centerPanel.isMouseOver())
				{
					((Tool) stateStack.peek()).onMouseEnter();
				}
				else
				{
					((Tool) stateStack.peek()).onMouseExit();
				}
			}
		}
	}

	public final void removeSelectedEntity()
	{
		if (currentTool != null)
		{
			if (currentTool.isMovable())
			{
				BaseEditorModel model = currentTool.getHandler();

				if (model != null)
				{
					// The handler copies the entity's state first; selectTool then returns to tool
					// mode on the matching brush, and -1 falls back through selectTool's rules.
					model.copyEntityState();

					selectTool(indexOfTool(selectedEntity));

					if (EditorLayout.centerPanel.isMouseOver())
					{
						((Tool) stateStack.peek()).onMouseEnter();
					}
					else
					{
						((Tool) stateStack.peek()).onMouseExit();
					}
				}
			}
		}
	}

	/**
	 * Binds e to the handler of the first brush that matches it; a null or unmatched entity sets
	 * currentTool to null, and both layout panels follow.
	 */
	private void selectEntity(Entity e)
	{
		int i = indexOfTool(e);

		if (i >= 0)
		{
			setCurrentTool((EntityDescriptor) tools.get(i));
			this.currentTool.getHandler().setEntity(e);
		}
		else
		{
			setCurrentTool(null);
		}

		EditorLayout.showItem(currentTool);
		EditorLayout.sidePanel.setTool(currentTool);
	}

	/**
	 * Looks up the entity's exact runtime class and returns null when no brush type equals it.
	 */
	public final EntityDescriptor getToolFor(Entity e)
	{
		return (EntityDescriptor) toolsByEntityType.get(e.getClass());
	}

	/**
	 * A non-empty multi-selection switches to the MultiSelectBrush, shows and activates it, and
	 * clears the side panel; an empty one clears currentTool and both panels.
	 */
	private void resetSelection()
	{
		if (selectedEntities.size() > 0)
		{
			setCurrentTool(brushTool);
			EditorLayout.showItem(currentTool);
			currentTool.getHandler().activate();
			EditorLayout.sidePanel.setTool(null);
		}
		else
		{
			setCurrentTool(null);
			EditorLayout.showItem(null);
			EditorLayout.sidePanel.setTool(null);
		}
	}

	private void setCurrentTool(EntityDescriptor padPanel)
	{
		previousTool = currentTool;
		this.currentTool = padPanel;
	}

	/**
	 * Scans tools in order, so the first matching descriptor wins; null or no match gives -1.
	 */
	private int indexOfTool(Entity e)
	{
		if (e != null)
		{
			for (int i = 0; i < tools.size(); i++)
			{
				EntityDescriptor p = (EntityDescriptor) tools.get(i);

				if (p.matches(e))
				{
					return i;
				}
			}
		}

		return -1;
	}

	public final EntityDescriptor getCurrentTool()
	{
		return currentTool;
	}

	public final EntityDescriptor getPreviousTool()
	{
		return previousTool;
	}

	private static void clearToolPanel()
	{
		EditorLayout.showItem(null);
	}

	public final boolean isToolActive()
	{
		if (currentTool == null)
		{
			return false;
		}
		else
		{
			if (currentTool.getHandler() == null)
			{
				return false;
			}

			return currentTool.getHandler().isActive();
		}
	}

	public final void setGameRunning(boolean running)
	{
		this.gameRunning = running;

		GameEngine.getLighting().setEnabled(running);

		EditorLayout.toolbar.runButton.setChecked(running);
	}

	public final boolean isGameRunning()
	{
		return gameRunning;
	}

	/**
	 * Like the other view setters, it keeps the field and its toolbar toggle in step, so
	 * EditorLayout.toolbar must exist before it is called.
	 */
	public final void setSnapToGrid(boolean snap)
	{
		this.snapToGrid = snap;
		EditorLayout.toolbar.snapButton.setChecked(snap);
	}

	public final boolean isSnapToGrid()
	{
		return snapToGrid;
	}

	public final boolean isShowGrid()
	{
		return showGrid;
	}

	public final void setShowGrid(boolean showGrid)
	{
		this.showGrid = showGrid;
		EditorLayout.toolbar.gridButton.setChecked(showGrid);
	}

	public final boolean isShowCollision()
	{
		return showCollision;
	}

	public final void setShowCollision(boolean showCollision)
	{
		this.showCollision = showCollision;
		EditorLayout.toolbar.collisionButton.setChecked(showCollision);
	}

	public final boolean isShowLights()
	{
		return showLights;
	}

	public final void setShowLights(boolean showLights)
	{
		this.showLights = showLights;
		EditorLayout.toolbar.lightsButton.setChecked(showLights);
	}

	public final boolean isShowLabels()
	{
		return showLabels;
	}

	public final void setShowLabels(boolean showLabels)
	{
		this.showLabels = showLabels;
		EditorLayout.toolbar.labelsButton.setChecked(showLabels);
	}

	/**
	 * If e is the single selection it is dropped and, outside tool mode, currentTool becomes null;
	 * otherwise e leaves the multi-selection and, outside tool mode, resetSelection picks the
	 * multi-select brush or nothing.
	 */
	public final void removeEntity(Entity e)
	{
		if (e == selectedEntity)
		{
			selectedEntity = null;

			if (!isDefaultState())
			{
				selectEntity(selectedEntity);
			}
		}
		else
		{
			selectedEntities.remove(e);

			if (!isDefaultState())
			{
				resetSelection();
			}
		}
	}

	public final Entity getSelectedEntity()
	{
		return selectedEntity;
	}

	/**
	 * Returns the live list, not a copy.
	 */
	public final List getSelectedEntities()
	{
		return selectedEntities;
	}

	public final void setSelectedEntity(Entity entity)
	{
		this.selectedEntity = entity;
	}

	private void setSelectedEntities(List entity)
	{
		this.selectedEntities = entity;
	}

	/**
	 * Cycles through the entities under queryPoint. With hits [A, B, C]: no selection picks A; B
	 * gives C; C wraps to (2 + 1) % 3 = 0, which is A; a selection not under the point restarts at
	 * A. No hits clears the selection, and the multi-selection is discarded first.
	 */
	public final Entity selectNextEntity()
	{
		selectedEntities = new ArrayList();

		Entity selected = null;
		List entities = world.getMap().findEntitiesAt(queryPoint, null);

		if (entities.size() > 0)
		{
			if (selectedEntity == null)
			{
				selectedEntity = (Entity) entities.get(0);
			}
			else
			{
				for (int i = 0; i < entities.size(); i++)
				{
					if (entities.get(i) == selectedEntity)
					{
						selected = (Entity) entities
								.get((i + 1) % entities.size());
					}
				}

				if (selected == null && entities.size() > 0)
				{
					selectedEntity = (Entity) entities.get(0);
				}
				else
				{
					selectedEntity = selected;
				}
			}
		}
		else
		{
			selectedEntity = null;
		}

		selectEntity(selectedEntity);
		return selectedEntity;
	}

	/**
	 * Cycles through entities under queryPoint exactly as selectNextEntity does.
	 */
	private Entity cycleEntity(EntityFilter filter)
	{
		selectedEntities = new ArrayList();

		Entity selected = null;
		List entities = world.getMap().findEntitiesAt(queryPoint, null);

		if (entities.size() > 0)
		{
			if (selectedEntity == null)
			{
				selectedEntity = (Entity) entities.get(0);
			}
			else
			{
				for (int i = 0; i < entities.size(); i++)
				{
					if (entities.get(i) == selectedEntity)
					{
						selected = (Entity) entities
								.get((i + 1) % entities.size());
					}
				}

				if (selected == null && entities.size() > 0)
				{
					selectedEntity = (Entity) entities.get(0);
				}
				else
				{
					selectedEntity = selected;
				}
			}
		}
		else
		{
			selectedEntity = null;
		}

		selectEntity(selectedEntity);
		return selectedEntity;
	}

	public final List selectEntitiesInArea(Vector2f startPoint2,
			Vector2f queryPoint2)
	{
		queryBox.reset();
		queryBox.include(startPoint2);
		queryBox.include(queryPoint2);

		List intersection = world.getMap().findEntitiesInShape(queryBox, null);

		// Exactly one hit becomes a single selection with its brush; zero or several hits clear
		// the single selection and become the multi-selection, so an empty drag leaves no tool.
		if (intersection.size() == 1)
		{
			selectedEntities = new ArrayList();
			selectedEntity = (Entity) intersection.get(0);
			selectEntity(selectedEntity);
		}
		else
		{
			selectedEntity = null;
			selectEntity(selectedEntity);

			selectedEntities = intersection;
			resetSelection();
		}

		return intersection;
	}

	public final BoundingBox getQueryBox()
	{
		return this.queryBox;
	}

	/**
	 * With reset and an existing level type, switching to a different type makes the old one run
	 * onEditorRemove on the session map. The game type is then rebuilt from the new level type,
	 * and reset also rebuilds the brush list.
	 */
	public final void setLevelType(LevelType levelType, boolean reset)
	{
		LevelType previousLevelType = this.levelType == null ? null
				: this.levelType.getLevelType();

		if (reset && this.levelType != null)
		{
			if (!levelType.equals(previousLevelType))
			{
				previousLevelType.onEditorRemove(EditorSession.getInstance()
						.getMap());
			}
		}

		this.levelType = BaseGameType.create(null,
				GameMode.getFromMapType(levelType));

		if (reset)
		{
			refreshToolList();
		}
	}

	public final BaseGameType getLevelType()
	{
		return levelType;
	}

	public final EntityDescriptor getTool(Class class1)
	{
		return (EntityDescriptor) toolsByClass.get(class1.getSimpleName());
	}

	public final void refreshToolList()
	{
		// Remembers the chosen brush object before clearing, so its new position can be found.
		Object lastTool = toolIndex >= 0 ? tools.get(toolIndex) : null;

		tools.clear();

		tools.add(toolsByClass.get(FloorBrush.class.getSimpleName()));
		tools.add(toolsByClass.get(WallBrush.class.getSimpleName()));
		tools.add(toolsByClass.get(LightBrush.class.getSimpleName()));
		tools.add(toolsByClass.get(PickableBrush.class.getSimpleName()));
		tools.add(toolsByClass.get(ObjectBrush.class.getSimpleName()));
		tools.add(toolsByClass.get(ParticlesBrush.class.getSimpleName()));
		tools.add(toolsByClass.get(RespawnBrush.class.getSimpleName()));
		tools.add(toolsByClass.get(TextBrush.class.getSimpleName()));
		tools.add(toolsByClass.get(SettingsBrush.class.getSimpleName()));

		// After the nine common brushes, the level type adds its own by simple class name; each
		// name must be one registered in the constructor.
		String[] types = levelType.getLevelType().getBrushTypes();

		for (String s : types)
		{
			tools.add(toolsByClass.get(s));
		}

		EditorLayout.sidePanel.rebuildTools();

		// Keeps toolIndex pointing at the last chosen tool in the rebuilt list, or -1 if it is gone.
		toolIndex = lastTool == null ? -1 : tools.indexOf(lastTool);

		// In tool mode the current brush is reselected at its new index; if it is no longer
		// listed, the stack and panels stay as they were.
		if (isDefaultState())
		{
			for (int i = 0; i < tools.size(); i++)
			{
				if (currentTool == tools.get(i))
				{
					selectTool(i);
					return;
				}
			}
		}
	}
}
