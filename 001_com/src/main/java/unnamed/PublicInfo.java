/*
 * Holds an index, a summary and a title in public, mutable fields.
 */
package unnamed;

public class PublicInfo {
    public int index;
    public String summary;
    public String title;
}
