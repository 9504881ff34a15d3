package d;

import d.c.b.g;

import java.io.Serializable;

import kotlin.InitializedLazyImpl;

public final class e_2<T> implements b_2<T>, Serializable {
    public d.c.a.a_2<? extends T> initializer;
    public volatile Object value;
    public final Object lock; //多线程的同步锁

    // mask 的第 2 位置位时不使用传入的 lock，改为以自身作为锁
    @SuppressWarnings("unchecked")
    public e_2(d.c.a.a_2 initializer, Object lock, int mask) {
        if ((mask & 2) != 0) {
            lock = null;
        }
        if (initializer == null) {
            g.a("initializer");
            throw null;
        }

        this.initializer = initializer;
        this.value = f_2.a;
        this.lock = lock == null ? this : lock;
    }

    @Override
    public T getValue() {
        Object _v1 = value; //第一次检查对象是否初始化
        if (_v1 != f_2.a) { //已经初始化过，直接返回不加锁
            //noinspection unchecked
            return (T) _v1;
        }

        synchronized (lock) {
            Object _v2 = value;
            if (_v2 != f_2.a) {
                //noinspection unchecked
                return (T) _v2;
            }

            d.c.a.a_2<? extends T> _i = initializer;
            if (_i == null) {
                g.a();
                throw null;
            }

            Object typedValue = _i.invoke(); //调用实现逻辑
            value = typedValue;
            initializer = null;
            return (T) typedValue;
        }
    }

    public boolean a() {
        return value != f_2.a;
    }

    @Override
    public String toString() {
        return a() ? String.valueOf(getValue()) : "Lazy value not initialized yet.";
    }

    // 用于序列化的方法
    private final Object writeReplace() {
        return new InitializedLazyImpl<>(getValue());
    }
}
