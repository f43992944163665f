/*
 * Models the map being edited. Entities live in one list per kind, and the change hooks keep those
 * lists, the drawing layers and the lighting system in step, marking the editor session modified.
 * Drawing, hit tests and per-frame updates all read the same lists. validate moves the map to the
 * origin and measures it, then checks respawns, size, bounds and reachability against a navigation
 * grid flood-filled from the first respawn, recording each outcome. The grid, the invalid entities
 * and the player count it leaves feed drawOverlays and getNbPlayers. Wall and tile grid positions
 * count cells of 0.5 world units, and maps are written to XML with or without entities and read
 * back by fromXml.
 */
package com.brimeno.shoot.editor.model;

import com.brimeno.shoot.editor.display.gui.EditorLayout;
import com.brimeno.shoot.editor.model.entity.PathItem;
import com.brimeno.shoot.editor.model.entity.CompositeEntity;
import com.brimeno.shoot.editor.model.entity.FlagEntity;
import com.brimeno.shoot.editor.model.entity.FlippableItem;
import com.brimeno.shoot.editor.model.entity.LightEntity;
import com.brimeno.shoot.editor.model.entity.MirrorParticleEntity;
import com.brimeno.shoot.editor.model.entity.PickableItem;
import com.brimeno.shoot.editor.model.entity.PointEntity;
import com.brimeno.shoot.editor.model.entity.TextItem;
import com.brimeno.shoot.editor.model.entity.TileEntity;
import com.brimeno.shoot.editor.model.palette.EntityDescriptor;
import com.brimeno.shoot.editor.model.validation.ValidationItems;
import com.brimeno.shoot.editor.util.EditorUtils;
import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.engine.entity.Entity;
import com.brimeno.shoot.engine.entity.EntityType;
import com.brimeno.shoot.engine.entity.contract.Updatable;
import com.brimeno.shoot.engine.layer.LayerManager;
import com.brimeno.shoot.model.Camera;
import com.brimeno.shoot.model.enums.LayerLevel;
import com.brimeno.shoot.model.game.type.BaseGameType;
import com.brimeno.shoot.model.game.type.GameMode;
import com.brimeno.shoot.model.game.type.LevelType;
import com.brimeno.shoot.model.game.type.ctf.Flag;
import com.brimeno.shoot.model.lighting.LightBlocker;
import com.brimeno.shoot.model.lighting.PointLight;
import com.brimeno.shoot.model.map.MapDoor;
import com.brimeno.shoot.model.map.MapZone;
import com.brimeno.shoot.model.map.NavMap;
import com.brimeno.shoot.model.map.MapChangeListener;
import com.brimeno.shoot.resources.TextureManager;
import com.brimeno.shoot.resources.texture.Texture2;
import com.brimeno.shoot.resources.texture.Texture3;
import com.brimeno.shoot.util.Color2;
import com.brimeno.shoot.util.math.MathUtil;
import com.brimeno.shoot.util.math.Point2;
import com.brimeno.shoot.util.math.Vector2f;
import com.brimeno.shoot.util.math.polygon.BoundingBox;
import com.brimeno.shoot.util.XmlUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.lwjgl.opengl.GL11;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Acts as the map-change listener: each add or remove hook updates the matching list, registers
 * walls and lights with the lighting system where they need it, and calls markModified on the
 * editor session; it is also advanced each frame through Updatable.
 */
public class EditorMap extends MapZone implements Updatable, MapChangeListener {
   /**
    * Lights are also registered with the lighting system by addLightEntity, and validate marks
    * those standing in blocked grid cells as never updating.
    */
   private List lights=new ArrayList();
   private List floorEntities =new ArrayList();
   private List floorLightEntities =new ArrayList();
   private List walls =new ArrayList();
   private List surfaces =new ArrayList();
   private List zones =new ArrayList();
   private List pickups =new ArrayList();
   private List doors =new ArrayList();
   private List respawns =new ArrayList();
   private List textItems =new ArrayList();
   private List flags =new ArrayList();
   private List areas =new ArrayList();
   /**
    * Batch layer drawing the text items; addTextItem and removeTextItem keep it in step with
    * textItems.
    */
   private EntityLayer2 textBatch;
   EditorController context=EditorController.getInstance();
   private ThumbnailRenderer previewRenderer =new ThumbnailRenderer(this, (byte)0);
   private boolean mapClosed;
   /**
    * Navigation grid with two cells per world unit, reused or rebuilt by validate; it stays null
    * until validate gets past the inside check, and is set back to null when entities lie outside
    * the bounds or clearReachabilityGrid is called.
    */
   private NavMap reachabilityGrid;
   /**
    * Entities found outside the bounds or unreachable by the last validate; drawOverlays and
    * applyHighlight mark them.
    */
   private List invalidEntities;
   private List validationResults;
   /**
    * Even player count between 2 and 16 derived from the reachable area by validate; it is 0 until
    * a validate reaches the flood fill.
    */
   private int recommendedPlayers;
   private String key;

   /**
    * Registers floor, floor light and wall layers built over the matching lists, plus the text
    * batch, with the shared LayerManager, so each new EditorMap adds its own set of layers there.
    */
   public EditorMap() {
      LayerManager.getInstance().addDrawable(new EntityLayer("FLOOR", LayerLevel.FLOOR, this.floorEntities));
      LayerManager.getInstance().addDrawable(new EntityLayer("FLOOR_LIGHT", LayerLevel.FLOOR_LIGHT, this.floorLightEntities));
      LayerManager.getInstance().addDrawable(new EntityLayer("WALLS", LayerLevel.WALLS, this.walls));
      this.textBatch= new EntityLayer2("TEXT_BATCH");
      LayerManager.getInstance().addDrawable(this.textBatch);
      this.invalidEntities = new ArrayList();
      this.validationResults =new ArrayList();
   }

   public final void setKey(String key) {
      this.key=key;
   }

   public final String getKey() {
      return this.key;
   }

   /**
    * Stores the item with its outcome boxed as a Boolean in an EditorUtils pair; a failed item
    * turns the map invalid, and only validate's reset at its start turns it valid again.
    */
   public final void addValidationResult(ValidationItems item, boolean passed) {
      this.validationResults.add(new EditorUtils(item, passed ? Boolean.TRUE : Boolean.FALSE));
      if(!passed) {
         this.setValid(false);
      }

   }

   /**
    * Runs the checks in stages and returns at the first failing one of respawn, size and
    * entities-inside, so later items are missing from the results in that case; the map stays
    * valid only if no recorded item failed. Moving the map to the origin and recomputing its size
    * are side effects of every call that finds a respawn.
    */
   public final void validate() {
      this.validationResults.clear();
      this.setValid(true);
      if(this.respawns.isEmpty()) {
         this.addValidationResult(ValidationItems.ONE_RESPAWN, false);
      } else {
         this.addValidationResult(ValidationItems.ONE_RESPAWN, true);
         // Shifting first puts the lowest wall or floor tile cell at 0,0, so computeBounds then
         // measures from the origin and the inside check can use 0 as its lower limit.
         this.shiftToOrigin();
         this.computeBounds();
         // Size is in grid cells: 250 by 250 gives 62500 and passes, while 251 by 250 gives 62750
         // and fails.
         if(this.getSize().x*this.getSize().y>62500) {
            this.addValidationResult(ValidationItems.SIZE, false);
         } else {
            this.addValidationResult(ValidationItems.SIZE, true);
            this.invalidEntities.clear();
            // Only respawns, pickups, areas and flags are checked; walls, lights, doors, zones and
            // text may lie anywhere.
            this.collectOutOfBounds(this.respawns);
            this.collectOutOfBounds(this.pickups);
            this.collectOutOfBounds(this.areas);
            this.collectOutOfBounds(this.flags);
            if(!this.invalidEntities.isEmpty()) {
               this.addValidationResult(ValidationItems.ENTITIES_INSIDE, false);
               // Dropping the grid makes drawOverlays skip rendering it.
               this.reachabilityGrid = null;
            } else {
               this.addValidationResult(ValidationItems.ENTITIES_INSIDE, true);
               if(this.reachabilityGrid!=null) {
                  // An existing grid is kept and only reset while the map size is unchanged; a
                  // size change disposes it before a new one is allocated.
                  if(this.reachabilityGrid.getWidth() != this.getWidth() || this.reachabilityGrid.getHeight() != this.getHeight()) {
                     this.reachabilityGrid.dispose();
                     this.reachabilityGrid = new NavMap(this.getWidth(), this.getHeight());
                  }
               } else {
                  this.reachabilityGrid = new NavMap(this.getWidth(), this.getHeight());
               }

               this.reachabilityGrid.reset();

               // only active blockers that are walls or collidable go into the grid
               for(Iterator iterator = GameEngine.getLighting().getOccluders().iterator(); iterator.hasNext();) {
                  LightBlocker blocker=(LightBlocker)iterator.next();
                  if(blocker.isActive()&&(blocker.isWallBlock()||blocker.isCollidable())) {
                     this.applyLight(this.reachabilityGrid, blocker);
                  }
               }

               // fill the grid starting from the first respawn point
               Vector2f start = ((FlippableItem)this.respawns.get(0)).getPosition();
               // World positions map to cells by dividing by 0.5, so a respawn at 3.2, 7.9 starts
               // the fill at cell 6, 15.
               this.reachabilityGrid.floodFill((int)(start.x/0.5F), (int)(start.y/0.5F));
               // One player per 250 reachable nodes, rounded, raised to the next even number and
               // clamped: 1100 nodes give 4.4, so 4; 1300 give 5.2, so 5, then 6; 300 give 1, then
               // 2; 5000 give 20, clamped to 16.
               this.recommendedPlayers = Math.round((float)this.reachabilityGrid.getGraph().getNodeCount()/250.0F);
               if(this.recommendedPlayers%2==1) {
                  ++this.recommendedPlayers;
               }

               this.recommendedPlayers = Math.max(2, Math.min(16, this.recommendedPlayers));
               // The map counts as closed when the fill reaches no region on the grid border; an
               // open map records a failure, but the reachability check below still runs.
               this.mapClosed = this.reachabilityGrid.collectBorderRegions().isEmpty();
               if(!this.mapClosed) {
                  this.addValidationResult(ValidationItems.MAP_CLOSED, false);
               } else {
                  this.addValidationResult(ValidationItems.MAP_CLOSED, true);
               }

               // Unreachable entities go into the same invalidEntities list, which is empty at
               // this point because the inside check passed.
               this.collectUnreachable(this.respawns);
               this.collectUnreachable(this.pickups);
               this.collectUnreachable(this.areas);
               this.collectUnreachable(this.flags);
               // Light update flags follow the new grid here, before the reachability result is
               // recorded, so they are refreshed even when entities turn out unreachable.
               this.updateLights();
               if(!this.invalidEntities.isEmpty()) {
                  this.addValidationResult(ValidationItems.ENTITIES_REACHABLE, false);
               } else {
                  this.addValidationResult(ValidationItems.ENTITIES_REACHABLE, true);
                  // Only a map passing every stage reaches the current level type's
                  // onEditorMapChanged.
                  EditorController.getInstance().getLevelType().onEditorMapChanged(this);
               }
            }
         }
      }
   }

   private static void noOp() {
   }

   public final int getNbPlayers() {
      return this.recommendedPlayers;
   }

   public final List getValidationResults() {
      return this.validationResults;
   }

   /**
    * Needs reachabilityGrid to be built; validate calls it only after the flood fill. A node index
    * of -1 means the fill did not reach the cell under the entity's position.
    */
   private void collectUnreachable(List entities) {
      Iterator iterator = entities.iterator();

      while(iterator.hasNext()) {
         Entity entity=(Entity)iterator.next();
         Integer fillIndex;
         if((fillIndex=this.reachabilityGrid.nodeIndexAt(entity.getPosition()))==-1) {
            this.invalidEntities.add(entity);
         }
      }

   }

   /**
    * With a grid, a light whose position lies in a blocked cell gets setNeverUpdate(true) and
    * every other light false; with no grid every light is set to update.
    */
   private void updateLights() {
      int i;
      if(this.reachabilityGrid!=null) {
         for(i = 0; i < this.lights.size(); ++i) {
            PointLight light;
            (light=(PointLight)this.lights.get(i)).setNeverUpdate(this.reachabilityGrid.isBlocked(light.getPosition()));
         }

      } else {
         for(i = 0; i < this.lights.size(); ++i) {
            PointLight light;
            (light=(PointLight)this.lights.get(i)).setNeverUpdate(false);
         }

      }
   }

   /**
    * Limits are in world units, half the cell count: a map 40 cells wide gives maxX 20.0.
    * Positions on or beyond an edge count as outside, so x 0.0 and x 20.0 are both invalid and
    * only strictly interior points pass.
    */
   private void collectOutOfBounds(List entities) {
      float maxX = (float)this.getWidth()*0.5F;
      float maxY = (float)this.getHeight()*0.5F;
      Iterator iterator = entities.iterator();

      while(iterator.hasNext()) {
         Entity entity;
         Vector2f position;
         if(!((position=(entity=(Entity)iterator.next()).getPosition()).x<=0.0F)&&!(position.x>=maxX)&&!(position.y<=0.0F)&&!(position.y>=maxY)) {
            continue;
         }

         this.invalidEntities.add(entity);
      }

   }

   /**
    * Drops the grid so drawOverlays stops rendering it; the next validate that passes the inside
    * check allocates a fresh one.
    */
   public final void clearReachabilityGrid() {
      this.reachabilityGrid = null;
   }

   @Override
   public final void addTextItem(TextItem item) {
      this.textBatch.addEntity(item);
      this.textItems.add(item);
      EditorSession.getInstance().markModified();
   }

   @Override
   public final void removeTextItem(TextItem item) {
      this.textBatch.removeEntity(item);
      this.textItems.remove(item);
      EditorSession.getInstance().markModified();
   }

   /**
    * Iterates a copy so the loop is unaffected if removeFromMap changes the passed list, for
    * instance when that list is one of this map's own.
    */
   public final void detachEntities(List entities) {
      List copy;
      (copy=new ArrayList()).addAll(entities);
      Iterator iterator = copy.iterator();

      while(iterator.hasNext()) {
         Entity entity=(Entity)iterator.next();
         entity.removeFromMap(this);
      }

   }

   @Override
   public final void addFlagEntity(FlagEntity flag) {
      // The first existing flag with the same team id leaves the map, so the new flag replaces it.
      // The loop stops there, as the removal changes the list being iterated.
      Iterator iterator = this.flags.iterator();

      while(iterator.hasNext()) {
         Flag existing;
         if((existing=(Flag)iterator.next()).getTeamId()==flag.getTeamId()) {
            existing.removeFromMap(this);
            break;
         }
      }

      // The new flag is appended after any replacement, and the level type is told about it.
      this.flags.add(flag);
      this.context.getLevelType().onEntityAdded(flag);
      EditorSession.getInstance().markModified();
   }

   @Override
   public final void removeFlagEntity(FlagEntity flag) {
      this.flags.remove(flag);
      this.context.getLevelType().onEntityRemoved(flag);
      EditorSession.getInstance().markModified();
   }

   public final List getFlags() {
      return this.flags;
   }

   @Override
   public final void addPointEntity(PointEntity area) {
      this.areas.add(area);
      this.context.getLevelType().onEntityAdded(area);
      EditorSession.getInstance().markModified();
   }

   @Override
   public final void removePointEntity(PointEntity area) {
      this.areas.remove(area);
      this.context.getLevelType().onEntityRemoved(area);
      EditorSession.getInstance().markModified();
   }

   public final List getAreas() {
      return this.areas;
   }

   /**
    * Walls whose shape contains the point, newest first.
    */
   private List wallsAt(Vector2f point) {
      ArrayList result = new ArrayList();
      collectAt(point, this.walls, result, null);
      return result;
   }

   private List findEntitiesAtPoint(Vector2f point) {
      return this.findEntitiesAt(point, null);
   }

   /**
    * Tests only each entity's position against the shape, not its full outline, so an entity
    * counts as inside when its anchor point is.
    */
   public final List findEntitiesInShape(BoundingBox shape, EntityFilter filter) {
      ArrayList result = new ArrayList();
      collectInShape(shape, this.lights, result, null);
      collectInShape(shape, this.respawns, result, null);
      collectInShape(shape, this.walls, result, null);
      collectInShape(shape, this.surfaces, result, null);
      collectInShape(shape, this.pickups, result, null);
      collectInShape(shape, this.doors, result, null);
      collectInShape(shape, this.zones, result, null);
      collectInShape(shape, this.flags, result, null);
      collectInShape(shape, this.areas, result, null);
      collectInShape(shape, this.textItems, result, null);
      collectInShape(shape, this.floorLightEntities, result, null);
      collectInShape(shape, this.floorEntities, result, null);
      return result;
   }

   /**
    * Walks the list from the end so later-added entities come first in the result.
    */
   private static void collectInShape(BoundingBox shape, List source, List result, EntityFilter filter) {
      for(int i = source.size() - 1; i >= 0; --i) {
         Entity entity=(Entity)source.get(i);
         if(filter==null||filter.accepts(entity)) {
            if(shape.contains(entity.getPosition())) {
               result.add(entity);
            }
         }
      }

   }

   /**
    * Tests each entity's own shape through containsPoint. Lists are searched in a fixed order,
    * lights first and floor tiles last, each from its newest entry, so the first hit is the newest
    * matching entity of the earliest listed kind.
    */
   public final List findEntitiesAt(Vector2f point, EntityFilter filter) {
      ArrayList result = new ArrayList();
      collectAt(point, this.lights, result, filter);
      collectAt(point, this.respawns, result, filter);
      collectAt(point, this.walls, result, filter);
      collectAt(point, this.surfaces, result, filter);
      collectAt(point, this.pickups, result, filter);
      collectAt(point, this.doors, result, filter);
      collectAt(point, this.zones, result, filter);
      collectAt(point, this.flags, result, filter);
      collectAt(point, this.areas, result, filter);
      collectAt(point, this.textItems, result, filter);
      collectAt(point, this.floorLightEntities, result, filter);
      collectAt(point, this.floorEntities, result, filter);
      return result;
   }

   /**
    * A null filter accepts every entity.
    */
   private static void collectAt(Vector2f point, List source, List result, EntityFilter filter) {
      for(int i = source.size() - 1; i>= 0; --i) {
         Entity entity=(Entity)source.get(i);
         if((filter==null||filter.accepts(entity))&&entity.containsPoint(point)) {
            result.add(entity);
         }
      }

   }

   @Override
   public final void addPickableItem(PickableItem pickup) {
      this.pickups.add(pickup);
      EditorSession.getInstance().markModified();
   }

   @Override
   public final void removePickableItem(PickableItem pickup) {
      this.pickups.remove(pickup);
      EditorSession.getInstance().markModified();
   }

   @Override
   public final void addMirrorParticleEntity(MirrorParticleEntity door) {
      this.doors.add(door);
      EditorSession.getInstance().markModified();
   }

   @Override
   public final void removeMirrorParticleEntity(MirrorParticleEntity door) {
      // Zones unlink the door only when it was actually in the list; the modified flag is set
      // either way.
      if(this.doors.remove(door)) {
         this.notifyZonesRemoved(door);
      }

      EditorSession.getInstance().markModified();
   }

   @Override
   public final void addCompositeEntity(CompositeEntity zone) {
      this.zones.add(zone);
      EditorSession.getInstance().markModified();
   }

   @Override
   public final void removeCompositeEntity(CompositeEntity zone) {
      this.zones.remove(zone);
      EditorSession.getInstance().markModified();
   }

   /**
    * Non-overlay tiles go through insertSorted, which keeps them ordered and ahead of the
    * overlays; overlay tiles are simply appended after all others.
    */
   @Override
   public final void addTileEntity(TileEntity tile) {
      // An edge tile is passed to insertSorted, which inserts it once into floorLightEntities.
      if(tile.isEdgeTile()) {
         this.insertSorted(this.floorLightEntities, tile);
      } else if(tile.isOverlay()) {
         this.floorEntities.add(tile);
      } else {
         this.insertSorted(this.floorEntities, tile);
      }

      EditorSession.getInstance().markModified();
   }

   /**
    * Rebuilds the list: [A, B, O1, O2] with new tile T becomes sort(A, B, T) followed by O1, O2.
    * With no overlay, overlayStart stays at the list size and the whole list is sorted together
    * with the tile. The order comes from EntityComparator.
    */
   private void insertSorted(List layer, TileEntity tile) {
      List sorted=new ArrayList();
      int overlayStart = layer.size();

      // entities before the first overlay are sorted together with the new one
      for(int i = 0; i < layer.size(); ++i) {
         TileEntity current;
         if((current=(TileEntity)layer.get(i)).isOverlay()) {
            overlayStart = i;
            break;
         }

         sorted.add(current);
      }

      sorted.add(tile);
      Collections.sort(sorted, new EntityComparator(this));

      // Everything from the first overlay on is copied in its existing order, including any
      // non-overlay tile that sits after it.
      for(int i = overlayStart; i < layer.size(); ++i) {
         sorted.add(layer.get(i));
      }

      layer.clear();
      layer.addAll(sorted);
   }

   @Override
   public final void removeTileEntity(TileEntity tile) {
      // addTileEntity puts a tile into only one of the two lists, so removing from both covers
      // either case without checking which.
      this.floorEntities.remove(tile);
      this.floorLightEntities.remove(tile);
      EditorSession.getInstance().markModified();
   }

   /**
    * Re-sorts a floor tile after a change by removing it and adding it again, which also marks the
    * session modified; a tile held only in floorLightEntities is left where it is.
    */
   public final void reinsertEntity(TileEntity tile) {
      if(this.floorEntities.remove(tile)) {
         this.addTileEntity(tile);
      }

   }

   public final List getFloorEntities() {
      return this.floorEntities;
   }

   public final List getFloorLightEntities() {
      return this.floorLightEntities;
   }

   /**
    * The path tiles that a non-strict PathTool links, the wall layer's: walls only link with
    * walls.
    */
   public final List getAllTiles() {
      return this.layerFor(false);
   }

   /**
    * True selects the floor tiles, false the walls.
    */
   private List layerFor(boolean floor) {
      return floor ? this.floorEntities : this.walls;
   }

   @Override
   public final void addDoor(MapDoor surface) {
      this.surfaces.add(surface);
      EditorSession.getInstance().markModified();
   }

   @Override
   public final void removeDoor(MapDoor surface) {
      this.surfaces.remove(surface);
      EditorSession.getInstance().markModified();
   }

   @Override
   public final void addPathItem(PathItem wall) {
      this.walls.add(wall);
      // The wall's light blocker, when it has one, joins the lighting occluders, which validate
      // also reads when filling the grid.
      if(wall.getLight()!=null) {
         this.lighting.addBlocker(wall.getLight());
      }

      EditorSession.getInstance().markModified();
   }

   @Override
   public final void removePathItem(PathItem wall) {
      // The modified flag is set whenever a wall is removed.
      if(this.walls.remove(wall)) {
         if(wall.getLight()!=null) {
            this.lighting.removeBlocker(wall.getLight());
         }
         EditorSession.getInstance().markModified();
      }
   }

   public final List<PathItem> getWalls() {
      return this.walls;
   }

   @Override
   public final void addLightEntity(LightEntity light) {
      this.lights.add(light);
      this.lighting.addLight(light);
      EditorSession.getInstance().markModified();
   }

   @Override
   public final LightEntity removeLightEntity(LightEntity light) {
      // The light leaves the lighting system before the list check, so it is removed there even
      // when this map did not list it; the method then returns null, and the light otherwise.
      this.lighting.removeLight(light);
      if(this.lights.remove(light)) {
         this.notifyZonesRemoved(light);
         EditorSession.getInstance().markModified();
         return light;
      } else {
         return null;
      }
   }

   /**
    * Each zone drops any link to the removed entity, so zones keep no reference to a deleted light
    * or door.
    */
   private void notifyZonesRemoved(Entity removed) {
      Iterator iterator = this.zones.iterator();

      while(iterator.hasNext()) {
         CompositeEntity zone;
         (zone=(CompositeEntity)iterator.next()).removeLinkTo(removed);
      }

   }

   @Override
   public final void addFlippableItem(FlippableItem respawn) {
      this.respawns.add(respawn);
      EditorSession.getInstance().markModified();
   }

   @Override
   public final void removeFlippableItem(FlippableItem respawn) {
      this.respawns.remove(respawn);
      EditorSession.getInstance().markModified();
   }

   private int lightCount() {
      return this.lights.size();
   }

   private List getLights() {
      return this.lights;
   }

   /**
    * Draws editor-only overlays: the grid only after a failed validation, highlights or proximity
    * markers for respawns, lights, doors and areas according to the four editor toggles, every
    * zone, and an error icon for each invalid entity.
    */
   public final void drawOverlays() {
      if(this.reachabilityGrid!=null&&!this.isValid()) {
         this.reachabilityGrid.render();
      }

      this.applyHighlight(this.respawns, this.context.isShowCollision());
      this.applyHighlight(this.lights, this.context.isShowGrid());
      this.applyHighlight(this.doors, this.context.isShowLights());
      this.applyHighlight(this.areas, this.context.isShowLabels());
      Iterator zoneIterator = this.zones.iterator();

      while(zoneIterator.hasNext()) {
         CompositeEntity zone;
         (zone=(CompositeEntity)zoneIterator.next()).draw();
      }

      if(!this.isValid()&&!this.invalidEntities.isEmpty()) {
         Iterator iterator = this.invalidEntities.iterator();

         while(iterator.hasNext()) {
            Entity invalid = (Entity)iterator.next();
            TextureManager textures = GameEngine.getAssetReloader();
            String path="/editor/entity-error.png";
            Texture2 texture;
            (texture = textures.loadOrCreate(path, null, null)).bind();
            Color2 white;
            (white=Color2.WHITE).apply(1.0F);
            Vector2f position = invalid.getPosition();
            // Dividing by zoom keeps the icon the same size on screen: at zoom 2 the half size is
            // 0.25 world units, at zoom 0.5 it is 1.0.
            float halfSize = 0.5F/ Camera.getInstance().getZoom();
            texture.getFrame(0).drawAt(position.x-halfSize, position.y+halfSize, halfSize);
         }
      }

   }

   /**
    * Compares by identity, not equals, so only the exact entity objects recorded by validate
    * match.
    */
   private boolean isInvalid(Entity entity) {
      for(int i = 0; i < this.invalidEntities.size(); ++i) {
         if(this.invalidEntities.get(i)==entity) {
            return true;
         }
      }

      return false;
   }

   /**
    * Draws for one entity the same error icon as the loop in drawOverlays, sized by the current
    * zoom.
    */
   private static void drawErrorMarker(Entity entity) {
      TextureManager textures = GameEngine.getAssetReloader();
      String path="/editor/entity-error.png";
      Texture2 texture;
      (texture=textures.loadOrCreate(path, null, null)).bind();
      Color2 white;
      (white=Color2.WHITE).apply(1.0F);
      Vector2f position = entity.getPosition();
      float halfSize = 0.5F/ Camera.getInstance().getZoom();
      texture.getFrame(0).drawAt(position.x-halfSize, position.y+halfSize, halfSize);
   }

   /**
    * When showAll is set every entity draws its highlight; otherwise invalid entities get a
    * full-alpha error marker and the rest fade in near the query point: at distance 0 alpha is 1,
    * at 1.5 it is 0.5, and from 3 on nothing is drawn.
    */
   private void applyHighlight(List entities, boolean showAll) {
      Iterator iterator;
      if(showAll) {
         iterator = entities.iterator();

         while(iterator.hasNext()) {
            Entity entity;
            (entity=(Entity)iterator.next()).drawHighlight();
         }
      } else {
         iterator = entities.iterator();

         while(iterator.hasNext()) {
            Entity entity = (Entity)iterator.next();
            float distance = this.context.queryPoint.distance(entity.getPosition());
            if(this.isInvalid(entity)) {
               entity.drawMarker(Color2.ERROR_MARKER, true, 1.0F);
            } else if(distance<3.0F) {
               entity.drawMarker(Color2.WARNING_MARKER, false, 1.0F - distance / 3.0F);
            }
         }
      }
   }

   /**
    * Draws lines every 0.5 world units across the camera frustum, matching the cell size used by
    * walls and tiles.
    */
   public static void drawGrid() {
      // Line alpha tracks zoom up to 0.1: zoom 0.5 gives 0.05, halved to 0.025 with lighting on,
      // and every fourth line gets three times that.
      float alpha = Math.min(0.1F, Camera.getInstance().getZoom()/10.0F);
      if(GameEngine.getLighting().isEnabled()) {
         alpha /= 2.0F;
      }

      BoundingBox view;
      // Floor and ceil widen the range to whole cells so the lines cover the full view: a view
      // spanning -1.2 to 3.1 gives indices -3 to 7.
      int minX = (int)Math.floor((view = Camera.getInstance().getFrustum()).min.x/0.5F);
      int maxX = (int)Math.ceil(view.max.x/0.5F);
      int minY = (int)Math.floor(view.min.y/0.5F);
      int maxY = (int)Math.ceil(view.max.y/0.5F);
      EntityDescriptor.applyDefaultBlend();
      Texture3.unbind();
      GL11.glColor4f(1.0F, 1.0F, 1.0F, 0.5F);
      // Each pair of vertices below forms one grid line.
      GL11.glBegin(GL11.GL_LINES);

      int line;
      for(line = minX; line <= maxX; ++line) {
         // Index 0 is the world axis, drawn red; every fourth index, a 2-unit interval, is drawn
         // brighter.
         if(line==0) {
            GL11.glColor4f(1.0F, 0.0F, 0.0F, 0.6F);
         } else if(line%4==0) {
            GL11.glColor4f(1.0F, 1.0F, 1.0F, alpha*3.0F);
         } else {
            GL11.glColor4f(1.0F, 1.0F, 1.0F, alpha);
         }

         GL11.glVertex2f((float)line*0.5F, (float)minY*0.5F);
         GL11.glVertex2f((float)line*0.5F, (float)maxY*0.5F);
      }

      for(line = minY; line <= maxY; ++line) {
         if(line==0) {
            GL11.glColor4f(1.0F, 0.0F, 0.0F, 0.6F);
         } else if(line%4==0) {
            GL11.glColor4f(1.0F, 1.0F, 1.0F, alpha*3.0F);
         } else {
            GL11.glColor4f(1.0F, 1.0F, 1.0F, alpha);
         }

         GL11.glVertex2f((float)minX*0.5F, (float)line*0.5F);
         GL11.glVertex2f((float)maxX*0.5F, (float)line*0.5F);
      }

      GL11.glEnd();
   }

   /**
    * Moves the map so the smallest grid position among walls and floor tiles becomes 0,0; with
    * neither present, nothing moves and the offset is untouched.
    */
   public final void shiftToOrigin() {
      Point2 min = new Point2(Integer.MAX_VALUE, Integer.MAX_VALUE);

      PathItem wall;
      TileEntity tile;
      Iterator iterator;
      // Only walls and floorEntities set the minimum; floor light tiles are shifted with them but
      // do not affect it.
      for(iterator = this.walls.iterator(); iterator.hasNext(); min.y = Math.min(min.y, wall.getPosition2().y)) {
         min.x = Math.min(min.x, (wall = (PathItem)iterator.next()).getPosition2().x);
      }

      for(iterator = this.floorEntities.iterator(); iterator.hasNext(); min.y = Math.min(min.y, tile.getPosition2().y)) {
         min.x = Math.min(min.x, (tile = (TileEntity)iterator.next()).getPosition2().x);
      }

      if(min.x!=Integer.MAX_VALUE&&min.y!=Integer.MAX_VALUE) {
         Iterator shiftIterator;
         for(shiftIterator = this.walls.iterator(); shiftIterator.hasNext(); wall.setGridPosition(wall.getPosition2().x-min.x, wall.getPosition2().y-min.y)) {
            wall = (PathItem)shiftIterator.next();
         }

         for(shiftIterator = this.floorEntities.iterator(); shiftIterator.hasNext(); tile.setGridPosition(tile.getPosition2().x-min.x, tile.getPosition2().y-min.y)) {
            tile = (TileEntity)shiftIterator.next();
         }

         for(shiftIterator = this.floorLightEntities.iterator(); shiftIterator.hasNext(); tile.setGridPosition(tile.getPosition2().x-min.x, tile.getPosition2().y-min.y)) {
            tile = (TileEntity)shiftIterator.next();
         }

         // Other entities have world positions, where one cell is 0.5 units, so shiftEntities
         // moves them by half the cell shift: a minimum of 4, -2 moves them by -2.0 and +1.0.
         shiftEntities(this.surfaces, min);
         shiftEntities(this.lights, min);
         shiftEntities(this.pickups, min);
         shiftEntities(this.doors, min);
         shiftEntities(this.zones, min);
         shiftEntities(this.respawns, min);
         shiftEntities(this.textItems, min);
         shiftEntities(this.flags, min);
         shiftEntities(this.areas, min);
         // The view pans by the same world offset as the entities, and lighting visibility is
         // refreshed for the moved occluders.
         EditorView.getInstance().pan(-min.x/2.0F, -min.y/2.0F, true);
         this.lighting.updateVisibility(false, true);
      }

      // When getOffset returns a Point2, shifted is that same object, so the cell shift is added
      // to the stored offset in place.
      Point2 offset = this.getOffset();
      Point2 shifted = offset;
      if(shifted==null) {
         shifted=new Point2();
      }

      // These sums apply only when a shift happened, so min is never MAX_VALUE here.
      if(min.x!=Integer.MAX_VALUE&&min.y!=Integer.MAX_VALUE) {
         shifted.x = shifted.x+min.x;
         shifted.y = shifted.y+min.y;
      }
   }

   /**
    * Subtracts delta times 0.5 from each position, turning a cell offset into world units.
    */
   private static void shiftEntities(List entities, Point2 delta) {
      Iterator iterator = entities.iterator();

      while(iterator.hasNext()) {
         Entity entity;
         (entity=(Entity)iterator.next()).setPosition(entity.getPosition().x-delta.x*0.5F, entity.getPosition().y-delta.y*0.5F);
      }

   }

   /**
    * Measures walls and floor tiles in cells: the size on each axis is the largest position plus
    * grid size, less the smallest position, written back through setSize on getSize's own Point2
    * after zeroing it. min starts at 0,0 and never rises above it, so positive positions still
    * measure from the origin: a lone wall at x 3 with width 2 gives width 5. With no walls or
    * floor tiles the size is 0, 0. The returned min is used for centering.
    */
   final Point2 computeBounds() {
      Point2 min = new Point2();
      Point2 size;
      (size=this.getSize()).set(0, 0);

      Point2 wallSize;
      PathItem wall;
      for(Iterator wallIterator = this.walls.iterator(); wallIterator.hasNext(); min.y = Math.min(min.y, wall.getPosition2().y)) {
         wallSize = (wall = (PathItem)wallIterator.next()).getGridSize();
         size.x = Math.max(size.x, wall.getPosition2().x+wallSize.x);
         size.y = Math.max(size.y, wall.getPosition2().y+wallSize.y);
         min.x = Math.min(min.x, wall.getPosition2().x);
      }

      Point2 tileSize;
      TileEntity tile;
      for(Iterator tileIterator = this.floorEntities.iterator(); tileIterator.hasNext(); min.y = Math.min(min.y, tile.getPosition2().y)) {
         tileSize = (tile = (TileEntity)tileIterator.next()).getGridSize();
         size.x = Math.max(size.x, tile.getPosition2().x+tileSize.x);
         size.y = Math.max(size.y, tile.getPosition2().y+tileSize.y);
         min.x = Math.min(min.x, tile.getPosition2().x);
      }

      size.x-=min.x;
      size.y-=min.y;
      this.setSize(size);
      return min;
   }

   /**
    * The extent in world units is half the cell count, and the center adds the minimum corner in
    * world units: a 40 by 20 cell map with min 0,0 centers at 10.0, 5.0. The zoom from fitScale is
    * kept between 0.1 and 1.0.
    */
   public final void centerCamera() {
      Point2 min = this.computeBounds();
      float width = (float)this.getWidth()*0.5F;
      float height = (float)this.getHeight()*0.5F;
      float centerX = width/2.0F+(float)min.x*0.5F;
      float centerY = height/2.0F+(float)min.y*0.5F;
      EditorView.getInstance().setZoom(MathUtil.clamp(Camera.fitScale(width, height), 0.1F, 1.0F));
      EditorView.getInstance().panTo(centerX, centerY, false);
      EditorLayout.bottomBar.showZoom(EditorView.getInstance().getZoom());
   }

   /**
    * The background counts as loaded only while previews are enabled in the controller.
    */
   @Override
   public final boolean isBackgroundLoaded() {
      return super.isBackgroundLoaded()&&this.context.isPreviewEnabled();
   }

   /**
    * The name is written as CDATA, so a name containing XML characters reads back as written.
    */
   public final String toMapXml() {
      StringBuffer buffer;
      (buffer=new StringBuffer()).append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
      buffer.append("<map>");
      this.appendAttributes(buffer);
      this.appendGame(buffer);
      buffer.append("</map>");
      return buffer.toString();
   }

   /**
    * Writes map settings in a fixed element order; getOffset must return a Point2 here, since
    * toXml is called on it, and a missing background texture is written as an empty element.
    */
   private void appendAttributes(StringBuffer buffer) {
      buffer.append("<attributes>");
      // split any "]]>" so the name cannot close the CDATA section early
      buffer.append("<name><![CDATA[" + this.getName().replace("]]>", "]]]]><![CDATA[>") + "]]></name>");
      buffer.append("<width>" + this.getWidth() + "</width>");
      buffer.append("<height>" + this.getHeight() + "</height>");
      buffer.append("<valid>" + this.isValid() + "</valid>");
      buffer.append(this.lighting.getAmbientColor().toXml("ambientColor"));
      buffer.append(this.lighting.getLightColor().toXml("colorModifier"));
      buffer.append("<healthAmount>" + this.getHealthAmount() + "</healthAmount>");
      buffer.append("<healthRespawn>" + this.getHealthRespawn() + "</healthRespawn>");
      buffer.append("<armorAmount>" + this.getArmorAmount() + "</armorAmount>");
      buffer.append("<armorRespawn>" + this.getArmorRespawn() + "</armorRespawn>");
      buffer.append("<weaponRespawn>" + this.getWeaponRespawn() + "</weaponRespawn>");
      buffer.append("<defaultWeapon>" + this.getDefaultWeapon() + "</defaultWeapon>");
      buffer.append("<defaultWeaponAmmo>" + this.getDefaultWeaponAmmo() + "</defaultWeaponAmmo>");
      buffer.append("<recommendedNbPlayers>" + this.getRecommendedNbPlayers() + "</recommendedNbPlayers>");
      buffer.append(this.getOffset().toXml("offset"));
      if(this.getBackgroundTexture()==null) {
         buffer.append("<backgroundTexture></backgroundTexture>");
      } else {
         buffer.append("<backgroundTexture>" + this.getBackgroundTexture().getPath() + "</backgroundTexture>");
      }

      buffer.append("</attributes>");
   }

   /**
    * Replaces the current level type's respawn list with this map's respawns before serializing
    * it, so the written game type carries them; the level type keeps that list afterwards.
    */
   private void appendGame(StringBuffer buffer) {
      buffer.append("<game>");
      buffer.append("<gameTypes>");
      BaseGameType gameType;
      (gameType = this.context.getLevelType()).getRespawnPoints().clear();
      gameType.getRespawnPoints().addAll(this.respawns);
      buffer.append(gameType.toXml());
      buffer.append("</gameTypes>");
      buffer.append("</game>");
   }

   /**
    * Unlike toMapXml, recomputes bounds first so the written width and height match the entities,
    * and appends every entity list in a fixed order after the attributes and game type.
    */
   public final String toFullXml() {
      this.computeBounds();
      StringBuffer buffer;
      (buffer=new StringBuffer()).append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
      buffer.append("<map>");
      this.appendAttributes(buffer);
      this.appendGame(buffer);
      buffer.append("<entities>");
      buffer.append("<list>");
      Iterator iterator = this.pickups.iterator();

      while(iterator.hasNext()) {
         buffer.append(((PickableItem)iterator.next()).toXmlString());
      }

      iterator = this.floorEntities.iterator();

      while(iterator.hasNext()) {
         buffer.append(((TileEntity)iterator.next()).toXmlString());
      }

      iterator = this.floorLightEntities.iterator();

      while(iterator.hasNext()) {
         buffer.append(((TileEntity)iterator.next()).toXmlString());
      }

      iterator = this.surfaces.iterator();

      while(iterator.hasNext()) {
         buffer.append(((MapDoor)iterator.next()).toXmlString());
      }

      iterator = this.walls.iterator();

      while(iterator.hasNext()) {
         buffer.append(((PathItem)iterator.next()).toXmlString());
      }

      iterator = this.lights.iterator();

      while(iterator.hasNext()) {
         buffer.append(((LightEntity)iterator.next()).toXmlString());
      }

      iterator = this.zones.iterator();

      while(iterator.hasNext()) {
         buffer.append(((CompositeEntity)iterator.next()).toXmlString());
      }

      iterator = this.doors.iterator();

      while(iterator.hasNext()) {
         buffer.append(((MirrorParticleEntity)iterator.next()).toXmlString());
      }

      iterator = this.textItems.iterator();

      while(iterator.hasNext()) {
         buffer.append(((TextItem)iterator.next()).toXmlString());
      }

      iterator = this.flags.iterator();

      while(iterator.hasNext()) {
         buffer.append(((FlagEntity)iterator.next()).toXmlString());
      }

      iterator = this.areas.iterator();

      while(iterator.hasNext()) {
         buffer.append(((PointEntity)iterator.next()).toXmlString());
      }

      buffer.append("</list>");
      buffer.append("</entities>");
      buffer.append("</map>");
      return buffer.toString();
   }

   /**
    * Reads the base attributes through fromXml2, then the game type, then the entities; any
    * exception, such as an unknown type name or a failed instantiation, leaves as a
    * RuntimeException wrapping it.
    */
   public final void fromXml(Node node) {
      try {
         this.fromXml2(node);
         Node gameTypes;
         if((gameTypes = XmlUtil.getChild(node, "game/gameTypes"))!=null) {
            NodeList children = gameTypes.getChildNodes();
            for(int i = 0; i < children.getLength(); ++i) {
               Node child;
               String levelTypeName;
               // A child without a levelType attribute is read as deathmatch.
               if((levelTypeName=XmlUtil.getAttribute(child = children.item(i), "levelType"))==null) {
                  levelTypeName = LevelType.DEATHMATCH.toString();
               }

               LevelType levelType = LevelType.valueOf(levelTypeName);
               BaseGameType gameType;
               // The first child yielding a game type is used: its respawn points go straight into
               // respawns, the controller's level type is set without its second flag, and the
               // remaining children are ignored.
               if((gameType= BaseGameType.create(null, GameMode.getFromMapType(levelType)))!=null) {
                  gameType.fromXml(child);

                  for(int j = 0; j < gameType.getRespawnPoints().size(); ++j) {
                     this.respawns.add((FlippableItem)gameType.getRespawnPoints().get(j));
                  }

                  this.context.setLevelType(levelType, false);
                  break;
               }
            }
         }

         NodeList entities = XmlUtil.selectNodes(node, "entities/list/entity");

         for(int i = 0; i < entities.getLength(); ++i) {
            // The type attribute must name an EntityType constant; valueOf throws otherwise, which
            // the catch wraps.
            EntityType type = EntityType.valueOf(XmlUtil.getAttribute(entities.item(i), "type"));
            // The editor class is built through its no-argument constructor, filled from the
            // element, then handed to addToMap with this map.
            Entity entity;
            (entity = (Entity)type.getEditorClass().newInstance()).readXml(entities.item(i), true);
            entity.addToMap(this);
         }

      } catch (Exception e) {
         throw new RuntimeException("Error loading map", e);
      }
   }

   /**
    * Advances doors, zones, lights and flags, in that order; entities of the other kinds are not
    * updated here.
    */
   @Override
   public void updateState(long time, float delta) {
      Iterator iterator = this.doors.iterator();

      while(iterator.hasNext()) {
         MirrorParticleEntity door;
         (door=(MirrorParticleEntity)iterator.next()).updateState(time, delta);
      }

      iterator = this.zones.iterator();

      while(iterator.hasNext()) {
         CompositeEntity zone;
         (zone=(CompositeEntity)iterator.next()).updateState(time, delta);
      }

      iterator = this.lights.iterator();

      while(iterator.hasNext()) {
         LightEntity light;
         (light=(LightEntity)iterator.next()).updateState(time, delta);
      }

      iterator = this.flags.iterator();

      while(iterator.hasNext()) {
         FlagEntity flag;
         (flag=(FlagEntity)iterator.next()).updateState(time, delta);
      }

   }

   /**
    * Renders a size by size thumbnail centered on the map bounds with the same center math as
    * centerCamera, clearing first, and returns the bytes from renderToBytes.
    */
   public final byte[] renderPreview(int size) {
      ThumbnailRenderer renderer = this.previewRenderer;
      renderer.enableClear(true);
      Point2 min = renderer.editorMap.computeBounds();
      Vector2f extent = new Vector2f(renderer.editorMap.getWidth()*0.5F, renderer.editorMap.getHeight()*0.5F);
      return renderer.renderToBytes(size, size, new Vector2f(extent.x/2.0F+min.x*0.5F, extent.y/2.0F+min.y*0.5F), extent);
   }
}
