// Stand-in for Guava's ImmutableList: a copied, read-only list whose list iterator is h5.v_2.
package h5;

import java.util.AbstractList;
import java.util.Collection;

public class u_2<E> extends AbstractList<E> {
    private final Object[] items;

    public u_2(Collection<? extends E> items) {
        this.items = items.toArray();
    }

    @SuppressWarnings("unchecked")
    @Override
    public E get(int index) {
        return (E) items[index];
    }

    @Override
    public int size() {
        return items.length;
    }

    @Override
    public v_2<E> listIterator(int index) {
        if (index < 0 || index > items.length) {
            throw new IndexOutOfBoundsException();
        }
        return new v_2<>(this, index);
    }
}
