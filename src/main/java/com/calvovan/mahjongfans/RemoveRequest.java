package com.calvovan.mahjongfans;

/**
 * Has no fields; the draw thread uses only its type.
 */
final class RemoveRequest implements DrawCommand
{
}
