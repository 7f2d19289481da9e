package com.calvovan.mahjongfans;

//
// A command queued for the drawing thread: RemoveRequest, SpriteUpdate,
// MoveRequest or TileAnimation.
//
public interface DrawCommand
{}
