package com.brimeno.shoot.engine.collision;

import com.badlogic.gdx.physics.box2d.ContactFilter;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.brimeno.shoot.model.creature.Creature;
import com.brimeno.shoot.model.entity.traits.Collidable;
import com.brimeno.shoot.model.weapon.Projectile;

public final class CollisionFilter implements ContactFilter {
	/**
	 * Box2D calls this for each fixture pair before a contact is made; returning false drops the
	 * contact for that step, and the test is symmetric in the two fixtures.
	 */
	public final boolean shouldCollide(Fixture fixture, Fixture other) {
        Filter filter = fixture.getFilterData();
        Filter filter2 = other.getFilterData();
        
        // If they belong to the same non-zero group, let the group rules decide.
        if ((filter.groupIndex == filter2.groupIndex) && filter.groupIndex != 0) {
            // A shared positive group always collides and a shared negative group never does,
            // bypassing masks and every rule below.
            return filter.groupIndex > 0;
        }
    
        // User data is cast unchecked, so every body reaching here must carry a Collidable or
        // null; any other type throws ClassCastException.
        Collidable uda = (Collidable)fixture.getBody().getUserData();
        Collidable udb = (Collidable)other.getBody().getUserData();
        
        // Otherwise apply category/mask check plus custom rules.
        boolean masksAllow = (filter.maskBits & filter2.categoryBits) != 0 && 
                             (filter.categoryBits & filter2.maskBits) != 0;
        // Each side's mask must include the other's category. Example: category 0x0002 against
        // mask 0x0004 gives zero, so no contact.
        if (!masksAllow) {
            return false;
        }
        
        // Now apply projectile/creature special rules and collidable check.
        
        // Projectile/Creature rules: skip owner unless hitsOwner.
        if (uda != null && uda instanceof Projectile && udb != null && udb instanceof Creature) {
            Projectile p = (Projectile)uda;
            // Owner is compared by reference, so only the exact creature instance that fired is
            // exempt.
            if (p.getCreature() == udb && !p.isHitsOwner()) {
                return false;
            }
        } else if (udb != null && udb instanceof Projectile && uda != null && uda instanceof Creature) {
            Projectile p = (Projectile)udb;
            if (p.getCreature() == uda && !p.isHitsOwner()) {
                return false;
            }
        }
        
        // Non-collidable entities must be skipped for all contacts.
        if ((uda != null && !uda.isCollidable()) || (udb != null && !udb.isCollidable())) {
            return false;
        }
        
        return true;
    }

    /**
     * Centralized helper to decide whether two Collidables should physically collide.
     * - For Projectile vs Creature: skip owner unless projectile.isHitsOwner().
     * - Skip non-collidable entities for contacts.
     * - Otherwise allow contact.
     */
    private static boolean passesContactRules(Collidable a, Collidable b) {
        // Projectile vs Creature rules: skip owner unless allowed
        if (a != null && a instanceof Projectile && b != null && b instanceof Creature) {
            Projectile p = (Projectile) a;
            if (p.getCreature() == b && !p.isHitsOwner()) {
                return false;
            }
        } else if (b != null && b instanceof Projectile && a != null && a instanceof Creature) {
            Projectile p = (Projectile) b;
            if (p.getCreature() == a && !p.isHitsOwner()) {
                return false;
            }
        }

        // Do not attempt to collide with objects that are not collidable
        if ((a != null && !a.isCollidable()) || (b != null && !b.isCollidable())) {
            return false;
        }

        return true;
    }
}
