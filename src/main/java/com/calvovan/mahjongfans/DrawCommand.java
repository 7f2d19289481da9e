package com.calvovan.mahjongfans;

//
// A command queued for the drawing thread: a TileSprite to draw, RemoveRequest,
// SpriteUpdate, MoveRequest or TileAnimation.
//
public interface DrawCommand
{}
