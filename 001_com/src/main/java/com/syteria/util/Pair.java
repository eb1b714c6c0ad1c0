/*
 * Immutable two-value holder, made only through create, whose equality and hash combine both
 * members; both must be non-null, since equals and hashCode call methods on them.
 */
package com.syteria.util;

import java.io.Serializable;

public class Pair<F, S>  implements Serializable {
    public final F first;
    public final S second;

    private Pair(F first, S second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof Pair)) {
            return false;
        } else {
            Pair<F, S> p;
            try {
                p = (Pair<F, S>) o;
            } catch (ClassCastException e) {
                return false;
            }
            return first.equals(p.first) && second.equals(p.second);
        }
    }

    @Override
    public int hashCode() {
        int PRIME = 31;
        int result = 17;
        // With first hashing to 1 and second to 2: 31*17+1 = 528, then 31*528+2 = 16370; swapping
        // the members gives a different value.
        result = PRIME * result + first.hashCode();
        result = PRIME * result + second.hashCode();
        return result;
    }

    public static <A, B> Pair <A, B> create(A first, B second) {
        return new Pair<A, B>(first, second);
    }
}
