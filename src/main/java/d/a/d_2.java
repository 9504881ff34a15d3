package d.a;

import java.util.Iterator;

/**
 * 将 Iterable 包装成 d.f.c_2 的类
 */
public final class d_2 implements d.f.c_2 {
    public final Iterable iterable;

    public d_2(Iterable iterable) {
        this.iterable = iterable;
    }

    @Override
    public Iterator iterator() {
        return iterable.iterator();
    }
}
