/*
 * Base class for a map zone. It holds the zone's name, size, offset, validity, item amounts and
 * respawn times, default weapon and ammo, and an optional background texture. The constructor
 * takes the engine's lighting, sets the defaults and registers a FowLayer named BACKGROUND_BATCH
 * with the LayerManager, so each new zone adds a drawable. fromXml2 overwrites these values from
 * an attributes child and also writes the ambient and light colours into the shared lighting.
 * applyLight is a static helper that blocks the nav-map cells covered by a light blocker.
 */
package com.brimeno.shoot.model.map;

import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.engine.layer.LayerManager;
import com.brimeno.shoot.engine.lighting.LightingEngine;
import com.brimeno.shoot.model.gl.FowLayer;
import com.brimeno.shoot.model.lighting.LightBlocker;
import com.brimeno.shoot.model.weapon.Weapon;
import com.brimeno.shoot.resources.texture.Texture2;
import com.brimeno.shoot.util.XmlUtil;
import com.brimeno.shoot.util.math.Point2;
import com.brimeno.shoot.util.math.Vector2f;
import com.brimeno.shoot.util.math.polygon.BoundingBox;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public abstract class MapZone {
	/**
	 * The engine-wide lighting taken at construction. fromXml2 writes colours into it, so loading
	 * a zone changes the shared lighting.
	 */
	protected LightingEngine lighting;
	
	private String name = "";
	private int recommendedNbPlayers;
	private Point2 size = new Point2(),
				   offset = new Point2();
    private boolean valid = true;
	
	/**
	 * These defaults stay in place unless fromXml2 or the setters replace them.
	 */
	private int healthAmount = 25,
				healthRespawn = 20,
				armorAmount = 40,
				armorRespawn = 30,
				weaponRespawn = 12;
	
	private int defaultWeapon = 1;
	private short defaultWeaponAmmo;
	
	public MapZone() {
		lighting = GameEngine.getLighting();
		recommendedNbPlayers = 6;
		// Starting ammo is half of what the default weapon's getAmmo returns, so 100 gives 50;
		// integer division drops the remainder of an odd count.
		defaultWeaponAmmo = (short) (Weapon.getByType(defaultWeapon).getAmmo() / 2);
		
        // Passes this zone to the layer, and every new instance adds its own drawable to the
        // LayerManager.
        backgroundBatch = new FowLayer("BACKGROUND_BATCH", this);
        LayerManager.getInstance().addDrawable(backgroundBatch);
	}
	
	public final String getName() {
		return name;
	}
	
	public final void setName(String name) {
		this.name = name;
	}
    
    public final void setValid(boolean valid) {
        this.valid = valid;
    }
    
    public final boolean isValid() {
        return valid;
    }
	
	public final int getWidth() {
		return size.x;
	}
	
	public final int getHeight() {
		return size.y;
	}
	
	public final Point2 getOffset() {
		// Returns the live Point2, so callers can change the zone's offset through it; setSize
		// instead copies its argument.
		return offset;
	}
	
	public final Point2 getSize() {
		return size;
	}
	
	public final void setSize(Point2 size) {
		// Copies the values, so later changes to the argument do not affect the zone.
		this.size.copyFrom(size);
	}
	
	public final int getDefaultWeapon() {
		return defaultWeapon;
	}
	
	public final void setDefaultWeapon(int defaultWeapon) {
		this.defaultWeapon = defaultWeapon;
	}
	
	public final short getDefaultWeaponAmmo() {
		return defaultWeaponAmmo;
	}
	
	public final void setDefaultWeaponAmmo(short defaultWeaponAmmo) {
		this.defaultWeaponAmmo = defaultWeaponAmmo;
	}
	
	public final int getHealthAmount() {
		return healthAmount;
	}
	
	public final void setHealthAmount(int healthAmount) {
		this.healthAmount = healthAmount;
	}
	
	public final int getHealthRespawn() {
		return healthRespawn;
	}

	public final void setHealthRespawn(int healthRespawn) {
		this.healthRespawn = healthRespawn;
	}

	public final int getArmorAmount() {
		return armorAmount;
	}

	public final void setArmorAmount(int armorAmount) {
		this.armorAmount = armorAmount;
	}

	public final int getArmorRespawn() {
		return armorRespawn;
	}

	public final void setArmorRespawn(int armorRespawn) {
		this.armorRespawn = armorRespawn;
	}

	public final int getWeaponRespawn() {
		return weaponRespawn;
	}

	public final void setWeaponRespawn(int weaponRespawn) {
		this.weaponRespawn = weaponRespawn;
	}

	public final int getRecommendedNbPlayers() {
		return recommendedNbPlayers;
	}

	public final void setRecommendedNbPlayers(int recommendedNbPlayers) {
		this.recommendedNbPlayers = recommendedNbPlayers;
	}
	
	/**
	 * Shared scratch values, so concurrent calls to applyLight would overwrite each other's
	 * points.
	 */
	private static Point2 tmpMin = new Point2(), tmpMax = new Point2();
	private static Vector2f tmpPoint = new Vector2f();
	// marks every half-unit cell whose centre lies inside the blocker
	protected static void applyLight(NavMap navMap, LightBlocker block) {
		// A null nav map makes this call do nothing.
		if (navMap == null) return;
		BoundingBox trans = block.getTransform();
		Vector2f min = trans.min,
				 max = block.getTransform().max;
		
		// Doubles the coordinates to index half-unit cells; for example, min.x = 1.3 gives
		// floor(2.6) = 2.
		tmpMin.set((int)Math.floor(min.x * 2f), 
				(int)Math.floor(min.y * 2f));
		tmpMax.set((int)Math.floor(max.x * 2f), 
				(int)Math.floor(max.y * 2f));
		int x, y;
		// Both bounds are inclusive: a box from 1.3 to 2.1 covers cells 2, 3 and 4, since 2.1 * 2
		// = 4.2 floors to 4.
		for (x = tmpMin.x; x <= tmpMax.x; x++) {
			for (y = tmpMin.y; y <= tmpMax.y; y++) {
				// Tests the cell centre; for example, cell 3 has its centre at 3 * 0.5 + 0.25 =
				// 1.75.
				tmpPoint.set(
					x * 0.5f + 0.25f,
					y * 0.5f + 0.25f);
				if (block.contains(tmpPoint)) {
					navMap.blockCell(x, y);
				}
			}
		}
	}
	
	protected final void fromXml2(Node node) {
	    
		// Without an attributes child nothing changes. Unknown element names are ignored, and
		// elements that are left out keep their current values.
		Node attr = XmlUtil.getChild(node, "attributes");
		if (attr != null) {
    		NodeList list = attr.getChildNodes();
    		Node element;
    		for (int i = 0; i < list.getLength(); i++) {
    			element = list.item(i);
    			if (element.getNodeName().equals("name")) {
                    this.name = element.getTextContent();
                }
                else if (element.getNodeName().equals("width")) {
                    // Integer.parseInt throws NumberFormatException on text that is not a number,
                    // which stops the loop partway through.
                    this.size.x = Integer.parseInt(element.getTextContent());
                }
                else if (element.getNodeName().equals("height")) {
                    this.size.y = Integer.parseInt(element.getTextContent());
                }
                else if (element.getNodeName().equals("offset")) {
                    this.offset.fromXml(element);
                }
                else if (element.getNodeName().equals("ambientColor")) {
    				lighting.getAmbientColor().fromXml(element);
    			}
    			else if (element.getNodeName().equals("colorModifier")) {
    				lighting.getLightColor().fromXml(element);
    			}
    			else if (element.getNodeName().equals("healthAmount")) {
    				healthAmount = Integer.parseInt(element.getTextContent());
    			}
    			else if (element.getNodeName().equals("healthRespawn")) {
    				healthRespawn = Integer.parseInt(element.getTextContent());
    			}
    			else if (element.getNodeName().equals("armorAmount")) {
    				armorAmount = Integer.parseInt(element.getTextContent());
    			}
    			else if (element.getNodeName().equals("armorRespawn")) {
    				armorRespawn = Integer.parseInt(element.getTextContent());
    			}
    			else if (element.getNodeName().equals("weaponRespawn")) {
    				weaponRespawn = Integer.parseInt(element.getTextContent());
    			}
    			else if (element.getNodeName().equals("recommendedNbPlayers")) {
    				recommendedNbPlayers = Integer.parseInt(element.getTextContent());
    			}
                else if (element.getNodeName().equals("backgroundTexture")) {
                    // Loads the texture through the asset reloader straight away, during parsing.
                    setBackgroundTexture(element.getTextContent());
                }
                else if (element.getNodeName().equals("valid")) {
                    // Any text other than true, ignoring case, gives false.
                    valid = Boolean.parseBoolean(element.getTextContent());
                }
                else if (element.getNodeName().equals("defaultWeapon")) {
                	defaultWeapon = Integer.parseInt(element.getTextContent());
                }
                else if (element.getNodeName().equals("defaultWeaponAmmo")) {
                	// Short.parseShort throws for values outside -32768 to 32767.
                	defaultWeaponAmmo = Short.parseShort(element.getTextContent());
                }
    		}
		}
	}
	
	private FowLayer backgroundBatch;
	private boolean hasBackground;
	private Texture2 backgroundTexture;
	
	/**
	 * Returns the same flag as hasBackground.
	 */
	public boolean isBackgroundLoaded() {
	    return hasBackground;
	}
    
    public final boolean hasBackground() {
        return hasBackground;
    }
    
    public final void setHasBackground(boolean hasBackground) {
        this.hasBackground = hasBackground;
    }
	
	public final void setBackgroundTexture(String path) {
	    // A null or empty path clears the background.
	    if (path == null || path.equals("")) {
	        applyBackgroundTexture(null);
	    }
	    else {
	        applyBackgroundTexture(
                GameEngine.getAssetReloader().loadOrCreate(path, null, null));
	    }
	}
	
	private void applyBackgroundTexture(Texture2 texture) {
	    // Keeps hasBackground in step with the texture: false for null and true otherwise, with
	    // any non-null texture marked persistent.
	    backgroundTexture = texture;
	    if (texture == null) {
	        hasBackground = false;
	    }
	    else {
	        hasBackground = true;
	        backgroundTexture.setPersistent(true);
	    }
	}
	
	public final Texture2 getBackgroundTexture() {
	    return backgroundTexture;
	}
}
