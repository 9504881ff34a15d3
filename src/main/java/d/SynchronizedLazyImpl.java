/*
 * Lazy value computed at most once under a lock. getValue first does an unlocked volatile read and
 * returns at once once initialized. Otherwise it rechecks inside the synchronized block, runs the
 * initializer and stores the result.
 */
package d;

import java.io.Serializable;

import kotlin.InitializedLazyImpl;
import kotlin.Lazy;
import kotlin.UNINITIALIZED_VALUE;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class SynchronizedLazyImpl<T> implements Lazy<T>, Serializable {
    public Function0<? extends T> initializer;
    public volatile Object value;
    public final Object lock; //多线程的同步锁

    // mask 的第 2 位置位时不使用传入的 lock，改为以自身作为锁
    @SuppressWarnings("unchecked")
    public SynchronizedLazyImpl(Function0 initializer, Object lock, int mask) {
        if ((mask & 2) != 0) {
            lock = null;
        }
        if (initializer == null) {
            Intrinsics.checkNotNullParameter(null, "initializer");
            throw null;
        }

        this.initializer = initializer;
        this.value = UNINITIALIZED_VALUE.INSTANCE;
        // With no lock passed, or bit 2 set, the instance locks on itself.
        this.lock = lock == null ? this : lock;
    }

    @Override
    public T getValue() {
        Object _v1 = value; //第一次检查对象是否初始化
        if (_v1 != UNINITIALIZED_VALUE.INSTANCE) { //已经初始化过，直接返回不加锁
            //noinspection unchecked
            return (T) _v1;
        }

        synchronized (lock) {
            // The second check inside the lock catches a thread that initialized the value while
            // this one waited.
            Object _v2 = value;
            if (_v2 != UNINITIALIZED_VALUE.INSTANCE) {
                //noinspection unchecked
                return (T) _v2;
            }

            Function0<? extends T> _i = initializer;
            if (_i == null) {
                Intrinsics.throwNpe();
                throw null;
            }

            // If invoke throws, value stays uninitialized and initializer stays set, so the next
            // call retries.
            Object typedValue = _i.invoke(); //调用实现逻辑
            // value is written before the initializer is cleared, so a reader that skips the lock
            // never sees an uninitialized value after the initializer is gone.
            value = typedValue;
            initializer = null;
            return (T) typedValue;
        }
    }

    public boolean isInitialized() {
        return value != UNINITIALIZED_VALUE.INSTANCE;
    }

    @Override
    public String toString() {
        return isInitialized() ? String.valueOf(getValue()) : "Lazy value not initialized yet.";
    }

    // 用于序列化的方法
    private final Object writeReplace() {
        return new InitializedLazyImpl<>(getValue());
    }
}
