package com.brimeno.shoot.model.enums;

import com.brimeno.shoot.editor.display.gui.properties.SelectBoxProperty.SelectBoxEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * Layer level enum. {@link #parse(String)} also accepts plain numeric levels.
 * 
 */
public enum LayerLevel
{
	/**
	 * Lowest layer
	 */
	UNDERGROUND(0),
	/**
	 * Objects under the map
	 */
	UNDERGROUND_2(10),
	/**
	 * Objects under the map again
	 */
	UNDERGROUND_3(20),
	/**
	 * auto-illuminated underground layer
	 */
	UNDERGROUND_LIGHT(25, true, LayerLevelType.AUTO_ILLUM), // 25, UNDERGROUND_LIGHT
	/**
	 * normal floor level
	 */
	FLOOR(30), // 30, FLOOR
	/**
	 * floor background
	 */
	FLOOR_BACKGROUND(31, false), // 31, FLOOR_BACKGROUND
	/**
	 * auto-illuminated floor layer
	 */
	FLOOR_LIGHT(32, true, LayerLevelType.AUTO_ILLUM), // 32, FLOOR_LIGHT
	/**
	 * second level of floor
	 */
	FLOOR_2(35, false), // 35, FLOOR_2
	/**
	 * dedicated to blood effects
	 */
	BLOOD(38, false), // 38, BLOOD
	/**
	 * third floor level
	 */
	FLOOR_3(40, false), // 40, FLOOR_3
	/**
	 * player shadows
	 */
	PLAYER_SHADOW(45, false), // 45, PLAYER_SHADOW
	/**
	 * objects lying on the floor
	 */
	ONFLOOR(60), // 60, ONFLOOR
	/**
	 * second level of onfloor
	 */
	ONFLOOR_2(65), // 65, ONFLOOR_2
	/**
	 * third level of onfloor
	 */
	ONFLOOR_3(68), // 68, ONFLOOR_3
	/**
	 * auto-illuminated onfloor layer
	 */
	ONFLOOR_LIGHT(70, true, LayerLevelType.AUTO_ILLUM), // 70, ONFLOOR_LIGHT
	/**
	 * player weapon part, under arms
	 */
	PLAYER_WEAPON_LOW(80, false), // 80, PLAYER_WEAPON_LOW
	PLAYER_ARMS(85, false), // 85, PLAYER_ARMS
	/**
	 * player head here
	 */
	PLAYER_TOP(90, false), // 90, PLAYER_TOP
	/**
	 * to tint the player
	 */
	PLAYER_COLOR(95, false), // 95, PLAYER_COLOR
	/**
	 * part of weapon after head
	 */
	PLAYER_WEAPON_TOP(100, false), // 100, PLAYER_WEAPON_TOP
	/**
	 * bullets under walls
	 */
	BULLET_BACK(110, false), // 110, BULLET_BACK
	/**
	 * something on top of the player
	 */
	ABOVE_PLAYER(110), // 110, ABOVE_PLAYER
	/**
	 * something on top of the player
	 */
	ABOVE_PLAYER_2(114), // 114, ABOVE_PLAYER_2
	/**
	 * something on top of the player
	 */
	ABOVE_PLAYER_3(118), // 118, ABOVE_PLAYER_3
	/**
	 * auto-illuminated layer above the player
	 */
	ABOVE_PLAYER_LIGHT(119, true, LayerLevelType.AUTO_ILLUM), // 119, ABOVE_PLAYER_LIGHT
	/**
	 * walls are placed here
	 */
	WALLS(120), // 120, WALLS
	/**
	 * above walls
	 */
	ABOVE_WALL(125), // 125, ABOVE_WALL
	/**
	 * Normal layer for light
	 */
	LIGHT(130, true, LayerLevelType.LIGHT), // 130, LIGHT
	/**
	 * Over light effect
	 */
	OVER_LIGHT(140, true, LayerLevelType.AUTO_ILLUM), // 140, OVER_LIGHT
	/**
	 * To make special effects on bullet
	 */
	BULLET_LUM_LIGHT(150, false, LayerLevelType.AUTO_ILLUM), // 150, BULLET_LUM_LIGHT
	/**
	 * end level
	 */
	END(160, false), // 160, END
	/**
	 * HUD back layer
	 */
	HUD_BACK(200, false), // 200, HUD_BACK
	/**
	 * HUD front layer
	 */
	HUD_FRONT(210, false); // 210, HUD_FRONT
	
	private int level;
	private boolean displayInEditor;
	private LayerLevelType type;
	private String name;

	/**
	 * Defaults to shown in the editor with STANDARD type.
	 */
	private LayerLevel(int level)
	{
		this(level, true);
	}
	private LayerLevel(int level, boolean displayInEditor)
	{
		this(level, displayInEditor, LayerLevelType.STANDARD);
	}

	private LayerLevel(int level, boolean displayInEditor, LayerLevelType type)
	{
		this.level = level;
		this.displayInEditor = displayInEditor;
		// Editor label derived from the constant name, e.g. FLOOR_BACKGROUND becomes "floor
		// background".
		this.name = toString().replace('_', ' ').toLowerCase();
		this.type = type;
	}
	
	/**
	 * Should be shown in editor
	 * 
	 * @return true if you can select it in editor
	 */
	public final boolean isDisplayInEditor()
	{
		return displayInEditor;
	}

	/**
	 * Int level of this layer
	 * 
	 * @return the numeric level
	 */
	public final int getLevel()
	{
		return level;
	}

	/**
	 * Layer type
	 * 
	 * @return Level type: {@link LayerLevelType#STANDARD STANDARD} for normal use
	 */
	public final LayerLevelType getType()
	{
		return type;
	}
	
	/**
	 * Accepts a constant name or a plain number, e.g. "FLOOR" gives 30 and "42" gives 42; a string
	 * that is neither throws NumberFormatException from the fallback parse.
	 */
	public static int parse(String layerName)
	{
		int result;
		try
		{
			result = valueOf(layerName).getLevel();
		}
		catch (Exception e)
		{
			result = Integer.parseInt(layerName);
		}
		return result;
	}
	
	/**
	 * Returns the first constant in declaration order with this level, so 110 gives BULLET_BACK
	 * and never ABOVE_PLAYER; returns null when no constant matches.
	 */
	public static LayerLevel fromLevel(int level) 
	{
		for(LayerLevel layer : LayerLevel.values())
		{
			if( layer.getLevel() == level )
			{
				return(layer);
			}
		}
		return(null);
	}
	
	/**
	 * Levels with no constant fall back to their digits, e.g. 42 gives "42".
	 */
	public static String toString(int level) 
	{
		String result = String.valueOf(level);
		LayerLevel info = fromLevel( level );
		if( info != null )
		{
			result = info.toString();
		}
		return(result);
	}
	
	/**
	 * Only levels selectable in the editor are listed, in declaration order.
	 */
	public static String[] getAsStrings()
	{
		LayerLevel[] levels = LayerLevel.values();
		List<String> result = new ArrayList<>();
		for(int i=0; i<levels.length; i++)
		{
			if( levels[i].isDisplayInEditor() )
			{
				result.add( levels[i].toString() );
			}
		}
		return result.toArray(new String[result.size()]);
	}
	

	/**
	 * Same filter as getAsStrings, but pairs the lowercase label with the constant itself.
	 */
	public static SelectBoxEntry[] editorEntries() 
	{
		List<SelectBoxEntry> result = new ArrayList<>();
		LayerLevel[] levels = LayerLevel.values();
		for(int i=0; i<levels.length; i++)
		{
			if( levels[i].isDisplayInEditor() )
			{
				result.add( new SelectBoxEntry(levels[i].name, levels[i]) );
			}
		}
		SelectBoxEntry[] data = new SelectBoxEntry[result.size()]; 
		return result.toArray( data );
	}
}
