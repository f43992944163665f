/*
 * Builds and caches per-skin render info: every skin uses the same sprite sheet path, and the skin
 * picks a starting frame index and a tint color. getSkinInfo creates an entry on the first request
 * and returns the same cached instance afterwards, so callers share it.
 */
package com.brimeno.shoot.model.creature.player;

import com.brimeno.shoot.util.Color2;
import com.brimeno.shoot.util.Utils;
import java.util.HashMap;

public final class SkinInfo {
	public String texturePath;
	public Color2 color;
	public int startIndex;
	public PlayerSkins skinType;
	
	/**
	 * Raw map keyed by PlayerSkins; entries are never removed.
	 */
	private static HashMap CACHE = new HashMap();

	public static SkinInfo getSkinInfo(PlayerSkins skinType) {
		SkinInfo skinInfo = (SkinInfo) CACHE.get(skinType);
		if (skinInfo == null) {
			skinInfo = createSkinInfo(skinType);
			CACHE.put(skinType, skinInfo);
		}
		return skinInfo;
	}

	private static SkinInfo createSkinInfo(PlayerSkins skinType) {
		SkinInfo skinInfo = new SkinInfo();
		skinInfo.texturePath = "/textures/player/mt_8x8_player_skins.png";
		skinInfo.skinType = skinType;
		
		// Start index steps by 4 per skin family (BASE 0, MARINES 4, MARINES2 8), leaving room for
		// the four frame offsets PlayerView adds.
		switch (skinType) {
			case BASE:
				skinInfo.startIndex = 0;
				skinInfo.color = new Color2(0.2f,0.2f,0.2f, 1f);
				break;
			case BASE_BLUE:
				skinInfo.startIndex = 0;
				skinInfo.color = Color2.BLUE;
				break;
			case BASE_RED:
				skinInfo.startIndex = 0;
				skinInfo.color = Color2.RED;
				break;
			case BASE_GREEN:
				skinInfo.startIndex = 0;
				skinInfo.color = Color2.GREEN;
				break;
			case MARINES:
				skinInfo.startIndex = 4;
				skinInfo.color = Utils.parseHexColor("1b2732");
				break;
			case MARINES_BLUE:
				skinInfo.startIndex = 4;
				skinInfo.color = Color2.BLUE;
				break;
			case MARINES_RED:
				skinInfo.startIndex = 4;
				skinInfo.color = Color2.RED;
				break;
			case MARINES_GREEN:
				skinInfo.startIndex = 4;
				skinInfo.color = Color2.GREEN;
				break;
			case MARINES2:
				skinInfo.startIndex = 8;
				skinInfo.color = new Color2(1f,1f,1f, 0f);
				break;
		};
		return skinInfo;
	}
}
