package com.calvovan.mahjongfans;

/**
 * Has no fields, so it names no sprite; the draw thread passes over it.
 */
final class RemoveRequest implements DrawCommand
{
}
