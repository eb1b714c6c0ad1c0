/*
 * The drawing surface's contract; either translation shifts the origin for later drawing, one with
 * depth and one without.
 */
package com.tencent.av.opengl.glrenderer;

/**
 * The surface that GL views draw on; each translation moves the origin of what is drawn after it.
 */
public interface GLCanvas
{
    void translate(float x, float y, float z);

    void translate(float x, float y);
}
