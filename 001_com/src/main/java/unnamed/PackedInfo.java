/*
 * Holds an index, a title and a summary; only this package can construct it.
 */
package unnamed;

public class PackedInfo {
    int index;
    String title;
    String summary;

    PackedInfo() {
    }
}
