/*
 * Dialog for four volume levels, global, FX, vocals and in-game music, each picked from a combo of
 * preset percentages. prepare snapshots the current volumes from the audio volumes object into the
 * float fields and sets the combos to match. The global and FX combos push changes live through
 * their listeners. applyVolumes writes the snapshot back, while saveVolumeSettings applies all
 * four combo values and stores them in the config.
 */
package com.brimeno.shoot.display.gui.options;

import com.brimeno.shoot.display.gui.BaseMenu;
import com.brimeno.shoot.display.gui.dialog.DialogPanelBase;
import com.brimeno.shoot.display.gui.widgets.ComboItem;
import com.brimeno.shoot.display.gui.widgets.WidgetContainer;
import com.brimeno.shoot.display.gui.widgets.settings.ComboBox;
import com.brimeno.shoot.display.gui.widgets.settings.SettingsPanel;
import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.engine.config.binding.GameConfig;
import com.brimeno.shoot.engine.config.binding.SoundSettings;
import com.brimeno.shoot.resources.audio.AudioVolumes;

public final class SoundOptionsScreen extends DialogPanelBase {
	private static String screenId = "OPTIONS_SOUND";
	ComboBox globalVolumeSetting;
	ComboBox fxVolumeSetting;
	ComboBox vocalsVolumeSetting;
	ComboBox musicVolumeSetting;
	/**
	 * Snapshot taken by readVolumes during prepare; applyVolumes restores from it.
	 */
	float globalVolume;
	float fxVolume;
	float vocalsVolume;
	float musicVolume;
	AudioVolumes audioVolumes;
	String nextScreen;

	public SoundOptionsScreen(BaseMenu menu, String nextScreen) {
		super(menu, screenId);

		this.nextScreen = nextScreen;
		// The engine's resource loader serves as the audio volumes object read and written here.
		this.audioVolumes = GameEngine.getResourceLoader();
	}

	@Override
	public final void buildLayout(WidgetContainer container) {
		super.showMessage(container, "OPTIONS - SOUND");

		SettingsPanel panel;
		panel = new SettingsPanel(container);
		panel.setPosition(250, 300);

		SoundSettings soundSettings;
		soundSettings = GameConfig.getInstance().sound;

		this.globalVolumeSetting = new ComboBox(panel, "Global volume", createVolumeItems(1.0F), soundSettings.globalVolume);
		this.globalVolumeSetting.addClickListener(new GlobalVolumeListener(this));
		this.fxVolumeSetting = new ComboBox(panel, "FX volume", createVolumeItems(1.0F), soundSettings.fxVolume);
		this.fxVolumeSetting.addClickListener(new FxVolumeListener(this));
		this.vocalsVolumeSetting = new ComboBox(panel, "Vocals volume", createVolumeItems(1.0F), soundSettings.vocalVolume);
		this.vocalsVolumeSetting.addClickListener(new MouseSensitivityListener(this));
		// Music items are built at half scale, so "100%" stores 0.5 and "50%" stores 0.25.
		this.musicVolumeSetting = new ComboBox(panel, "Ingame music volume", createVolumeItems(0.5F), soundSettings.musicVolume);
		this.musicVolumeSetting.addClickListener(new AimSensitivityListener(this));
		this.addButton("BACK", new ApplyAndReturnListener(this));
		this.addButton("APPLY", new ConditionalReturnListener(this));
		this.addKeyListener(new EscapeApplyListener(this));
	}

	/**
	 * Builds 13 items from OFF to 100%, in 5% steps up to 20% and 10% steps after that. Each value
	 * is the percentage as a fraction times the scale factor, e.g. "30%" with 1.0 gives 0.3.
	 */
	private static ComboItem[] createVolumeItems(float quarterVolume) {
		ComboItem[] volumes = new ComboItem[] { new ComboItem("OFF", 0.0F * quarterVolume),
				new ComboItem("5%", 0.05F * quarterVolume), new ComboItem("10%", 0.1F * quarterVolume),
				new ComboItem("15%", 0.15F * quarterVolume), new ComboItem("20%", 0.2F * quarterVolume),
				new ComboItem("30%", 0.3F * quarterVolume), new ComboItem("40%", 0.4F * quarterVolume),
				new ComboItem("50%", 0.5F * quarterVolume), new ComboItem("60%", 0.6F * quarterVolume),
				new ComboItem("70%", 0.7F * quarterVolume), new ComboItem("80%", 0.8F * quarterVolume),
				new ComboItem("90%", 0.9F * quarterVolume), new ComboItem("100%", 1.0F * quarterVolume) };

		return volumes;
	}

	private void readVolumes() {
		this.fxVolume = this.audioVolumes.getFxVolume();
		this.vocalsVolume = this.audioVolumes.getVocalsVolume();
		this.globalVolume = this.audioVolumes.getGlobalVolume();
		this.musicVolume = this.audioVolumes.getMusicVolume();
	}

	/**
	 * Undoes live changes made through the combo listeners since the last prepare by restoring the
	 * snapshot.
	 */
	void applyVolumes() {
		this.audioVolumes.setFxVolume(this.fxVolume);
		this.audioVolumes.setVocalsVolume(this.vocalsVolume);
		this.audioVolumes.setGlobalVolume(this.globalVolume);
		this.audioVolumes.setMusicVolume(this.musicVolume);
	}

	@Override
	public final void prepare() {
		super.prepare();
		// Reading first makes the combos show the volumes currently in effect rather than the
		// stored config values set in buildLayout.
		this.readVolumes();
		this.globalVolumeSetting.setValue(this.globalVolume);
		this.fxVolumeSetting.setValue(this.fxVolume);
		this.vocalsVolumeSetting.setValue(this.vocalsVolume);
		this.musicVolumeSetting.setValue(this.musicVolume);
	}

	/**
	 * Values pass through the audio volumes object first and the config copies them back from its
	 * getters, so the saved config holds what that object reports. Always returns true.
	 */
	boolean saveVolumeSettings() {
		SoundSettings soundSettings;
		soundSettings = GameConfig.getInstance().sound;
		this.audioVolumes.setFxVolume((Float) this.fxVolumeSetting.getValue());
		this.audioVolumes.setVocalsVolume((Float) this.vocalsVolumeSetting.getValue());
		this.audioVolumes.setGlobalVolume( (Float) this.globalVolumeSetting.getValue());
		this.audioVolumes.setMusicVolume((Float) this.musicVolumeSetting.getValue());
		soundSettings.fxVolume = this.audioVolumes.getFxVolume();		
		soundSettings.vocalVolume = this.audioVolumes.getVocalsVolume();
		soundSettings.globalVolume = this.audioVolumes.getGlobalVolume();
		soundSettings.musicVolume = this.audioVolumes.getMusicVolume();
		GameConfig.getInstance().save();

		return true;
	}
}
