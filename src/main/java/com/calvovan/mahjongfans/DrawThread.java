package com.calvovan.mahjongfans;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Runs on its own thread: takes DrawCommands from view.incoming, draws them onto view.canvas
 * (backed by view.bitmap), then copies the bitmap to the surface.
 */
final class DrawThread extends Thread 
{
	private CXLDrawView view;
	private SurfaceHolder holder;
	/**
	 * Checked by the outer loop and both inner loops, so clearing it stops the thread after the
	 * current command.
	 */
	public boolean running;
	
	public DrawThread(CXLDrawView view, SurfaceHolder holder)
	{
		this.view = view;
		this.holder = holder;
		this.running = true;
	}
	
	/**
	 * Erases the sprites named in item.uuids, stores item.sprites, then redraws everything
	 * affected in comparator order so overlaps stack the same way as before.
	 */
	private void processUpdate(SpriteUpdate item)
	{
		// Collect the sprites which intersect the incoming sprites and keep that
		// collection to be drawn in a particular order.
		HashMap tmpIntersects = new HashMap();
		if (item.uuids != null)
		{
			for (UUID id : (List<UUID>)item.uuids)
			{
				TileSprite tile = view.sprites.get(id);
				if (null != tile)
				{
					// Erase the old tile from the last position.
					tile.drawBounds(view.canvas, view.boundsPaint);
					
					// Remove the old sprite from the list of sprites.
					view.sprites.remove(id);
					
					// Collect all the sprites that are affected by this.
					for (Map.Entry<UUID, TileSprite> pair : view.sprites.entrySet()) 
					{
						// Sprites also removed by this update are erased on their own, and the map
						// check keeps each neighbour to one entry.
						if (!item.uuids.contains(pair.getKey()) && !tmpIntersects.containsKey(pair.getKey()))
						{
							TileSprite tile1 = pair.getValue();
							// Boxes closer than half a unit count as overlapping; e.g. tile.left
							// 10 and tile1.right 9.6 overlap, since 9.6 is not below 9.5.
							if (!(tile1.right < tile.left - 0.5f ||
									tile1.left > tile.right + 0.5f ||
									tile1.bottom < tile.top - 0.5f ||
									tile1.top > tile.bottom + 0.5f))
							{
								tmpIntersects.put(pair.getKey(), tile1);
							}
						}
					}
				}
			}
		}
		
		// If there's intersects and it overlaps with other sprites then we
		// need to pick up more sprites so that all the intersects will be in
		// order.
		collectVisible(tmpIntersects, tmpIntersects);
		List<TileSprite> intersects = new ArrayList<TileSprite>(tmpIntersects.values());
		//
		// Collect the sprites which intersect the new locations of the incoming
		// sprites. These need to be drawn as well.
		//
		HashMap viewIntersects = new HashMap();
		if (item.sprites != null)
		{
			for (TileSprite tile : (List<TileSprite>)item.sprites)
			{
				// Update the item in sprites or add a new record.
				view.sprites.put(tile.uuid, tile);
				// Include this tile among the intersects.
				viewIntersects.put(tile.uuid, tile);
			}
		}
		
		// The same widening is applied around the new positions, so anything stacked above a new
		// sprite is painted again over it.
		collectVisible(viewIntersects, viewIntersects);
		intersects.addAll(viewIntersects.values());
		
		//
		// Now we use the order comparator to sort the intersects.
		//
		if (null == view.order)
			view.order = new TileOrderComparator();
		
		// Tiles drawn later paint over earlier ones, so this sort decides which tile ends up on
		// top.
		Collections.sort(intersects, view.order);
		
		// Draw the tiles in intersects.
		for (TileSprite tile : intersects)
		{
			tile.draw(view.canvas);
		}
	}
	
	// Adds to intersects every sprite of the view whose order is not below
	// the lowest order found in all.
	private void collectVisible(HashMap intersects, HashMap all)
	{
		// An empty or null map adds nothing.
		if (null == all || all.size() <= 0)
			return;
		
		// minOrder is taken before any sprite is added, so sprites put into the same map below do
		// not lower it.
		int minOrder = 100000;
		for (Map.Entry<UUID, TileSprite> entry: (Set<Map.Entry<UUID, TileSprite>>)all.entrySet())
		{
			if (entry.getValue().order < minOrder)
				minOrder = entry.getValue().order;
		}
		
		for (Map.Entry<UUID, TileSprite> pair : view.sprites.entrySet()) 
		{
			if (!intersects.containsKey(pair.getKey()) && pair.getValue().order >= minOrder)
			{
				intersects.put(pair.getKey(), pair.getValue());
			}
		}
	}
	
	@Override
	public final void run() 
	{
		// Draw intelligently instead of clearing the screen first: only the
		// sprites affected by a command are erased and redrawn on the bitmap,
		// which is then copied to the surface.
		while (this.running)
		{
			// Check for incoming items.
			// If no incoming items, just leave this running and poll the incoming queue.
			Canvas canvas = null;
			
			try 
			{
				// With no work or no holder, the thread sleeps 2 ms and polls again without
				// locking the surface.
				if ((view.incoming.size() > 0 || view.pending.size() > 0) && this.holder != null)
				{
					// Move items from the incoming queue into the pending queue.
					while(running && view.incoming.size() > 0)
					{
						if (null == view.incoming.peek())
							continue;
						
						// If either incoming or pending has a tile animation then the tile animation has to be
						// drawn separately.
						if (view.pending.isEmpty())
							view.pending.add(view.incoming.take());
						else if (view.pending.size() < CXLDrawView.maxPending && !(view.incoming.peek() instanceof TileAnimation) 
								&& !(view.pending.peek() instanceof TileAnimation))
							view.pending.add(view.incoming.take());
						else
							break;
					}
					
					while(running && view.pending.size() > 0)
					{
						DrawCommand item = view.pending.take();
						
						if (item instanceof TileSprite)
						{
							TileSprite tile = (TileSprite)item;
							tile.draw(view.canvas);
							// Update the item in sprites or add a new record.
							view.sprites.put(tile.uuid, tile);
						}
						else if (item instanceof SpriteUpdate)
						{
							// Perform an update on the board.
							processUpdate((SpriteUpdate)item);
							// The callback fires after the update is on the bitmap but before the
							// bitmap is copied to the surface.
							if (((SpriteUpdate)item).callback != null)
								((SpriteUpdate)item).callback.fire();
						}
						else if (item instanceof MoveRequest)
						{
							// Perform a move on one sprite.
							MoveRequest moveItem = (MoveRequest)item;

							if (moveItem != null && moveItem.sprite != null)
							{
								// Collect the sprites which intersect the incoming sprites and keep that
								// collection to be drawn in a particular order.
								HashMap tmpIntersects = new HashMap();
								
								// A sprite not yet in view.sprites has nothing to erase, so it is
								// simply drawn at the new position.
								if (view.sprites.containsKey(moveItem.sprite.uuid))
								{
									TileSprite tile = view.sprites.get(moveItem.sprite.uuid);
									
									// Erase the old tile from the last position.
									tile.drawBounds(view.canvas, view.boundsPaint);
									
									// Remove the old sprite from the list of sprites.
									view.sprites.remove(tile.uuid);
									
									// Collect all the sprites that are affected by this.
									for (Map.Entry<UUID, TileSprite> pair : view.sprites.entrySet()) 
									{
										// Only one sprite moves here, so unlike processUpdate no
										// neighbours are skipped.
										if (!tmpIntersects.containsKey(pair.getKey()))
										{
											TileSprite tile1 = pair.getValue();
											if (!(tile1.right < tile.left - 0.5f ||
													tile1.left > tile.right + 0.5f ||
													tile1.bottom < tile.top - 0.5f ||
													tile1.top > tile.bottom + 0.5f))
											{
												tmpIntersects.put(pair.getKey(), tile1);
											}
										}
									}
								}
								
								collectVisible(tmpIntersects, tmpIntersects);
								List<TileSprite> moves = new ArrayList<TileSprite>(tmpIntersects.values());
								// The position is set only after the overlaps around the old
								// bounds have been collected, since the test uses the old edges.
								moveItem.sprite.setPosition(moveItem.posX, moveItem.posY);
								moves.add(moveItem.sprite);
								
								//
								// Now we use the order comparator to sort the intersects.
								//
								if (null == view.order)
									view.order = new TileOrderComparator();
								
								Collections.sort(moves, view.order);
								
								for (TileSprite tile1 : moves)
								{
									tile1.draw(view.canvas);
								}
							}
							
							// The moved sprite replaces any entry under its uuid.
							view.sprites.put(((MoveRequest)item).sprite.uuid, ((MoveRequest)item).sprite);
						}
						else if (item instanceof TileAnimation)
						{
							// Perform an animation of the tile.
							TileAnimation anim = (TileAnimation)item;
							TileSprite tile = anim.tile;
							
							// Keep track of the animation progress by anim.posX/anim.posY.
							// Erase the tile and redraw the sprites around it first.
							processUpdate(new SpriteUpdate(view, Arrays.asList(tile.uuid), null, null));
							
							long timestamp = System.currentTimeMillis();
							// This counts the frames left until endTime; e.g. 100 ms ahead at 20 ms a frame
							// gives 5.
							float frames = (int)((anim.endTime - timestamp) / view.frameMillis);
							
							if (frames < 1)
							{
								// With under one frame left the tile snaps to toX/toY and done
								// is notified.
								tile.left = anim.toX;
								tile.top = anim.toY;
								tile.right = tile.left + tile.drawWidth;
								tile.bottom = tile.top + tile.drawHeight;
								tile.posX = tile.left;
								tile.posY = tile.top;

								tile.draw(view.canvas);
								// Update the item in sprites or add a new record.
								view.sprites.put(tile.uuid, tile);
								
								// Notify done of the end of the tile animation.
								if (anim.done != null)
									anim.done.fire();
							}
							else
							{
								// Each frame covers 1/frames of the remaining distance; e.g. from
								// 0 towards 100 with 5 frames left it steps to 20, and it arrives
								// when one frame remains.
								anim.posX = anim.posX + (anim.toX - anim.posX) / frames;
								anim.posY = anim.posY + (anim.toY - anim.posY) / frames;
								
								// Now draw the animating tile at these coordinates.
								tile.left = anim.posX;
								tile.top = anim.posY;
								tile.right = tile.left + tile.drawWidth;
								tile.bottom = tile.top + tile.drawHeight;
								tile.posX = tile.left;
								tile.posY = tile.top;

								tile.draw(view.canvas);
								// Update the item in sprites or add a new record.
								view.sprites.put(tile.uuid, tile);									
								
								// Queue the animation again for the next frame,
								// sleep a little bit to complete one frame, and leave
								// the loop so this frame is copied to the surface.
								view.pending.add(item);
								// About 5 ms of each frame is left for drawing.
								Thread.sleep(view.frameMillis - 5);
								break;
							}
						}
					}	
				}
				else
				{
					Thread.sleep(2);
					continue;
				}
				
	            // Now copy the bitmap to the surface view.
	            synchronized (this.holder)
	            {
	                canvas = this.holder.lockCanvas();
					// The whole bitmap is copied, so areas that were not redrawn keep their
					// previous content.
					canvas.drawBitmap(view.bitmap, 0, 0, view.bitmapPaint);
	            }
			}
			catch (Exception e) 
			{
				// An exception ends only this pass. Commands still in pending are handled on the
				// next pass.
				e.printStackTrace();
			}
			finally 
			{
				// The canvas is posted only if lockCanvas returned one.
				if (canvas != null) 
				{
					try 
					{
						this.holder.unlockCanvasAndPost(canvas);
					}
					catch (Exception ex)
					{
						// Ignored; the surface may already be gone.
					}
				}
			}
		}
	}
}
