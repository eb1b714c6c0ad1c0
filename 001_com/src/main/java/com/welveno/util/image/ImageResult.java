/*
 * Carries the outcome of one image request: the decoded image, the last error reported, or both.
 * Both stay null when a request is cancelled early.
 */
package com.welveno.util.image;

import com.welveno.util.image.image.Image;

public class ImageResult
{
    private Image image;
    private Throwable error;

    public final void setImage(Image image)
    {
        this.image = image;
    }

    public final Image getImage()
    {
        return this.image;
    }

    public final void setError(Throwable error)
    {
        this.error = error;
    }

    public final Throwable getError()
    {
        return this.error;
    }
}
