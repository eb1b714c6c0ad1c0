package com.syteria.app;

/**
 * The common base of the constant sets of this library (BroadcastManager.Constants extends it);
 * it adds none of its own.
 */
public interface Constants
{
}
