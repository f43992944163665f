/*
 * Decides whether a ray between two players is blocked. Fixtures in categories 0x101 always block
 * it. A category-4 fixture blocks only when its body's player is neither the source nor the
 * ignored player and has the source's nonzero team id. The nearest blocking fraction is kept, and
 * hasHit reports whether anything blocked.
 */
package com.brimeno.shoot.engine.collision;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.RayCastCallback;
import com.brimeno.shoot.model.creature.player.Player;

public final class PlayerHitCallback 
	implements RayCastCallback 
{

	private float fraction;
	
	// source / ignoredplayer
	private Player p1, ignore;
	
	public PlayerHitCallback() {
		// With null players, reset must set the real source before a cast, because a category-4
		// hit reads p1's team.
		reset(null,null);
	}

	public void reset(Player p1, Player ignore) {
		this.p1 = p1;
		this.ignore = ignore;
		fraction = 2f;
	}

	public boolean hasHit() {
		return fraction <= 1f;
	}

	@Override
	public float reportRayFixture(Fixture fixture, Vector2 point, Vector2 normal, float fraction) {

		// preconditions
		int filter = fixture.getFilterData().categoryBits;
		
		// check for wall / obstacle
		if ((filter & 0x101) != 0) 
		{
			
			// set the minimum range
			if (fraction < this.fraction) {
				this.fraction = fraction;
			}
		} 
		else if ((filter & 4) != 0) 
		{
			Player p2 = (Player)fixture.getBody().getUserData();
			
			// a teammate in the way blocks the ray
			if (p2 != p1 && p2 != ignore) {
				// With p1 on team 3, a team-3 player in between blocks, while a team-0 or team-5
				// player does not.
				if (fraction < this.fraction && p2.getTeamId() != 0 && p2.getTeamId() == p1.getTeamId()) {
						this.fraction = fraction;
				}
			}
		}

		// return
		return 1f;
		
	}

	/**
	 * @return the fraction
	 */
	private float getFraction() {
		return fraction;
	}

}
