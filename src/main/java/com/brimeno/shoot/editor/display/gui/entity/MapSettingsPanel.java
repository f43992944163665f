package com.brimeno.shoot.editor.display.gui.entity;

import com.brimeno.shoot.editor.display.gui.properties.IntSliderField;
import com.brimeno.shoot.editor.display.gui.properties.SelectBoxProperty;
import com.brimeno.shoot.editor.display.gui.properties.SelectBoxProperty.SelectBoxEntry;
import com.brimeno.shoot.editor.display.gui.properties.TextFieldProperty;
import com.brimeno.shoot.editor.model.EditorMap;
import com.brimeno.shoot.editor.model.EditorSession;
import com.brimeno.shoot.engine.entity.Entity;
import com.brimeno.shoot.model.weapon.Weapon;

import java.util.List;

/**
 * Properties panel of the map settings brush: the name, the default weapon and its starting ammo,
 * the health and armor pickup amounts and the respawn delays of the session map. It edits the map,
 * not an entity.
 */
public final class MapSettingsPanel extends EntityPropertyBase {

	public MapSettingsPanel() {
		top().left();

		// One listener serves the name and every slider, because applyValues writes all of them at
		// once.
		MapValueListener valueListener = new MapValueListener(this);
		// The name the map is shared and listed under.
		nameProperty = new TextFieldProperty("name", valueListener);
		nameProperty.setEditable(true);
		add(nameProperty);
		row();

		// One entry per weapon, valued with its type.
		List weapons = Weapon.getAll();
		// An empty weapon list gives a box with no entries.
		SelectBoxEntry[] entries = new SelectBoxEntry[weapons.size()];
		for (int i = 0; i < entries.length; i++) {
			Weapon weapon = (Weapon) weapons.get(i);
			// The value is the weapon type, which refreshValues matches against the map's default
			// weapon and updateAmmoRange resolves with Weapon.getByType.
			entries[i] = new SelectBoxEntry(weapon.getDisplayName(), weapon.getType());
		}
		// The weapon box has its own listener rather than valueListener, so applyValues never
		// writes the default weapon.
		weaponBox = new SelectBoxProperty("default weapon", entries, new IntValueListener(this));
		add(weaponBox);
		row();

		// The range is set to the chosen weapon's ammo by updateAmmoRange.
		ammoProperty = new IntSliderField("starting ammo", 0, 100, 1, valueListener);
		add(ammoProperty);
		row();
		healthAmountProperty = new IntSliderField("health amount", 0, 100, 1, valueListener);
		add(healthAmountProperty);
		row();
		healthRespawnProperty = new IntSliderField("health respawn (s)", 0, 120, 1, valueListener);
		add(healthRespawnProperty);
		row();
		armorAmountProperty = new IntSliderField("armor amount", 0, 100, 1, valueListener);
		add(armorAmountProperty);
		row();
		armorRespawnProperty = new IntSliderField("armor respawn (s)", 0, 120, 1, valueListener);
		add(armorRespawnProperty);
		row();
		weaponRespawnProperty = new IntSliderField("weapon respawn (s)", 0, 120, 1, valueListener);
		add(weaponRespawnProperty);
		row();

		// An empty cell takes the spare height and keeps the rows at the top.
		add().expandY();
	}

	/**
	 * The panel edits the session map; the entity of the settings brush carries nothing.
	 */
	@Override public final void bindEntity(Entity entity) {
	}

	@Override public final void refreshValues() {
		EditorMap map = EditorSession.getInstance().getMap();
		// With no map open the fields keep their last values.
		if (map == null) {
			return;
		}
		nameProperty.setValue(map.getName());
		weaponBox.setValue(map.getDefaultWeapon());
		// The range is set before the ammo value, so the ammo is placed in the chosen weapon's
		// range and not in the previous one.
		updateAmmoRange(map.getDefaultWeapon(), false);
		ammoProperty.setClampedValue(map.getDefaultWeaponAmmo());
		healthAmountProperty.setClampedValue(map.getHealthAmount());
		healthRespawnProperty.setClampedValue(map.getHealthRespawn());
		armorAmountProperty.setClampedValue(map.getArmorAmount());
		armorRespawnProperty.setClampedValue(map.getArmorRespawn());
		weaponRespawnProperty.setClampedValue(map.getWeaponRespawn());
	}

	/**
	 * Sets the ammo slider to the range of the given weapon, 0 to its full ammo. With reset, the
	 * starting ammo goes back to half the full ammo, the value a new map starts with.
	 */
	final void updateAmmoRange(Integer weaponType, boolean reset) {
		Weapon weapon = Weapon.getByType(weaponType);
		// For an unknown weapon type the slider keeps its range and its value.
		if (weapon == null) {
			return;
		}
		ammoProperty.setRange(0, weapon.getAmmo(), 1);
		if (reset) {
			// Integer division: a weapon with 25 full ammo starts at 12.
			ammoProperty.setClampedValue(weapon.getAmmo() / 2);
		} else {
			// The current value is set again against the new range, so it can land inside it after
			// the weapon changes.
			ammoProperty.setClampedValue(ammoProperty.getValue());
		}
	}

	/**
	 * Writes the name and the sliders into the session map.
	 */
	final void applyValues() {
		EditorMap map = EditorSession.getInstance().getMap();
		map.setName(nameProperty.getValue());
		// The starting ammo is stored as a short; the slider's top is the weapon's full ammo.
		map.setDefaultWeaponAmmo((short) ammoProperty.getValue());
		map.setHealthAmount(healthAmountProperty.getValue());
		map.setHealthRespawn(healthRespawnProperty.getValue());
		map.setArmorAmount(armorAmountProperty.getValue());
		map.setArmorRespawn(armorRespawnProperty.getValue());
		map.setWeaponRespawn(weaponRespawnProperty.getValue());
	}

	/**
	 * The settings always belong to the map, so every change marks it as modified, except the
	 * writes that filling the fields causes.
	 */
	@Override public final void pushChanges() {
		if (!isRefreshing()) {
			EditorSession.getInstance().markModified();
		}
	}

	private TextFieldProperty nameProperty;
	/**
	 * Not private, so that other classes in this package can reach the weapon box.
	 */
	SelectBoxProperty weaponBox;
	private IntSliderField ammoProperty;
	private IntSliderField healthAmountProperty;
	private IntSliderField healthRespawnProperty;
	private IntSliderField armorAmountProperty;
	private IntSliderField armorRespawnProperty;
	private IntSliderField weaponRespawnProperty;

}
