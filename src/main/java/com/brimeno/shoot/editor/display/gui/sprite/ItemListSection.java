/*
 * Base table that shows one collapsible panel per item of an entity, under a title and an add
 * button. Subclasses supply the item list, the labels, the panel type, and how items are created
 * and disposed. The items list holds the panels in display order, and refreshTable rebuilds the
 * visible table from it, so each change to that list is followed by refreshTable. setEntity must
 * run before any add or remove, since both use entity.
 */
package com.brimeno.shoot.editor.display.gui.sprite;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.brimeno.shoot.editor.display.gui.EditorLayout;
import com.brimeno.shoot.editor.display.gui.entity.EntityPropertyBase;
import com.brimeno.shoot.engine.entity.Entity;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemListSection extends Table {

	private EntityPropertyBase owner;
	Entity entity;
	private Label title;
	private TextButton addButton;
	private Table itemTable;
	/**
	 * Holds ItemPanel objects rather than the items themselves; each label comes from the panel's
	 * position here.
	 */
	List items;

	public ItemListSection(EntityPropertyBase owner, String title2) {
		this.owner = owner;
		this.title = new Label(title2, EditorLayout.skin, "big");
		this.itemTable = new Table(EditorLayout.skin);
		itemTable.defaults().fill().expandX().padTop(2f);
		this.items = new ArrayList();
		this.addButton = new TextButton(
				"add",
				EditorLayout.skin);
		addButton.addListener(new AddButtonListener(this));
		this.top().left();
		defaults().fill().expandX();
	}

	public final Entity getEntity() {
		return entity;
	}

	protected abstract Object createItem(Entity entity2);

	public final EntityPropertyBase getOwner() {
		return owner;
	}

	/**
	 * Replaces any earlier panels with one per current item, then lays out the title and button on
	 * one row and the item table across both columns below.
	 */
	public final void setEntity(Entity entity) {
		this.entity = entity;
		items.clear();
		List itemsl = getItems(entity);
		for (int i = 0; i < itemsl.size(); i++) {
			Object o = itemsl.get(i);
			newItemPanel(o);
		}
		refreshTable();
		clear();
		add(this.title).pad(4f).expandX();
		add(this.addButton).width(120).expand(false, false);

		row();

		add(this.itemTable).colspan(2);
		row();
	}

	private void rebuildItems() {
		items.clear();
		List itemsl = getItems(entity);
		for (int i = 0; i < itemsl.size(); i++) {
			Object o = itemsl.get(i);
			newItemPanel(o);
		}
	}

	protected abstract List getItems(Entity entity);

	ItemPanel newItemPanel(Object item) {
		ItemPanel ip = createPanel();
		ip.setElement(item);
		items.add(ip);
		return ip;
	}

	protected abstract ItemPanel createPanel();

	/**
	 * The panel is dropped first, then the subclass detaches its element from the entity, then the
	 * rest are relabelled: removing "Link 2" of three turns the old "Link 3" into "Link 2".
	 */
	public final void removeItem(ItemPanel i) {
		items.remove(i);
		Object element = i.getElement();
		disposeItem(entity, element);
		refreshTable();
	}

	protected abstract void disposeItem(Entity entity2, Object element);

	final void refreshTable() {
		itemTable.clear();
		for (int i = 0; i < items.size(); i++) {
			ItemPanel ip = (ItemPanel) items.get(i);
			ip.setTitle(labelFor(i));
			itemTable.add(ip);
			itemTable.row();
		}
	}

	protected abstract String labelFor(int i);

	public final void updateAll() {
		for (int i = 0; i < items.size(); i++) {
			ItemPanel ip = (ItemPanel) items.get(i);
			ip.update();
		}
	}
}
