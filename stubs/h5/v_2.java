// Stand-in for Guava's UnmodifiableListIterator: walks a list, refuses changes.
package h5;

import java.util.List;
import java.util.ListIterator;
import java.util.NoSuchElementException;

public class v_2<E> implements ListIterator<E> {
    private final List<E> list;
    private int index;

    public v_2(List<E> list, int start) {
        this.list = list;
        index = start;
    }

    @Override
    public boolean hasNext() {
        return index < list.size();
    }

    @Override
    public E next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        return list.get(index++);
    }

    @Override
    public boolean hasPrevious() {
        return index > 0;
    }

    @Override
    public E previous() {
        if (!hasPrevious()) {
            throw new NoSuchElementException();
        }
        return list.get(--index);
    }

    @Override
    public int nextIndex() {
        return index;
    }

    @Override
    public int previousIndex() {
        return index - 1;
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void set(E e) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void add(E e) {
        throw new UnsupportedOperationException();
    }
}
