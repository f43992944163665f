/*
 * Abstract base for pickups drawn with an icon sprite over the map sprite, a coloured point light
 * and a hexagonal light blocker, plus a pickup sound and a coloured flash when applied. The
 * constructor builds the sprite, light and blocker, and onAttach adds the sound. syncBody places
 * all three at the entity, registers the light and blocker with the lighting system, then
 * activates everything. setPosition, setRotation and setActive fan out to all three parts, and
 * dispose unregisters and releases them. Subclasses decide what applyToCreature does and extend
 * copyElement to copy their own fields.
 */
package com.brimeno.shoot.model.entity.pickable.pickups;

import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.engine.entity.GenericAttributes;
import com.brimeno.shoot.engine.sprite.AnimatedSprite;
import com.brimeno.shoot.model.effect.ExplosionFlashEffect;
import com.brimeno.shoot.model.entity.EntityFactory;
import com.brimeno.shoot.model.entity.pickable.PickableElement;
import com.brimeno.shoot.model.entity.pickable.PickableEntity;
import com.brimeno.shoot.model.enums.BlendMode;
import com.brimeno.shoot.model.enums.FowDrawType;
import com.brimeno.shoot.model.enums.LayerLevel;
import com.brimeno.shoot.model.lighting.LightBlocker;
import com.brimeno.shoot.model.lighting.PointLight;
import com.brimeno.shoot.resources.audio.SoundEffect;
import com.brimeno.shoot.util.Color2;
import com.brimeno.shoot.util.math.Vector2f;

public abstract class LightedPickupElement extends PickableElement {
    private SoundEffect sound;

    private Color2 tint;
    private PointLight light;
    private LightBlocker occluder;
    private String soundPath;

    private AnimatedSprite sprite;

    /**
     * mapSprite is the texture index shown on the map and icoSprite the index of the overlay icon.
     * opacity applies to the icon only, and color sets both the light colour and the flash tint.
     */
    public LightedPickupElement(final int mapSprite, final int icoSprite,
                                final float opacity, final Color2 color, final String soundPath) {
        visual.texturePath = "/textures/map/pickable/mt0_4x8_pickables.png";
        visual.textureIndices[0] = mapSprite;

        sprite = new AnimatedSprite();
        sprite.blendMode = BlendMode.NORMAL;
        // The icon is drawn on the floor-light layer and only where fog of war leaves the area
        // visible.
        sprite.fowType = FowDrawType.VISIBLE_ONLY;
        sprite.layer = LayerLevel.ONFLOOR_LIGHT;
        sprite.texturePath = "/textures/map/pickable/mt0_4x8_pickables.png";
        sprite.setOpacity(opacity);
        sprite.textureIndices[0] = icoSprite;

        // The light has a radius of 1.2, half intensity and no shadows.
        light = new PointLight();
        light.setOuterRadius(1.2f);
        light.setCastShadows(false);
        light.setAffectedByFow(true);
        light.disableGlobalColor(false);
        light.setIntensity(.5f);
        light.setColor(color);
        // tint is a separate Color2 instance built from color and is used later for the flash.
        tint = new Color2(color);

        occluder = new LightBlocker();
        // The hexagon is 0.7 units wide, 0.6 deep and 0.18 tall, and casts shadows.
        final Vector2f pts[] = new Vector2f[6];
        pts[0] = new Vector2f(-.2f, -.3f);
        pts[1] = new Vector2f(+.2f, -.3f);
        pts[2] = new Vector2f(+.35f, 0.0f);
        pts[3] = new Vector2f(+.2f, +.3f);
        pts[4] = new Vector2f(-.2f, +.3f);
        pts[5] = new Vector2f(-.35f, 0.0f);
        occluder.setShapePoints(pts);
        occluder.setTopHeight(.18f);
        occluder.setAffectedByFow(true);
        occluder.setCastShadows(true);

        this.soundPath = soundPath;
    }

    public LightedPickupElement copyElement() {
        // The base copy gets fresh copies of the sprite and light, so the copy does not draw with
        // this element's sprite or light.
        final LightedPickupElement r = (LightedPickupElement) super.copy();
        r.sprite = sprite.copy();
        r.light = light.copyPointLight();
        return r;
    }

    @Override
    public void onAttach(final PickableEntity arch) {
        super.onAttach(arch);
        // The sound is named after the concrete class and the entity id, so pickups of different
        // kinds and ids get separate effects.
        sound = new SoundEffect(this.getClass().getSimpleName() + "_"
                + arch.getId(), new String[] {soundPath}, .4f, 1.0f, 2,
                20f);
    }

    @Override
    public final void syncBody(final PickableEntity arch) {
        super.syncBody(arch);

        sprite.ensureNode();
        sprite.getNode().setPosition3(arch.getPosition());
        sprite.getNode().setRotation(arch.getRotation2());

        light.setPosition2(arch.getPosition());
        light.setRotation(arch.getRotation2());
        GameEngine.getLighting().addLight(light);

        occluder.setPosition(arch.getPosition().x, arch.getPosition().y);
        occluder.update(arch.getRotation2());
        GameEngine.getLighting().addBlocker(occluder);

        setActive(true);
    }

    @Override
    public final void init() {
    }

    @Override
    public void updateState(final long timeElapsed, final float dt) {
    }

    @Override
    public void applyAttributes(final GenericAttributes param) {
        // Plays the sound at the owner's position, then starts a flash from the entity factory
        // tinted with this pickup's colour. The attribute set is not read here, though subclasses
        // may read it.
        sound.playAt(owner.getPosition());
        final ExplosionFlashEffect effect = (ExplosionFlashEffect) EntityFactory
                .getInstance().create(ExplosionFlashEffect.class);
        effect.setOwner(owner);
        effect.setColor(tint);
        effect.start();
    }

    @Override
    public float getRadius() {
        return .35f;
    }

    @Override
    public final void dispose() {
        super.dispose();
        // sound is null when onAttach never ran.
        if (sound != null)
            sound.dispose();
        sprite.dispose();
        GameEngine.getLighting().removeLight(light);
        GameEngine.getLighting().removeBlocker(occluder);
        if (occluder != null) {
            occluder.dispose();
            occluder = null;
        }
    }

    @Override
    public final void setPosition(final float x, final float y) {
        super.setPosition(x, y);
        occluder.setPosition(x, y);
        sprite.setPosition(x, y);
        light.setPosition(x, y);
    }

    @Override
    public final void setRotation(final float angle) {
        super.setRotation(angle);
        occluder.update(angle);
        sprite.updateScale(angle);
        light.setRotation(angle);
    }

    @Override
    public final void setActive(final boolean enabled) {
        super.setActive(enabled);
        occluder.setActive(enabled);
        sprite.setActive(enabled);
        light.setActive(enabled);
    }

    @Override
    public PickableElement copy() {
        return copyElement();
    }

    @Override
    public Object clone() {
        return copyElement();
    }

}
