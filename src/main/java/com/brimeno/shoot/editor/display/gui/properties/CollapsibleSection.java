package com.brimeno.shoot.editor.display.gui.properties;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.brimeno.shoot.editor.display.gui.EditorLayout;

/**
 * A collapsible panel, providing a header area, which can be clicked to expand or
 * collapse the display of a body into the space after the header row.
 */
public class CollapsibleSection extends Table
{
	// a button used to control the expand state of this section
	Button			expandButton;

	// whether this section can be collapsed (expand button shown)
	boolean			expanded;

	// displays the current title of this section
	private Label	titleLabel;

	// button to close this section
	private Button	closeButton;

	// container showing the items table while expanded
	private Table	bodyContainer;

	// table holding this section's items
	private Table	itemsTable;

	// main title text
	private String	title;

	// subtitle, if any
	private String	subtitle;

	private String	backgroundPrefix;

	// =========================================================

	/** create a new collapsible section */
	public CollapsibleSection()
	{
		// A null title gives no visible header unless expanded is true, so this section has no
		// header.
		this(null, "section-back-3", false, false);
	}

	/** create a new collapsible section with the given title */
	public CollapsibleSection(String title)
	{
		this(title, false);
	}

	/** create a new collapsible section with the given title */
	public CollapsibleSection(String title, boolean expanded)
	{
		// The expanded argument is ignored and the section is always created expanded.
		this(title, "section-back-3", false, true);
	}

	/** create a new collapsible section with the given title and expanded state */
	private CollapsibleSection(String title, boolean closable, boolean expanded)
	{
		this(title, "section-back-3", closable, expanded);
	}

	// =========================================================

	/** create a new collapsible section with the given title and expanded state */
	public CollapsibleSection(String title, String backgroundPrefix, boolean closable, boolean _expanded)
	{
		super(EditorLayout.skin);
		this.expanded = _expanded;

		// Equivalent to (title is non-empty) || _expanded, since && binds tighter than ||.
		boolean visibleHeader = title != null && !title.equals("") || _expanded;

		this.backgroundPrefix = backgroundPrefix;
		this.title = title != null ? title : "";
		this.subtitle = "";

		defaults().fill();
		// The "-collapsed" background is used from the start, and expand later sets the same
		// drawable.
		setBackground(EditorLayout.skin.getDrawable(backgroundPrefix + "-collapsed"));

		// expand button
		expandButton = new Button(EditorLayout.skin, "expand-collapse");
		// The button only shows the state; clicks are handled on the whole header table.
		expandButton.setTouchable(Touchable.disabled);

		// title label
		titleLabel = new Label(title, EditorLayout.skin);

		// optional close button
		if (closable)
		{
			closeButton = new Button(EditorLayout.skin, "cross-small");
			closeButton.addListener(new CloseClickListener(this));
		}

		// container for expanded body
		itemsTable = new Table(EditorLayout.skin);
		itemsTable.defaults().fill().expandX().padTop(2);

		bodyContainer = new Table(EditorLayout.skin);
		bodyContainer.defaults().fill().expandX();
		// The body starts attached, so new sections show their items.
		bodyContainer.add(itemsTable);

		// inner header display area
		Table headerTable = new Table(EditorLayout.skin);
		headerTable.add(expandButton).fill(false);
		headerTable.add(titleLabel).fill()
				.expandX();

		headerTable.setTouchable(Touchable.enabled);
		headerTable.addListener(new ExpandClickListener(this));

		if (visibleHeader)
		{
			// When the header is hidden, the expand and close controls are never shown.
			add(headerTable).expandX().height(30);
			if (closable)
				add(closeButton).fill(false).padRight(4);
			row();
		}

		// Spans three columns so the body covers both the header and close-button cells.
		add(bodyContainer).colspan(3).expandX();
	}

	private void setExpandedState(boolean expanded)
	{
		this.expanded = expanded;
		// a section that can't collapse is kept expanded
		if (!expanded)
			expand(true);
		expandButton.setVisible(expanded);
	}

	private boolean isExpanded()
	{
		return expanded;
	}

	/** add the collapse button for this section to the given group */
	private void addToGroup(ButtonGroup group)
	{
		group.add(expandButton);
	}

	/** add an item to this section's table */
	public final void addItem(Actor item)
	{
		itemsTable.add(item);
		itemsTable.row();
	}

	// .............................................USER ACTION

	/** called when the close button is clicked; does nothing by default */
	protected void onClose()
	{
	}

	@Override
	public void clear()
	{
		// Only the items are removed; the header and the body container are kept.
		itemsTable.clear();
	}

	/** set this section's title */
	public final void setTitle(String s)
	{
		title = s;
		updateTitle();
	}

	/** set an additional subtitle string */
	public final void setSubtitle(String s)
	{
		subtitle = s;
		updateTitle();
	}

	/** update the displayed title */
	private void updateTitle()
	{
		String s = title;
		// Example: title "A" and subtitle "B" give "A - B"; an empty title gives just "B".
		if (subtitle != null && !subtitle.equals(""))
		{
			if (!title.equals(""))
				s += " - ";
			s += subtitle;
		}
		titleLabel.setText(s);
	}

	/** expand or collapse this section */
	public final void expand(boolean expand)
	{
		if (expand)
		{
			// No children means the body was collapsed; this check stops itemsTable from being
			// added twice.
			if (bodyContainer.getChildren().size == 0)
			{
				bodyContainer.add(itemsTable);
				setBackground(EditorLayout.skin.getDrawable(backgroundPrefix + "-collapsed"));
				invalidate();
			}
		} else
		{
			// Collapsing detaches itemsTable but keeps its items for a later expand.
			bodyContainer.clear();
			setBackground(EditorLayout.skin.getDrawable(backgroundPrefix + "-collapsed"));
		}

		if (expandButton.isVisible())
		{
			// The checked state is the inverse of expand, so a checked button means collapsed.
			expandButton.setChecked(!expand);
		}
	}

	/** @return the table holding this section's items */
	private Table getItemsTable()
	{
		return itemsTable;
	}
}
