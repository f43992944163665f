/*
 * Holds a player's firearms, the selected firearm and a melee weapon, and decides which can be
 * used. initialize builds one firearm behaviour for each entry of Weapon.getAll(), then picks
 * index 0. Ammo moves through addAmmo, reset and applyState, and writeState exports it. Switching
 * goes through setWeaponIndex, which detaches the old weapon and attaches the new one. Firing is
 * gated by canFire, and a shot through shootWeapon starts a lock that updateState clears after a
 * timeout. Timer values are compared with milliseconds scaled by 1,000,000.
 */
package com.brimeno.shoot.model.creature.player;

import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.engine.entity.EntityRegistry;
import com.brimeno.shoot.engine.entity.contract.Updatable;
import com.brimeno.shoot.engine.timer.TimerManager;
import com.brimeno.shoot.model.creature.controllable.ControllablePlayer;
import com.brimeno.shoot.model.creature.effect.TimedEffect;
import com.brimeno.shoot.model.game.Game;
import com.brimeno.shoot.model.game.actions.FireWeaponAction;
import com.brimeno.shoot.model.game.actions.MeleeAttackAction;
import com.brimeno.shoot.model.weapon.BulletUtil;
import com.brimeno.shoot.model.weapon.FirearmWeapon;
import com.brimeno.shoot.model.weapon.MeleeWeapon;
import com.brimeno.shoot.model.weapon.Weapon;
import com.brimeno.shoot.network.model.NetPlayerGameState;
import com.brimeno.shoot.resources.audio.SoundEffect;
import com.brimeno.shoot.util.math.MathUtil;
import com.brimeno.shoot.util.math.Vector2f;

public class PlayerWeaponry implements Updatable {

    private static int MAX_AMMO_LIMIT = 400;

    /**
     * Lock length after a shot, in timer units: 800,000,000 is 800 ms at the 1,000,000-per-ms
     * scale used elsewhere.
     */
    private static final long WEAPON_SWITCH_TIMEOUT = 800000000L;

    /**
     * In milliseconds; playSwitchEffect multiplies it by 1,000,000, so 150 becomes 150,000,000
     * timer units.
     */
    private static final int EQUIP_SOUND_COOLDOWN = 150;

    private Player owner;

    /**
     * After any setWeaponIndex on a non-empty list this is weapons.get(currentWeaponIndex);
     * disposeWeapons sets it back to null.
     */
    protected FirearmWeapon currentWeapon;

    protected int currentWeaponIndex;

    private MeleeWeapon animator;

    /**
     * getWeaponByType and reset index this list through Weapon.getIndex, while snapshots and
     * canFire use raw list positions.
     */
    protected java.util.List weapons;

    private SoundEffect weaponSound; // Weapon switch sound

    /**
     * lastShotTime is set on each weapon switch and gates canFire; lastSwitchTime is set by
     * lockSwitch; lastSyncTime is the newest applied snapshot stamp.
     */
    private long lastShotTime, lastSwitchTime = 0, lastSoundTime, lastSyncTime;

    /**
     * Lowest and highest getPotential over the loaded weapons, used as weights in getAmmoRatio.
     */
    private float minBound, maxBound;

    private boolean weaponLocked;

    private boolean facingAim = true;

    /**
     * The list stays empty and weaponSound unset until initialize runs; updateState uses the
     * sound, so initialize must come first.
     */
    public PlayerWeaponry(Player player) {
        owner = player;
        weapons = new java.util.ArrayList();
        animator = new MeleeWeapon(player);
    }

    /**
     * Can run again: it disposes the previous sound, and loadWeapons disposes the previous
     * weapons. It also clears lastSyncTime so any later snapshot is accepted.
     */
    public final void initialize(BulletUtil pool) {
        lastSyncTime = 0;

        if (weaponSound != null) weaponSound.dispose();

        // The local player's sound is marked local and gets 0 instead of 2 as the fifth
        // constructor argument.
        boolean isLocalPlayer = owner instanceof ControllablePlayer;
        weaponSound = new SoundEffect("weapon:equip:" + owner.getId(), new String[]{
                "fx/weaponry/weapons/common/weapon-switch.wav",
                "fx/weaponry/weapons/common/weapon-switch.wav",
                "fx/weaponry/weapons/common/weapon-switch.wav"
        }, 0.25f, 1f, isLocalPlayer ? 0 : 2, 20f);
        if (isLocalPlayer) weaponSound.markLocal();

        loadWeapons(pool);
        animator.init();
    }

    public final MeleeWeapon getMeleeWeapon() {
        return animator;
    }

    /**
     * Returns true only when the weapon was disabled before the call. The sum is taken in int
     * before the cap, so the short cannot overflow. Example: 30 held plus 50 added with a max of
     * 60 stores 60. An id with a negative index changes nothing and returns false.
     */
    public final boolean addAmmo(int weaponId, short ammo) {
        boolean byWeaponId = false;

        // Computes the amount of ammo that should be applied
        short initialAmount = getAmmo(weaponId);
        // The added amount is stacked on the current count and capped at the weapon's maximum.
        int total = ammo + initialAmount;

        // Apply the new ammo amount
        FirearmWeapon firearm;
        if ((firearm = getWeaponByType(weaponId)) != null) {
            if (!firearm.isEnabled()) byWeaponId = true;
            firearm.setEnabled(true);
            firearm.setAmmo((short) Math.min(total, firearm.getMaxAmmo()));
        }

        return byWeaponId;
    }

    /**
     * Same enabling and return rule as addAmmo, but the value is stored without a cap.
     */
    private boolean setAmmo(int weaponId, short ammo) {
        boolean byWeaponId = false;
        FirearmWeapon firearm;
        if ((firearm = getWeaponByType(weaponId)) != null) {
            if (!firearm.isEnabled()) byWeaponId = true;
            firearm.setEnabled(true);
            firearm.setAmmo(ammo);
        }
        return byWeaponId;
    }

    private short getAmmo(int weaponId) {
        FirearmWeapon weapon;
        if ((weapon = getWeaponByType(weaponId)) != null) return weapon.getAmmo();
        return 0;
    }

    /**
     * Returns null only when Weapon.getIndex is negative; any other index is passed straight to
     * the list.
     */
    public final FirearmWeapon getWeaponByType(int weaponId) {
        int index;
        if ((index = Weapon.getIndex(weaponId)) >= 0) return (FirearmWeapon) weapons.get(index);
        return null;
    }

    private int getTotalMaxAmmo() {
        int sum = 0;
        for (int i = 0; i < weapons.size(); i++)
            sum += ((FirearmWeapon) weapons.get(i)).getMaxAmmo();
        return sum;
    }

    /**
     * Each enabled weapon adds its fill ratio weighted by f. Example: minBound 10, maxBound 40,
     * damage 30 gives f = 1.0, so 20 of 40 rounds adds 0.5. The total is divided by all weapons,
     * disabled ones included, then clamped to 0..1.
     */
    public final float getAmmoRatio() {
        float ratio = 0;
        for (int i = 0; i < weapons.size(); i++) {
            FirearmWeapon weapon = (FirearmWeapon) weapons.get(i);
            if (weapon.isEnabled()) {
                float damage = weapon.getDamage();
                float f = (damage - minBound) / maxBound + 0.5f;
                ratio += (float) weapon.getAmmo() / weapon.getMaxAmmo() * f;
            }
        }
        return MathUtil.clamp(ratio / weapons.size(), 0f, 1f);
    }

    public final void writeState(NetPlayerGameState snapshot) {
        snapshot.currentWeaponIndex = currentWeaponIndex;
        snapshot.weaponsAmmo = snapshotAmmo(snapshot.weaponsAmmo);
    }

    /**
     * Reuses into only when its length matches the list. A disabled weapon is written as -1, which
     * applyState turns back into reset(false); three weapons with the second disabled give [12,
     * -1, 0].
     */
    public final short[] snapshotAmmo(short[] into) {
        if (into == null || into.length != weapons.size()) into = new short[weapons.size()];
        for (int i = 0; i < weapons.size(); i++) {
            FirearmWeapon weapon = (FirearmWeapon) weapons.get(i);
            if (weapon.isEnabled()) into[i] = weapon.getAmmo();
            else into[i] = -1;
        }
        return into;
    }

    /**
     * A sync of 0 is always applied and never stored. A positive sync must exceed lastSyncTime:
     * with 500 stored, 400 is ignored and 600 is applied and stored. Ammo is written before
     * selectWeapon, so selection sees the new counts. In exclude mode ammo is left alone and only
     * the index is applied.
     */
    public final void applyState(short[] ammoArray, int indexCurrentWeapon, long sync) {
        // Ignore states older than the last applied one
        if (sync == 0 || sync > lastSyncTime) {
            if (!Game.current.isExcludeMode()) {
                // Stops at the shorter of the list and the array, so a length mismatch never reads
                // past either.
                for (int i = 0; i < weapons.size() && i < ammoArray.length; i++) {
                    short ammo = ammoArray[i];
                    FirearmWeapon weapon = (FirearmWeapon) weapons.get(i);
                    if (ammo == -1) weapon.reset(false);
                    else {
                        weapon.setEnabled(true);
                        weapon.setAmmo(ammo);
                    }
                }
            }

            if (Game.current.isExcludeMode() || owner.isFlagB() || owner.getState() != 2)
                selectWeapon(indexCurrentWeapon);

            if (sync > 0) lastSyncTime = sync;
        }
    }

    /**
     * The snapshot's worldTime serves as the sync stamp for the staleness check.
     */
    public final void readState(NetPlayerGameState snapshot) {
        applyState(snapshot.weaponsAmmo, snapshot.currentWeaponIndex, snapshot.worldTime);
    }

    // -----------------------
    // MODEL RULE API
    // -----------------------
    /**
     * This method indicates if the player can perform any actions after a certain period of use of the weapon or its
     * animation tied
     * to the melee attack.
     */
    public final boolean isBusy() {
        return weaponLocked /* Wait until the end of the lock period after firing */
                || animator.isActive(); /* Wait during the melee attack */
    }

    /**
     * Marks that the current weapon has been fired and starts the lock period. We won't be able to
     * perform another action without waiting again.
     */
    public final void lockSwitch() {
        // Records the shot time; updateState clears weaponLocked once this plus
        // WEAPON_SWITCH_TIMEOUT is earlier than the frame time.
        lastSwitchTime = GameEngine.getTimer().getCurrentTime();
        weaponLocked = true;
    }

    private void unlockSwitch(boolean locked) {
        weaponLocked = false;
    }

    /**
     * Starts the cooldown of the shot just fired with the weapon at weaponIndex, backdated by the
     * latency in ms; the ammo itself is spent by the weapon when it fires.
     */
    public final void consumeAmmo(int weaponIndex, float latency) {
        FirearmWeapon weapon;
        if ((weapon = (FirearmWeapon) weapons.get(weaponIndex)) != null) weapon.markShot(latency);
    }

    /**
     * Whether the player turns to face its aim; each shot turns it back on.
     */
    public final boolean isFacingAim() {
        return facingAim;
    }

    public final void stopFacingAim() {
        facingAim = false;
    }

    /**
     * Time left on the owner's longest timed effect, in minutes.
     */
    public final float getPowerTime() {
        // Each owner item is cast to TimedEffect; an empty list gives 0, and 90 seconds gives 1.5.
        int seconds = 0;
        java.util.List items = owner.getItems();
        for (int i = 0; i < items.size(); i++)
            seconds = Math.max(seconds, ((TimedEffect) items.get(i)).getRemainingSeconds());
        return seconds / 60f;
    }

    public final int getCurrentWeaponIndex() {
        return currentWeaponIndex;
    }

    /**
     * Needs currentWeapon to be set, so it must run after initialize has loaded weapons.
     * Deactivating also stops the melee animation.
     */
    public final void setActive(boolean active) {
        currentWeapon.setActive(active);
        if (!active) animator.stop();
    }

    // -------------------------------------------
    // WEAPON API
    // -------------------------------------------
    public final boolean tryFire() {
        // Spread is rolled before the check, so a random value is drawn even when no shot follows.
        float spread = getSpread();

        boolean fired = false;
        if (canFire(this.currentWeaponIndex, 0f, true, true)) {
            Game.current.notifyHandler(FireWeaponAction.class, owner, this.currentWeaponIndex, spread);
            // The result is read from the current weapon right after the handler is notified.
            fired = currentWeapon.hasFired();
        } else if (!this.currentWeapon.hasAmmo()) nextWeapon();
        return fired;
    }

    private boolean tryFireAt(float spread) {
        boolean fired = false;
        if (canFire(this.currentWeaponIndex, 0f, true, true)) {
            Game.current.notifyHandler(FireWeaponAction.class, owner, this.currentWeaponIndex, spread);
            fired = currentWeapon.hasFired();
        } else if (!this.currentWeapon.hasAmmo()) nextWeapon();
        return fired;
    }

    public float getSpread() {
        // Uniform in -0.5..0.5 times the weapon spread; a spread of 10 gives offsets between -5
        // and 5.
        return MathUtil.randomRange(-0.5f, 0.5f) * currentWeapon.getSpread();
    }

    public final boolean canAttack(boolean immediate) {
        return animator.isReady(immediate);
    }
    public final void notifyReload() {
        // The melee action is raised only when the animator reports ready for an immediate attack.
        if (animator.isReady(true)) Game.current.notifyHandler(MeleeAttackAction.class, owner);
    }

    public final void endAttack() {
        animator.startSwing();
    }

    // ----------------------------------------
    // HANDLER METHODS
    // -----------------------------------------
    // ---------------------
    // Weapon and Bullets
    // ---------------------
    public final long[] shootWeapon(Vector2f origin, float angle, int weaponIndex, long[] bulletIds, float aimRange,
            long criticalSeed, float serverSeed) {
        FirearmWeapon weapon;
        if ((weapon = (FirearmWeapon) weapons.get(weaponIndex)) != null) {
            // Without caller ids, one fresh registry id is drawn per bullet. The ids used, given
            // or new, are returned.
            if (bulletIds == null) {
                bulletIds = new long[weapon.getBulletCount()];
                for (int i = 0; i < bulletIds.length; i++)
                    bulletIds[i] = EntityRegistry.nextId();
            }
            weapon.fire(origin, angle, bulletIds, aimRange, criticalSeed, serverSeed);
            // Every shot turns facing back on and starts the lock that isBusy reports.
            facingAim = true;
            lockSwitch();
        } else bulletIds = new long[0];
        return bulletIds;
    }

    // -----------------------
    // Weaponry
    // -----------------------

    private void loadWeapons(BulletUtil pool) {
        // These start values let the first potential replace minBound, while negative potentials
        // leave maxBound at 0.
        minBound = Float.MAX_VALUE;
        maxBound = 0;
        disposeWeapons();

        java.util.List types = Weapon.getAll();
        for (int i = 0; i < types.size(); i++)
            addWeapon(((Weapon) types.get(i)).createBehavior(owner, pool));

        for (java.util.Iterator it = weapons.iterator(); it.hasNext();) {
            FirearmWeapon weapon = (FirearmWeapon) it.next();
            weapon.init();
            float potential = weapon.getPotential();
            minBound = Math.min(minBound, potential);
            maxBound = Math.max(maxBound, potential);
        }

        // disposeWeapons left the index at 0 and currentWeapon null, so this attaches weapon 0 and
        // returns false, with no switch sound.
        setWeaponIndex(0);
    }

    private void disposeWeapons() {
        for (java.util.Iterator it = weapons.iterator(); it.hasNext();)
            ((FirearmWeapon) it.next()).dispose();
        weapons.clear();
        currentWeapon = null;
        currentWeaponIndex = 0;
    }

    private void addWeapon(FirearmWeapon weapon) {
        weapons.add(weapon);
    }

    final public void nextWeapon() {
        int index = findNextWeaponIndex();
        // The flag and sound happen only when the index actually changed.
        if (setWeaponIndex(index)) {
            owner.setFlagA(true);
            playSwitchEffect();
        }
    }

    /**
     * Scans forward with wraparound and checks the current weapon last; with 4 weapons and current
     * 2 the order is 3, 0, 1, 2. If none is enabled with ammo, the index stays.
     */
    private int findNextWeaponIndex() {
        int startIndex = this.currentWeaponIndex + 1;
        for (int i = 0; i < weapons.size(); i++) {
            int index = (startIndex + i) % weapons.size();
            FirearmWeapon weapon = (FirearmWeapon) weapons.get(index);
            if (weapon.isEnabled() && weapon.getAmmo() > 0)
                return index;
        }
        return this.currentWeaponIndex;
    }

    final public void previousWeapon() {
        int index = findPreviousWeaponIndex();
        if (setWeaponIndex(index)) {
            owner.setFlagA(true);
            playSwitchEffect();
        }
    }

    /**
     * Backward version of the scan; with 4 weapons and current 0 the order is 3, 2, 1, 0.
     */
    private int findPreviousWeaponIndex() {
        int startIndex = this.currentWeaponIndex - 1;
        if (startIndex < 0) startIndex = weapons.size() - 1;
        for (int i = 0; i < weapons.size(); i++) {
            int index = startIndex - i;
            if (index < 0) index += weapons.size();
            FirearmWeapon weapon = (FirearmWeapon) weapons.get(index);
            if (weapon.isEnabled() && weapon.getAmmo() > 0) return index;
        }
        return this.currentWeaponIndex;
    }

    public final boolean selectWeapon(int weaponIndex) {
        // The same index or one past the end returns false without touching the weapon.
        if (weaponIndex == this.currentWeaponIndex || weaponIndex >= weapons.size()) return false;

        FirearmWeapon weapon = (FirearmWeapon) weapons.get(weaponIndex);
        if (weapon.isEnabled() && weapon.getAmmo() > 0) {
            if (setWeaponIndex(weaponIndex)) {
                playSwitchEffect();
                owner.setFlagA(true);
            }
            // Returns true for any other enabled weapon that has ammo.
            return true;
        }
        return false;
    }

    private void playSwitchEffect() {
        // Throttle the switch sound
        TimerManager timer = GameEngine.getTimer();
        // Example: a switch 100 ms after the last sound stays silent, while one 200 ms after plays
        // it.
        if (timer.getCurrentTime() - lastSoundTime > EQUIP_SOUND_COOLDOWN * 1000000L) {
            weaponSound.play();
            lastSoundTime = timer.getCurrentTime();
        }

        // The score callback runs on every switch, even when the sound is throttled.
        Game.current.onPlayerScore(owner, 1f);
    }

    private boolean setWeaponIndex(int weaponIndex) {
        int previousIndex = this.currentWeaponIndex;
        if (weapons.size() > 0) {
            // Wraps any int into range: -1 with 4 weapons gives -1 % 4 = -1, then +4 = 3.
            this.currentWeaponIndex = weaponIndex % weapons.size();
            if (this.currentWeaponIndex < 0) this.currentWeaponIndex += weapons.size();

            if (currentWeapon != null) currentWeapon.detach();

            currentWeapon = (FirearmWeapon) weapons.get(this.currentWeaponIndex);
            currentWeapon.attach();
            // Resetting this makes canFire refuse switch-checked shots for 400 ms after any
            // switch.
            lastShotTime = GameEngine.getTimer().getCurrentTime();
        }
        // An empty list leaves everything unchanged and returns false.
        return previousIndex != this.currentWeaponIndex;
    }

    public final void setWeaponValue(int weaponType, float value) {
        FirearmWeapon weapon;
        // weaponType is used directly as a list position, not passed through Weapon.getIndex.
        if ((weapon = (FirearmWeapon) weapons.get(weaponType)) != null) {
            weapon.setQuickFire(value);
        }
    }

    public final boolean canFire(int index, float latency, boolean weaponSwitchVerification, boolean reserveAmmo) {
        FirearmWeapon weapon = (FirearmWeapon) weapons.get(index);
        if (!animator.isActive() && weapon != null && weapon.isEnabled()) {
            long currentTime = GameEngine.getTimer().getCurrentTime();
            // Latency in ms is added back at 1E6 units per ms against 4E8 (400 ms). Example: 350
            // ms since the switch plus 60 ms latency gives 410 and passes.
            boolean sameShot = weaponSwitchVerification ? (currentTime - lastShotTime + latency * 1E6f) > 4E8f
                    : true;
            boolean reloadVerified = weapon.canFire(latency, reserveAmmo);
            if (sameShot && reloadVerified) return true;
        }

        return false;
    }

    @Override
    public void updateState(long time, float delta) {
        // Moves the switch sound to the owner each frame. Only the selected firearm is updated.
        weaponSound.setPosition(owner.getPosition());
        if (currentWeapon != null) currentWeapon.updateState(time, delta);
        if (lastSwitchTime + WEAPON_SWITCH_TIMEOUT < time) unlockSwitch(false);
        animator.updateState(time, delta);
    }

    public final FirearmWeapon getCurrentWeapon() {
        return currentWeapon;
    }

    /**
     * Disables every weapon, then enables only the map's default weapon with the map's default
     * ammo and selects it. The default weapon must map to a non-negative index.
     */
    public final void reset() {
        for (int i = 0; i < weapons.size(); i++)
            ((FirearmWeapon) weapons.get(i)).reset(false);
        int index = Weapon.getIndex(Game.getLevelMap().getDefaultWeapon());
        ((FirearmWeapon) weapons.get(index)).reset(true);
        ((FirearmWeapon) weapons.get(index)).setAmmo(Game.getLevelMap().getDefaultWeaponAmmo());
        setWeaponIndex(index);
    }

    public final void dispose() {
        // Setting the sound to null lets dispose and initialize run again without disposing it
        // twice.
        if (weaponSound != null) {
            weaponSound.dispose();
            weaponSound = null;
        }
        disposeWeapons();
    }
}
