/*
 * Its private constructor leaves null as the only value anyone can pass.
 */
package unnamed;

/**
 * Marks the constructor of XfermodeDrawable that a shared state (XfermodeState) makes new
 * drawables with; it carries nothing.
 */
public final class XfermodeStateHelper
{
    private XfermodeStateHelper()
    {
    }
}
