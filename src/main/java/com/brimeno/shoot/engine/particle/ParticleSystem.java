/*
 * Groups particle emitters that share one Random, so a system restarted with the same seed replays
 * the same random choices. Activity cascades: setActive pushes the flag to every emitter, and
 * updateState switches the system off once no emitter is still active after its update. Emitters
 * are read from XML child nodes and written back as XML.
 */
package com.brimeno.shoot.engine.particle;

import com.brimeno.shoot.engine.entity.Entity;
import com.brimeno.shoot.engine.entity.contract.Updatable;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ParticleSystem implements Updatable {

	private long startTime;
	private List emitters, affectors;
	private Entity parent;
	private Random random;
	private boolean active;
	private ParticleFactory factory;
	/**
	 * Source of seeds for restartWithRandomSeed, shared by all systems.
	 */
	private static Random sharedRandom = new Random();

	public ParticleSystem(ParticleFactory factory, Entity parent) {
		this.parent = parent;
		this.factory = factory;
		emitters = new ArrayList();
		affectors = new ArrayList();
		random = new Random();
	}

	private void setParent(Entity parent) {
		this.parent = parent;
	}

	public final void addEmitter(ParticleEmitter emitter) {
		emitters.add(emitter);
		// A new emitter takes the system's current activity and its shared Random.
		emitter.setActive(active);
		emitter.setRandom(random);
	}

	public final void removeEmitter(ParticleEmitter emitter) {
		emitter.setActive(false);
		emitters.remove(emitter);
	}

	public final List getEmitters() {
		return emitters;
	}

	private void addAffector(Particle affector) {
		affectors.add(affector);
	}

	private void removeAffector(Particle affector) {
		affectors.remove(affector);
	}

	public final List getAffectors() {
		return affectors;
	}

	private void setSeed(long seed) {
		random.setSeed(seed);
	}

	public final long restartWithRandomSeed(long startTime) {
		// The seed is drawn from the int range and returned, so a caller can replay the same run
		// with restartAt.
		long seed = sharedRandom.nextInt();
		return restartAt(startTime, seed);
	}

	public final long restartAt(long startTime, long seed) {
		random.setSeed(seed);
		this.startTime = startTime;
		setActive(true);
		return seed;
	}

	public final void stop() {
		setActive(false);
	}

	public final ParticleFactory getFactory() {
		return factory;
	}

	private long getStartTime() {
		return startTime;
	}

	public final Entity getParent() {
		return parent;
	}

	public final boolean isActive() {
		return active;
	}

	public final void setActive(boolean active) {
		this.active = active;

		for (int i = 0; i < emitters.size(); i++) {
			ParticleEmitter emitter = (ParticleEmitter) emitters.get(i);
			emitter.setActive(active);
		}
	}

	@Override
	public void updateState(long currentTime, float deltaTime) {
		if (active) {
			// Every emitter is updated even after an active one is found; with no emitters at all,
			// the first update stops the system.
			boolean isActive = false;
			for (int i = 0; i < emitters.size(); i++) {
				ParticleEmitter emitter = (ParticleEmitter) emitters.get(i);
				emitter.updateState(currentTime, deltaTime);
				isActive |= emitter.isActive();
			}
			if (!isActive) {
				setActive(false);
			}
		}
	}

	public final void dispose() {
		emitters.clear();
	}

	public final void fromXml(Node node) {
		NodeList childNodes = node.getChildNodes();
		for (int i = 0; i < childNodes.getLength(); i++) {
			Node child = childNodes.item(i);
			if (child.getNodeName().equals("emitter")) {
				ParticleEmitter emitter = new ParticleEmitter(this);
				// The emitter is added, which gives it the Random and the activity flag, before it
				// reads its own settings.
				addEmitter(emitter);
				emitter.fromXml(child);
			}
			else {
				// Children not named emitter, text nodes included, are skipped.
				if (child.getNodeName().equals("force")) {
					// force nodes are ignored
				}
			}
		}
	}

	public final void appendXml(StringBuffer buffer, String sectionName) {
		// The section name is written as given, and each emitter's XML is nested inside it under
		// emitter tags.
		buffer.append("<" + sectionName + ">");
		for (int i = 0; i < emitters.size(); i++) {
			ParticleEmitter emitter = (ParticleEmitter) emitters.get(i);
			emitter.appendXml(buffer, "emitter");
		}
		buffer.append("</" + sectionName + ">");
	}

}
