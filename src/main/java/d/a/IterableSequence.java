/*
 * Adapts an Iterable to a Kotlin Sequence. Each iterator call gets a fresh iterator from the
 * wrapped iterable.
 */
package d.a;

import java.util.Iterator;

import kotlin.sequences.Sequence;

/**
 * 将 Iterable 包装成 Sequence 的类
 */
public final class IterableSequence implements Sequence {
    public final Iterable iterable;

    public IterableSequence(Iterable iterable) {
        this.iterable = iterable;
    }

    @Override
    public Iterator iterator() {
        return iterable.iterator();
    }
}
