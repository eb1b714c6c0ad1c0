/*
 * Wraps a source iterable and a reverse flag; each iterator call returns a new FilteredIterator
 * built from this wrapper.
 */
package unnamed;

import java.util.Iterator;

public final class FilteredIterable implements Iterable {

    final boolean reverse;
    final Iterable source;

    public FilteredIterable(Iterable source, boolean reverse) {
        this.source = source;
        this.reverse = reverse;
    }

    @Override
    public Iterator iterator() {
        return new FilteredIterator(this);
    }
}
