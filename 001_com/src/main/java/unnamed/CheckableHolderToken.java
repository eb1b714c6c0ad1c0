/*
 * Cannot be made, so callers can only pass null for this parameter type.
 */
package unnamed;

/**
 * Only names the parameter of the CheckableViewHolder constructor that BmqqOrgAdapter calls (with
 * null); it carries nothing.
 */
public final class CheckableHolderToken
{
    /**
     * The private constructor keeps anyone from creating an instance.
     */
    private CheckableHolderToken()
    {
    }
}
